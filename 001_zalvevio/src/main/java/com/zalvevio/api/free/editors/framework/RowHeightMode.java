/*
 * Swing JTable row-height strategies, each a RowHeightMode whose setRowHeights(table) sizes the
 * given table's rows in its own way. Two shared instances come from the static initializer: one
 * leaves heights alone and one sets the table-wide height to 16. The factories build modes that
 * set a given fixed height, use the tallest preferred height over chosen columns for all rows, or
 * size each row separately. Before measuring, the column-based modes map the caller's model column
 * indices to view indices and drop hidden columns, so they read only what is on screen. Measuring
 * asks each cell renderer for a height and never goes below 16.
 */
package com.zalvevio.api.free.editors.framework;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public abstract class RowHeightMode
{
    /**
     * Kept for callers; the modes below use the literal 16 for the same value.
     */
    public static final int DEFAULT_ROW_HEIGHT = 16;
    private static final RowHeightMode DO_NOTHING;
    private static final RowHeightMode FIXED_DEFAULT;
    /**
     * Display name returned by toString and set once in the constructor.
     */
    private final String name;
    private static final String[] encodedStrings;
    
    public static RowHeightMode getFixedDefaultMode() {
        return RowHeightMode.FIXED_DEFAULT;
    }
    
    public static RowHeightMode getDoNothingMode() {
        return RowHeightMode.DO_NOTHING;
    }
    
    /**
     * The captured height goes to JTable.setRowHeight(int) unchanged each time the mode runs; it
     * is not checked here.
     */
    public static RowHeightMode createFixedHeightMode(final int height) {
        return new RowHeightMode(encodedStrings[1]) {
            @Override
            public void setRowHeights(final JTable table) {
                table.setRowHeight(height);
            }
        };
    }
    
    /**
     * The caller's model column indices are captured and mapped to view columns again on every
     * call, so a later reordering or hiding of columns is picked up.
     */
    public static RowHeightMode createFixedMax(final int[] modelColumns) {
        return new RowHeightMode(encodedStrings[0]) {
            @Override
            public void setRowHeights(final JTable table) {
                final int viewColumns = AbstractEditor.controlFlag;
                final int[] viewCols = getViewColumns(table, modelColumns);
                int maxHeight = viewCols.length;
                if (viewColumns == 0) {
                    if (viewCols.length == 0) {
                        // No chosen column is visible, so the default height is used without
                        // measuring anything.
                        table.setRowHeight(16);
                        return;
                    }
                    // Start at 16, so rows with small content never come out below the default.
                    maxHeight = 16;
                }
                int row = 0;
                // The height is the largest per-row preference, e.g. rows wanting 18 and 22 give
                // 22 for every row; with no rows the value stays 16.
                while (row < table.getRowCount()) {
                    maxHeight = Math.max(maxHeight, getPreferredRowHeight(table, viewCols, row));
                    ++row;
                    if (viewColumns != 0) {
                        return;
                    }
                    if (viewColumns != 0) {
                        break;
                    }
                }
                table.setRowHeight(maxHeight);
            }
        };
    }
    
    /**
     * Unlike the fixed-max mode, this can give rows different heights, one per row, from the same
     * per-row measurement.
     */
    public static RowHeightMode createVariable(final int[] modelColumns) {
        return new RowHeightMode(encodedStrings[2]) {
            @Override
            public void setRowHeights(final JTable table) {
                final int viewColumns = AbstractEditor.controlFlag;
                final int[] viewCols = getViewColumns(table, modelColumns);
                if (viewColumns != 0) {
                    return;
                }
                // With nothing to measure, the table falls back to the default table-wide height.
                if (viewCols.length == 0 || table.getRowCount() == 0) {
                    table.setRowHeight(16);
                    return;
                }
                final int[] heights = new int[table.getRowCount()];
                // Starts true and becomes false at the first row that differs from row 0, then
                // stays false, e.g. heights {20, 20, 24} clear it at row 2.
                int allEqual = 1;
                int row = 0;
                while (row < heights.length) {
                    heights[row] = getPreferredRowHeight(table, viewCols, row);
                    if (allEqual != 0) {
                        allEqual = ((heights[row] == heights[0]) ? 1 : 0);
                    }
                    ++row;
                }
                // All rows share one height, so a single table-wide height suffices
                if (allEqual != 0) {
                    table.setRowHeight(heights[0]);
                    return;
                }
                // Heights differ, so each row gets its own height through JTable.setRowHeight(row,
                // height).
                int row2 = 0;
                while (row2 < heights.length) {
                    table.setRowHeight(row2, heights[row2]);
                    ++row2;
                }
            }
        };
    }
    
    /**
     * Returns the tallest height wanted by the given view columns of one row, never under 16, e.g.
     * cells wanting 12 and 20 give 20, and a single 12 gives 16.
     */
    private static int getPreferredRowHeight(final JTable table, final int[] colNums, final int row) {
        final int viewColumns = AbstractEditor.controlFlag;
        int maxColumnHeight = 16;
        int col = 0;
        while (col < colNums.length) {
            final TableCellRenderer r = table.getCellRenderer(row, colNums[col]);
            // Renderers that implement PreferredHeight report a height directly, which avoids
            // configuring a component just to measure it.
            final boolean hasPreferred = r instanceof PreferredHeight;
            if (viewColumns != 0) {
                return hasPreferred ? 1 : 0;
            }
            int currentHeight;
            if (!hasPreferred) {
                // Other renderers are set up for this exact cell with prepareRenderer, so the
                // preferred size matches the cell's value and state.
                currentHeight = table.prepareRenderer(r, row, colNums[col]).getPreferredSize().height;
            }
            else {
                currentHeight = ((PreferredHeight)r).getPreferredHeight(row, colNums[col]);
            }
            maxColumnHeight = Math.max(maxColumnHeight, currentHeight);
            ++col;
        }
        return maxColumnHeight;
    }
    
    /**
     * JTable.convertColumnIndexToView gives -1 for a model column that is not in the view, so the
     * count tracks only the visible ones; e.g. model {0, 3, 5} with 3 hidden maps to {0, -1, 2}
     * and returns {0, 2}.
     */
    private static int[] getViewColumns(final JTable table, final int[] modelColumns) {
        final int viewColumns = AbstractEditor.controlFlag;
        final int[] converted = new int[modelColumns.length];
        int cnt = 0;
        int i = 0;
        while (i < modelColumns.length) {
            converted[i] = table.convertColumnIndexToView(modelColumns[i]);
            if (viewColumns != 0) {
                return converted;
            }
            if (0 <= converted[i]) {
                ++cnt;
            }
            ++i;
        }
        // Every requested column is hidden; callers treat the empty array as nothing to measure.
        if (cnt == 0) {
            return new int[0];
        }
        // Every column is visible, so the converted array is returned as it is, with no copy.
        if (cnt >= converted.length) {
            return converted;
        }
        // Drop the columns that are not visible (negative view index)
        final int[] r = new int[cnt];
        int index = 0;
        int n = 0;
        while (n < converted.length) {
            final int viewColumn = converted[n];
            if (0 <= viewColumn) {
                r[index++] = viewColumn;
            }
            ++n;
        }
        return r;
    }
    
    /**
     * Private, so the only subclasses are the anonymous ones created inside this class.
     */
    private RowHeightMode(final String name) {
        this.name = name;
    }
    
    /**
     * Implementations change the row height of the table passed in, either table-wide or per row.
     */
    public abstract void setRowHeights(final JTable table);
    
    @Override
    public String toString() {
        return this.name;
    }
    
    // XOR-decodes a string with a repeating five-value key
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int n = 0;
        while (n < chars.length) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 101;
                    break;
                }
                case 1: {
                    key = 60;
                    break;
                }
                case 2: {
                    key = 9;
                    break;
                }
                case 3: {
                    key = 31;
                    break;
                }
                default: {
                    key = 86;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ key);
            ++n;
        }
        // XOR with the same key is its own inverse; the result is interned, so equal names share
        // one instance.
        return new String(chars).intern();
    }
    
    static {
        // The names are filled in first because the two shared modes below take their names from
        // this array.
        encodedStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        // Leaves whatever heights the table already has untouched.
        DO_NOTHING = new RowHeightMode(encodedStrings[4])
        {
            @Override
            public void setRowHeights(final JTable table) {
            }
        };
        // Same result as createFixedHeightMode(16), but one shared instance.
        FIXED_DEFAULT = new RowHeightMode(encodedStrings[3])
        {
            @Override
            public void setRowHeights(final JTable table) {
                table.setRowHeight(16);
            }
        };
    }
}
