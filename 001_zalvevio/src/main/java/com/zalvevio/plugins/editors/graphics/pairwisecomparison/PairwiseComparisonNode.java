/*
 * Lays out an n by n grid for the comparison's n objects, with a name column on the left and
 * rotated names on top. Each off-diagonal cell is drawn from the table tableAt picks, filled from
 * that table's gradient and labelled with its value. updateSize measures names and values in the
 * current font to set the margins and cell size; it runs again when the font is set or either
 * options model of the editor changes. Mouse presses and drags keep a rectangular selection
 * between an anchor cell and an end cell, which selectionText turns into tab-separated text for
 * the copy handler. cleanup removes the options listener from both models.
 */
package com.zalvevio.plugins.editors.graphics.pairwisecomparison;

import com.zalvevio.api.clc.editors.graphics.components.ColorGradientModel;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.clc.graphics.framework.ClcMouseEvent;
import com.zalvevio.api.clc.graphics.framework.DrawingLayer;
import com.zalvevio.api.clc.graphics.framework.DrawingResult;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.DoublePairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.IntPairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparison;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.event.MouseInputAdapter;

/**
 * Draws a pairwise comparison as a square matrix: the names of the compared objects label the
 * rows (left) and the columns (top); each cell shows the value of one comparison table, colored
 * by the table's gradient. By default the first chosen table fills the upper right triangle and
 * the second the lower left; the panel's mode can put one table in both. Cells can be selected
 * with the mouse and copied as tab separated text.
 */
public class PairwiseComparisonNode extends RootDrawingNode {

    /**
     * Measures text with no device transform, with antialiasing and fractional metrics; every size
     * here comes from it rather than from the Graphics2D used to draw.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final Color DIAGONAL_COLOR = new Color(230, 230, 230);
    private static final Color SELECTION_COLOR = new Color(0, 0, 255, 60);

    /**
     * Not final because cleanup sets it to null after removing the listeners.
     */
    private PairwiseComparisonEditor editor;
    private final PairwiseComparison comparison;
    private final WorkbenchManager manager;
    private final SidePanelListener optionsListener;

    /**
     * nameWidth, headerHeight, cellWidth and cellHeight are derived from this font by updateSize.
     */
    private Font font = new Font("SansSerif", Font.PLAIN, 12);
    private double nameWidth;
    private double headerHeight;
    private double cellWidth;
    private double cellHeight;

    /** Selected cells, rows and columns from the anchor to the end; -1 when nothing is selected. */
    private int anchorRow = -1;
    /**
     * All four are set or cleared together; hasSelection checks only anchorRow.
     */
    private int anchorColumn = -1;
    private int endRow = -1;
    private int endColumn = -1;

    public PairwiseComparisonNode(PairwiseComparisonEditor editor, PairwiseComparison comparison, WorkbenchManager manager) {
        this.editor = editor;
        this.comparison = comparison;
        this.manager = manager;
        optionsListener = new SidePanelListener() {
            public void modelChanged(SidePanelModel model, SidePanelEvent event) {
                // A change in either options panel can change names, tables or values, so the grid
                // is measured again before repainting.
                updateSize();
                repaint();
            }
        };
        editor.getDisplayOptions().addSidePanelListener(optionsListener);
        editor.getComparisonOptions().addSidePanelListener(optionsListener);
        addMouseInputListener(new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                handlePress(e);
            }

            public void mouseReleased(MouseEvent e) {
                // Popup triggers are checked on release as well as on press, since on some
                // platforms the trigger comes with the release.
                if (e.isPopupTrigger()) {
                    showNamePopup(e);
                }
            }

            public void mouseDragged(MouseEvent e) {
                int[] cell = cellAt(e);
                // A drag only extends a selection that a press inside the grid started; dragging
                // over the margins leaves the end cell where it was.
                if (cell == null || anchorRow < 0) {
                    return;
                }
                endRow = cell[0];
                endColumn = cell[1];
                repaint();
            }
        });
        updateSize();
    }

    private int size() {
        // The number of compared objects; the grid has this many rows and columns.
        return comparison.getSize();
    }

    /**
     * Sets the font of names and values; the cells and margins follow its size.
     */
    public void applyFont(Font font) {
        this.font = font;
        updateSize();
        repaint();
    }

    private void updateSize() {
        double widest = 0;
        for (int i = 0; i < size(); i++) {
            // Names are drawn across on the left and rotated on top, so the widest name sets both
            // the name column width and the header height, plus 10 for padding.
            widest = Math.max(widest, textWidth(nameOf(i)));
        }
        nameWidth = widest + 10;
        headerHeight = widest + 10;
        cellHeight = font.getStringBounds("0", FRC).getHeight() + 6;
        // Cell width starts from the width of "0.00" so short values still get room for two
        // decimals; diagonal cells are skipped because no value is drawn there.
        double widestValue = textWidth("0.00");
        for (int row = 0; row < size(); row++) {
            for (int column = 0; column < size(); column++) {
                if (row != column) {
                    widestValue = Math.max(widestValue, textWidth(valueText(tableAt(row, column), row, column)));
                }
            }
        }
        // Cells are never narrower than they are tall, for example a widest value of 24 with
        // cellHeight 20 gives cellWidth 34.
        cellWidth = Math.max(widestValue + 10, cellHeight);
        // The node spans x from 0 to the name column plus n cells, and y from 0 to the header plus
        // n rows.
        setSize(0, nameWidth + size() * cellWidth, 0, headerHeight + size() * cellHeight);
    }

    private double textWidth(String text) {
        return font.getStringBounds(text, FRC).getWidth();
    }

    /**
     * The name of the object in row (and column) index, formatted as the options panel says for
     * sequences.
     */
    String nameOf(int index) {
        ClcObject object = comparison.getContainedObjects().get(index);
        FormatterPanelModel options = editor.getComparisonOptions();
        // The formatter applies only to Sequence objects, and only when the option is on and a
        // formatter is set; other objects keep their own names.
        if (object instanceof Sequence && options.isEnabled() && options.getFormatter() != null) {
            return options.getFormatter().getName((Sequence) object);
        }
        return object.getName();
    }

    /**
     * The table that fills the cell: the upper right triangle shows the first chosen table and the
     * lower left the second, unless the mode puts the first (flag true) or second (flag false)
     * table in both.
     */
    PairwiseComparisonTable tableAt(int row, int column) {
        PairwiseComparisonPanelModel options = editor.getDisplayOptions();
        boolean upper = column > row;
        // Example: row 0, column 2 is upper and shows the primary table unless the false flag is
        // set; row 2, column 0 shows the secondary table unless the true flag is set. The true
        // flag wins when both are set, and diagonal cells count as lower.
        if (options.isFlagTrue() || (upper && !options.isFlagFalse())) {
            return editor.getPrimaryTable();
        }
        return editor.getSecondaryTable();
    }

    private ColorGradientModel gradientFor(PairwiseComparisonTable table) {
        PairwiseComparisonPanelModel options = editor.getDisplayOptions();
        // Chosen by identity with the primary table, so if both slots hold the same table the
        // first gradient is used for every cell.
        return table == editor.getPrimaryTable() ? options.getFirstGradient() : options.getSecondGradient();
    }

    static String valueText(PairwiseComparisonTable table, int row, int column) {
        if (table instanceof IntPairwiseComparisonTable) {
            return Integer.toString(((IntPairwiseComparisonTable) table).getValue(row, column));
        }
        if (table instanceof DoublePairwiseComparisonTable) {
            double value = ((DoublePairwiseComparisonTable) table).getValue(row, column);
            // NaN and infinite values are shown as empty cells.
            if (Double.isNaN(value) || Double.isInfinite(value)) {
                return "";
            }
            // Two decimals in an English locale so the separator is always a point, for example
            // 0.456 becomes "0.46".
            return String.format(Locale.ENGLISH, "%.2f", value);
        }
        // Any other kind of table gives no text.
        return "";
    }

    @Override
    protected DrawingResult internalDraw(Graphics2D g, boolean highQuality, DrawingLayer layer, double minX, double maxX,
            double minY, double maxY) {
        g.setFont(font);
        // The string bounds start above the baseline, so the negated y is the ascent used to place
        // text 3 pixels below each cell top.
        float ascent = (float) -font.getStringBounds("0", FRC).getY();
        int n = size();
        for (int i = 0; i < n; i++) {
            String name = nameOf(i);
            g.setColor(Color.BLACK);
            double y = headerHeight + i * cellHeight;
            // Row names are right aligned 5 pixels left of the grid.
            g.drawString(name, (float) (nameWidth - 5 - textWidth(name)), (float) (y + 3 + ascent));
            AffineTransform t = g.getTransform();
            // Column names are rotated a quarter turn counterclockwise, start 5 pixels above the
            // grid and sit near the middle of their column; the transform is saved and restored so
            // later drawing is not rotated.
            g.translate(nameWidth + i * cellWidth + (cellWidth + ascent) / 2 - 2, headerHeight - 5);
            g.rotate(-Math.PI / 2);
            g.drawString(name, 0f, 0f);
            g.setTransform(t);
        }
        for (int row = 0; row < n; row++) {
            for (int column = 0; column < n; column++) {
                Rectangle2D cell = cellBounds(row, column);
                if (row == column) {
                    g.setColor(DIAGONAL_COLOR);
                    g.fill(cell);
                } else {
                    PairwiseComparisonTable table = tableAt(row, column);
                    // A cell with no table is left unfilled and without text, but it still gets
                    // its outline.
                    if (table != null) {
                        // The table's relative magnitude for the cell picks the color within its
                        // gradient.
                        g.setColor(gradientFor(table).getColor((float) table.getRelativeMagnitude(row, column)));
                        g.fill(cell);
                        String text = valueText(table, row, column);
                        g.setColor(Color.BLACK);
                        g.drawString(text, (float) (cell.getMaxX() - 5 - textWidth(text)), (float) (cell.getY() + 3 + ascent));
                    }
                }
                g.setColor(Color.GRAY);
                g.draw(cell);
                // The translucent selection color is filled last, so it tints the fill, the value
                // and the border.
                if (isSelected(row, column)) {
                    g.setColor(SELECTION_COLOR);
                    g.fill(cell);
                }
            }
        }
        return DrawingResult.NORMAL;
    }

    private Rectangle2D cellBounds(int row, int column) {
        return new Rectangle2D.Double(nameWidth + column * cellWidth, headerHeight + row * cellHeight, cellWidth, cellHeight);
    }

    private int[] cellAt(MouseEvent e) {
        // Only ClcMouseEvent carries double drawing coordinates; other events never map to a cell.
        if (!(e instanceof ClcMouseEvent)) {
            return null;
        }
        double x = ((ClcMouseEvent) e).getDoubleX() - nameWidth;
        double y = ((ClcMouseEvent) e).getDoubleY() - headerHeight;
        if (x < 0 || y < 0) {
            return null;
        }
        // Both offsets are non-negative here, so the cast rounds down; for example nameWidth 60,
        // cellWidth 34 and x 130 give (130 - 60) / 34 = 2, column 2.
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Points right of or below the last cell are outside the grid.
        if (row >= size() || column >= size()) {
            return null;
        }
        return new int[] { row, column };
    }

    private void handlePress(MouseEvent e) {
        // A popup trigger on press opens the name popup and leaves the selection as it is.
        if (e.isPopupTrigger()) {
            showNamePopup(e);
            return;
        }
        int[] cell = cellAt(e);
        if (cell == null) {
            // Pressing outside the grid clears the selection.
            clearSelection();
            return;
        }
        // Shift-click moves only the end cell when a selection exists; otherwise the pressed cell
        // becomes both anchor and end.
        if (e.isShiftDown() && anchorRow >= 0) {
            endRow = cell[0];
            endColumn = cell[1];
        } else {
            anchorRow = endRow = cell[0];
            anchorColumn = endColumn = cell[1];
        }
        repaint();
    }

    /**
     * A popup on a row name shows the sequence actions of the editor for that object.
     */
    private void showNamePopup(MouseEvent e) {
        if (!(e instanceof ClcMouseEvent)) {
            return;
        }
        double x = ((ClcMouseEvent) e).getDoubleX();
        double y = ((ClcMouseEvent) e).getDoubleY() - headerHeight;
        // Only points inside the left name column and below the header count as a name.
        if (x < 0 || x > nameWidth || y < 0) {
            return;
        }
        int row = (int) (y / cellHeight);
        if (row >= size()) {
            return;
        }
        ClcObject object = comparison.getContainedObjects().get(row);
        // Only sequences get the popup, and the event is consumed only when one is shown.
        if (object instanceof Sequence) {
            editor.getNameListener().popup(object, e);
            e.consume();
        }
    }

    private boolean isSelected(int row, int column) {
        if (anchorRow < 0) {
            return false;
        }
        // The selection is the rectangle between anchor and end in either direction, for example
        // anchor (3, 1) and end (1, 4) select rows 1 to 3 and columns 1 to 4.
        return Math.min(anchorRow, endRow) <= row && row <= Math.max(anchorRow, endRow)
                && Math.min(anchorColumn, endColumn) <= column && column <= Math.max(anchorColumn, endColumn);
    }

    public boolean hasSelection() {
        return anchorRow >= 0;
    }

    public void clearSelection() {
        // With nothing selected there is nothing to clear, so no repaint is made.
        if (anchorRow < 0) {
            return;
        }
        anchorRow = anchorColumn = endRow = endColumn = -1;
        repaint();
    }

    /**
     * The selected cells as text: a header line with the column names, then one line per row with
     * its name and values, separated by tabs.
     */
    String selectionText() {
        if (!hasSelection()) {
            return "";
        }
        int firstRow = Math.min(anchorRow, endRow);
        int lastRow = Math.max(anchorRow, endRow);
        int firstColumn = Math.min(anchorColumn, endColumn);
        int lastColumn = Math.max(anchorColumn, endColumn);
        StringBuilder text = new StringBuilder();
        // The header line starts with a tab for the name column, followed by the selected column
        // names.
        for (int column = firstColumn; column <= lastColumn; column++) {
            text.append('\t').append(nameOf(column));
        }
        text.append('\n');
        for (int row = firstRow; row <= lastRow; row++) {
            text.append(nameOf(row));
            for (int column = firstColumn; column <= lastColumn; column++) {
                text.append('\t');
                // Diagonal cells stay empty but keep their tab so columns line up; for example
                // rows 0 to 1 and columns 1 to 2 of objects A, B and C give "\tB\tC", then "A"
                // with two values, then "B" with an empty cell and one value.
                if (row != column) {
                    text.append(valueText(tableAt(row, column), row, column));
                }
            }
            text.append('\n');
        }
        return text.toString();
    }

    /**
     * Copies the selected cells as text.
     */
    public TransferHandler getSelectionTransferHandler() {
        // A new handler is made on each call; it reads the selection when the transferable is
        // created.
        return new TransferHandler() {
            private static final long serialVersionUID = 1L;

            public int getSourceActions(JComponent c) {
                // Copying is offered only while cells are selected.
                return hasSelection() ? COPY : NONE;
            }

            protected Transferable createTransferable(JComponent c) {
                return new StringSelection(selectionText());
            }
        };
    }

    @Override
    public boolean isInside(double x, double y) {
        return super.isInside(x, y);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The editor is dropped after the listener is removed from both option models, so a second
        // cleanup does only the base class's work.
        if (editor != null) {
            editor.getDisplayOptions().removeSidePanelListener(optionsListener);
            editor.getComparisonOptions().removeSidePanelListener(optionsListener);
            editor = null;
        }
    }
}
