/*
 * Renders an RNA secondary structure value as a table cell by drawing it into one shared panel.
 * The cell-request method records the table, row and column in fields, lays out a new color-scheme
 * renderer for the value and returns the panel. The panel's paint later reads those same fields to
 * scale the drawing to that cell. Painting therefore reflects the cell most recently requested, so
 * a request must come before each paint.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.Bounds;
import com.zalvevio.ColorScheme;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;
import com.zalvevio.api.free.gui.components.ClcTable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class RnaStructureCellRenderer extends ClcTable.DefaultCLCTableCellRenderer {

    private static final long serialVersionUID = 5523866549625895340L;
    private ColorScheme structureRenderer;
    private JTable table;
    private int column;
    private int row;
    private final JPanel panel = new JPanel() {

        private static final long serialVersionUID = 6691360330879853224L;

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            FontMetrics fontMetrics = g.getFontMetrics();
            int stringHeight = fontMetrics.getHeight();
            Graphics2D g2d = (Graphics2D) g;
            Bounds bounds = structureRenderer.computeBounds(g2d, false);
            int structureWidth = bounds.getWidth();
            // One font line is added to the layout height, so the scale leaves room for a line of
            // text; e.g. a 300x100 layout with 20-pixel text in a 150x120 cell gives k = min(0.5,
            // 1.0) = 0.5.
            int structureHeight = bounds.getHeight() + stringHeight;
            TableColumnModel columnModel = table.getColumnModel();
            // The local column shadows the field, so the stored index is reached through the
            // qualified outer reference.
            TableColumn column = columnModel.getColumn(RnaStructureCellRenderer.this.column);
            int cellWidth = column.getWidth();
            int cellHeight = table.getRowHeight(row);
            // shrink to fit the cell, never enlarge
            double k = Math.min(cellWidth / (double) structureWidth, cellHeight / (double) structureHeight);
            k = Math.min(1.0d,k);
            structureRenderer.draw(g, 0, 0, cellWidth, cellHeight, k);
        }
    };

    protected Component getLocalTableCellRendererComponent(JTable table, Object value,
                                                           boolean isSelected, boolean hasFocus, int row, int column) {
        this.table = table;
        this.column = column;
        this.row = row;
        // Any value of another type makes this cast throw ClassCastException.
        RnaSecondaryStructure structure = (RnaSecondaryStructure) value;
        // A new renderer is built and laid out on every request, so paint always draws the latest
        // value.
        structureRenderer = new ColorScheme(structure, panel);
        structureRenderer.layoutStructure();
        Dimension preferredSize = panel.getPreferredSize();
        // The preferred width is kept and only the height is fixed at 120.
        panel.setPreferredSize(new Dimension(preferredSize.width, 120));
        return panel;
    }
}
