/*
 * Turns a table's rendered cell text into delimited text with one line per row, and offers it to
 * the clipboard or drag and drop as a plain string. Header and cell values pass through their
 * renderers. Label text is stripped of HTML, other components fall back to the value's string
 * form, and line breaks can be flattened to spaces. Output is capped: above 55000 rows only 50000
 * are written, followed by a note giving the omitted count. A transferable holds either a table or
 * a bare model and builds the string only when data is requested.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.gui.components.ClcTable;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class TableUtil {
    /**
     * With 54000 model rows every row is written. With 60000 rows only 50000 are written and the
     * note reports 10000 omitted.
     */
    private static final int HARD_ROW_COUNT_LIMIT = 55000;
    private static final int SOFT_ROW_COUNT_LIMIT = 50000;
    private static final String omittedRowsText;

    static {
        omittedRowsText = decode("");
    }

    // Reverses the XOR encoding of the stored text
    private static String decode(String encoded) {
        // Same position-modulo-5 XOR scheme as elsewhere, with its own keys, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns a string representation of the table with the cells separated by <code>separator</code>.
     * <p/>
     * If <tt>includeHeader</tt> is true, any table header information will be included at the first row of the result
     * string.
     */

    public static String createSeparatedValuesString(TableModel model, String separator,
                                                     boolean includeHeader, boolean selectedRowsOnly, boolean removeLineBreaks) {
        // Wraps the bare model in a ClcTable so that a column model and renderers exist for the
        // conversion.
        return createSeparatedValuesString(new ClcTable(model), separator, includeHeader, selectedRowsOnly, removeLineBreaks);
    }

    public static String createSeparatedValuesString(JTable table, String separator,
                                                     boolean includeHeader, boolean selectedRowsOnly, boolean removeLineBreaks) {
        StringBuffer result = new StringBuffer();

        TableColumnModel columnModel = table.getColumnModel();

        // A column without its own header renderer falls back to the table header's default
        // renderer, so the table needs a header in that case.
        if (includeHeader) {

            int columnCount = columnModel.getColumnCount();

            for (int column = 0; column < columnCount; column++) {

                TableColumn currentColumn = columnModel.getColumn(column);
                TableCellRenderer r = currentColumn.getHeaderRenderer();
                if (r == null) {
                    r = table.getTableHeader().getDefaultRenderer();
                }
                // Header cells are rendered as row 0.
                result.append(getString(r, table, currentColumn.getHeaderValue(), 0, column, removeLineBreaks));


                // The last column ends the line with the platform separator; the delimiter goes
                // only between columns, never after the last one.
                if (column == columnCount - 1) {
                    result.append(Platform.getLineSeparator());
                } else {
                    result.append(separator);
                }

            }
        }

        // Rows
        TableModel tableModel = table.getModel();
        int numberOfRows = tableModel.getRowCount();
        // When the model is at or under the hard limit, the limit equals the row count, so the
        // note below is never reached.
        int rowLimit = numberOfRows <= HARD_ROW_COUNT_LIMIT ? tableModel.getRowCount() : SOFT_ROW_COUNT_LIMIT;
        int rowCount = 0;

        int modelRowCount = tableModel.getRowCount();
        for (int row = 0; row < modelRowCount; row++) {

            // Without selectedRowsOnly every model row is taken; with it, only rows the table
            // reports as selected.
            if (!selectedRowsOnly
                    || (selectedRowsOnly && table.isRowSelected(row))) {

                // The limit counts rows actually written. Once it is reached, the note replaces
                // the next row and the loop ends. The omitted count is derived from all model
                // rows, not from selected ones, and no line separator follows the note.
                if (rowCount == rowLimit) {

                    result.append("" + (modelRowCount - rowLimit) + omittedRowsText);

                    break;
                }
                rowCount++;

                int columnCount = columnModel.getColumnCount();

                for (int viewColumn = 0; viewColumn < columnCount; viewColumn++) {

                    // The renderer is fetched by view column and the value by model column. This
                    // way reordered columns come out in their on-screen order.
                    TableCellRenderer r = table.getCellRenderer(row, viewColumn);
                    int modelColumn = table.convertColumnIndexToModel(viewColumn);
                    result.append(getString(r, table, tableModel.getValueAt(row, modelColumn), row, modelColumn, removeLineBreaks));
                    if (viewColumn == columnCount - 1) {
                        result.append(Platform.getLineSeparator());
                    } else {
                        result.append(separator);
                    }
                }

            }

        }
        return result.toString();
    }

    /**
     * Renders the value as unselected and unfocused, so selection highlighting does not affect the
     * text. A JLabel's text is used with HTML removed and null treated as empty. For other
     * components the value's string form is used, and a null value becomes empty.
     */
    private static final String getString(TableCellRenderer renderer, JTable table,
                                          Object value,
                                          int row, int modelColumn,
                                          boolean removeLineBreaks) {
        // Render
        Component component = renderer.getTableCellRendererComponent(table,
                value,
                false,
                false,
                row,
                modelColumn);

        String result;

        if (component instanceof JLabel) {
            String s = ((JLabel) component).getText();
            if (s == null) {
                s = "";
            } else {
                s = StringTools.removeHtml(s);
            }
            result = s;
        } else {
            if (value == null) {
                result = "";
            } else {
                result = String.valueOf(value);
            }
        }
        if (removeLineBreaks) {
            // Bare newlines are replaced first, then any remaining platform line separator, each
            // with a single space.
            result = result.replace('\n', ' ').replace(Platform.getLineSeparator(), " ");
        }
        return result;


    }

    /**
     * The string is built when data is requested, not when the transferable is created, so it
     * reflects the table's state at request time.
     */
    public static final class SeparatedValuesTransferable implements Transferable {

        private final JTable table;

        private final TableModel tableModel;

        private final String separator;
        private final boolean includeHeader;
        private final boolean selectedRowsOnly;
        private final boolean removeLineBreaks;

        public SeparatedValuesTransferable(JTable table,
                                           String separator, boolean includeHeader, boolean selectedRowsOnly, boolean removeLineBreaks) {
            this(table, null, separator, includeHeader, selectedRowsOnly, removeLineBreaks);
        }

        public SeparatedValuesTransferable(TableModel tableModel,
                                           String separator, boolean includeHeader, boolean removeLineBreaks) {

            // A bare model has no selection, so this constructor always passes selectedRowsOnly as
            // false.
            this(null, tableModel, separator, includeHeader, false, removeLineBreaks);
        }

        private SeparatedValuesTransferable(JTable table, TableModel tableModel,
                                            String separator,
                                            boolean includeHeader, boolean selectedRowsOnly, boolean removeLineBreaks) {
            this.table = table;
            this.tableModel = tableModel;
            this.separator = separator;
            this.includeHeader = includeHeader;
            this.selectedRowsOnly = selectedRowsOnly;
            this.removeLineBreaks = removeLineBreaks;
        }


        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            // When a table is held it takes priority; otherwise the model path wraps the model in
            // a new table.
            if (DataFlavor.stringFlavor.equals(flavor)) {
                if (table != null) {
                    return createSeparatedValuesString(table, separator, includeHeader, selectedRowsOnly, removeLineBreaks);
                } else {
                    return createSeparatedValuesString(tableModel, separator, includeHeader, selectedRowsOnly, removeLineBreaks);
                }
            }
            // Every flavour other than the string flavour is rejected.
            throw new UnsupportedFlavorException(flavor);
        }


        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{DataFlavor.stringFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return (DataFlavor.stringFlavor.equals(flavor));
        }
    }
}
