/*
 * Presents another table model's rows in sorted order without copying them. An ordered list of
 * sort directives drives a comparator over the wrapped model's cells. A lazily built view-to-model
 * permutation caches the result and is discarded whenever the directives or the wrapped model
 * change. A mouse listener, attached through setTableHeader, edits the directives from header
 * clicks and triggers a resort.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another table model sorted by one or more columns. A
 * click on the header of a table cycles the sorting of the column (ascending, descending, not
 * sorted); with Ctrl held the column is added to the sorting columns instead of replacing them.
 */
public class TableSorter extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * The header click arithmetic depends on these three values being exactly -1, 0 and 1.
     */
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    /**
     * One sort key. Its position in sortingColumns gives its priority.
     */
    private static final class Directive {
        final int column;
        final int direction;

        Directive(int column, int direction) {
            this.column = column;
            this.direction = direction;
        }
    }

    private final TableModel tableModel;
    /**
     * Earlier entries are compared first. setSortingStatus keeps at most one entry per column.
     */
    private final List<Directive> sortingColumns = new ArrayList<Directive>();
    /** The rows of the model in the order shown, or null when not computed. */
    private Integer[] viewToModel;
    /**
     * Kept so the listener can be removed from it later and so it can be repainted after a sort
     * change.
     */
    private JTableHeader tableHeader;

    private final MouseAdapter mouseListener = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            // A negative result means the click fell outside every column.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            if (viewColumn < 0)
                return;
            // Converts the view column to the model column, because the user may have reordered
            // the columns.
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            if (column < 0)
                return;
            // Read before the list is cleared, so clicking the only sorted column still advances
            // from its current state.
            int status = getSortingStatus(column);
            if (!e.isControlDown()) {
                sortingColumns.clear();
            }
            // Cycle: not sorted -> ascending -> descending -> not sorted (reversed with Shift)
            status = status + (e.isShiftDown() ? -1 : 1);
            // The +4 keeps the % operand positive. Without Shift the cycle is 0→1: (5%3)-1=1, then
            // 1→2: (6%3)-1=-1, then -1→0: (4%3)-1=0. With Shift, 0→-1: (3%3)-1=-1, then -1→-2:
            // (2%3)-1=1.
            status = (status + 4) % 3 - 1;
            setSortingStatus(column, status);
        }
    };

    private final TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // Unsorted view rows equal model rows, so the event can be forwarded with the same row
            // numbers.
            if (!isSorting()) {
                viewToModel = null;
                fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
                return;
            }
            // Once rows are sorted, changed model rows can land anywhere in the view, so the whole
            // table is reported as changed. A HEADER_ROW event signals a structure change instead.
            viewToModel = null;
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }
    };

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(tableModelListener);
    }

    /**
     * @return the model whose rows are sorted
     */
    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Makes clicks on the header sort the columns.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        // Detaches from the previous header so its clicks stop sorting this model.
        if (this.tableHeader != null) {
            this.tableHeader.removeMouseListener(mouseListener);
        }
        this.tableHeader = tableHeader;
        if (tableHeader != null) {
            tableHeader.addMouseListener(mouseListener);
        }
    }

    private boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    private int getSortingStatus(int column) {
        for (Directive directive : sortingColumns) {
            if (directive.column == column) {
                return directive.direction;
            }
        }
        return NOT_SORTED;
    }

    /**
     * Sorts by the column.
     *
     * @param column the column of the model
     * @param status {@link #ASCENDING}, {@link #DESCENDING} or {@link #NOT_SORTED}
     */
    public void setSortingStatus(int column, int status) {
        // Removing the old entry keeps each column unique. A re-added column goes to the end and
        // so loses priority.
        for (int i = 0; i < sortingColumns.size(); i++) {
            if (sortingColumns.get(i).column == column) {
                sortingColumns.remove(i);
                break;
            }
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new Directive(column, status));
        }
        // Drops the cached order so the next access re-sorts.
        viewToModel = null;
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /**
     * Nulls rank below all values, so they come first when ascending and last when descending.
     * compareTo is used only when o2 is an instance of o1's class; otherwise the toString texts
     * are compared.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private int compare(int row1, int row2) {
        for (Directive directive : sortingColumns) {
            Object o1 = tableModel.getValueAt(row1, directive.column);
            Object o2 = tableModel.getValueAt(row2, directive.column);
            int comparison;
            if (o1 == null && o2 == null) {
                comparison = 0;
            } else if (o1 == null) {
                comparison = -1;
            } else if (o2 == null) {
                comparison = 1;
            } else if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
                comparison = ((Comparable) o1).compareTo(o2);
            } else {
                comparison = o1.toString().compareTo(o2.toString());
            }
            if (comparison != 0) {
                return directive.direction == DESCENDING ? -comparison : comparison;
            }
        }
        // Breaks ties by model row, which gives a total, repeatable order. Indices are
        // non-negative, so the subtraction cannot overflow.
        return row1 - row2;
    }

    /**
     * Built on first use after an invalidation, and sorted only while directives exist.
     */
    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            int rowCount = tableModel.getRowCount();
            Integer[] rows = new Integer[rowCount];
            for (int row = 0; row < rowCount; row++) {
                rows[row] = Integer.valueOf(row);
            }
            if (isSorting()) {
                Arrays.sort(rows, new Comparator<Integer>() {
                    public int compare(Integer r1, Integer r2) {
                        return TableSorter.this.compare(r1.intValue(), r2.intValue());
                    }
                });
            }
            viewToModel = rows;
        }
        return viewToModel;
    }

    /**
     * @param viewIndex a row of this model
     * @return the row of the sorted model shown in the row
     */
    public int modelIndex(int viewIndex) {
        // Skips building the array when the order is the identity.
        if (!isSorting()) {
            return viewIndex;
        }
        // viewIndex must be below the row count the array was built with.
        return getViewToModel()[viewIndex].intValue();
    }

    @Override
    public int getRowCount() {
        // Rows are reordered, never filtered, so the count is the wrapped model's.
        return tableModel.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Every cell access goes through modelIndex, so edits reach the right model row.
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }
}
