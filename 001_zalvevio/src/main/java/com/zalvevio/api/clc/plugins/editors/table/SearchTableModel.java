package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another table model that match a search. Without a
 * search, all rows are shown in their order.
 */
public class SearchTableModel extends AbstractTableModel implements TableModelListener {
    private static final long serialVersionUID = 1L;

    /**
     * Finds the rows (indices in the original model) that match the current search.
     */
    public interface MappingStrategy {
        /**
         * Puts the indices of the matching rows in results, in increasing order.
         */
        void createMapping(Activity activity, Target<Integer> results);
    }

    /** The model searched. */
    protected final TableModel orgTableModel;
    /** The lower case text searched for, or null when all rows are shown. */
    protected String currentSearchString;
    /** True while a search runs. */
    protected volatile boolean searchInProgress = false;
    /** Set to make a running search stop. */
    protected volatile boolean abort = false;

    /**
     * Kept so that searchAgain can rerun the same search; it is null after reset.
     */
    private MappingStrategy lastStrategy;
    /** The rows of the original model shown, or null for all. */
    private int[] mapping;

    public SearchTableModel(TableModel model) {
        this.orgTableModel = model;
        model.addTableModelListener(this);
    }

    /**
     * Shows the rows in which the text of a cell contains the search string (ignoring case).
     *
     * @param searchString the text to search for; null or blank shows all rows
     */
    public void search(String searchString) {
        // A call made while a search runs is dropped, not queued, and the previous search string
        // stays.
        if (searchInProgress) return;
        // Blank text such as "  " clears the search and shows all rows.
        if (searchString == null || searchString.trim().length() == 0) {
            currentSearchString = null;
            reset();
            return;
        }
        // Stored trimmed and lower case, e.g. " Abc " becomes "abc". The strategy below reads this
        // field each time it runs, so searchAgain uses the latest string.
        currentSearchString = searchString.trim().toLowerCase();
        search(new MappingStrategy() {
            public void createMapping(Activity activity, Target<Integer> results) {
                final int rowCount = orgTableModel.getRowCount();
                // abort is checked per row, so a reset stops the scan at the next row.
                for (int row = 0; row < rowCount && !abort; row++) {
                    for (int col = 0; col < orgTableModel.getColumnCount(); col++) {
                        Object value = orgTableModel.getValueAt(row, col);
                        // Icon cells are skipped, and a null cell counts as empty text.
                        if (value instanceof Icon) continue;
                        String strVal = (value == null ? "" : value.toString());
                        if (strVal.toLowerCase().indexOf(currentSearchString) != -1) {
                            results.put(Integer.valueOf(row));
                            // One matching cell is enough. Each row is put at most once, and in
                            // increasing order.
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the rows that the strategy finds.
     */
    protected void search(MappingStrategy strategy) {
        lastStrategy = strategy;
        searchInProgress = true;
        // Cleared before running, so an earlier reset does not stop this search.
        abort = false;
        try {
            final List<Integer> rows = new ArrayList<Integer>();
            strategy.createMapping(NullActivity.INSTANCE, new Target<Integer>() {
                public void put(Integer row) {
                    rows.add(row);
                }
            });
            // An aborted search keeps the old mapping and fires nothing; finally still clears
            // searchInProgress.
            if (abort) return;
            int[] newMapping = new int[rows.size()];
            for (int i = 0; i < newMapping.length; i++) {
                newMapping[i] = rows.get(i).intValue();
            }
            mapping = newMapping;
        } finally {
            searchInProgress = false;
        }
        // Fired after searchInProgress is cleared, so a listener that searches again is not
        // dropped.
        fireTableDataChanged();
    }

    /**
     * Runs the last search again, e.g. when the searched column changes or the data changes.
     */
    protected void searchAgain() {
        if (currentSearchString == null || lastStrategy == null) {
            reset();
        } else {
            search(lastStrategy);
        }
    }

    /**
     * Shows all rows.
     */
    protected void reset() {
        // Makes a running search discard its result.
        abort = true;
        lastStrategy = null;
        mapping = null;
        fireTableDataChanged();
    }

    /**
     * @return the lower case text searched for, or null when all rows are shown
     */
    public String getCurrentSearchString() {
        return currentSearchString;
    }

    /**
     * @return the model searched
     */
    public TableModel getOrgTableModel() {
        return orgTableModel;
    }

    /**
     * @param row a row of this model
     * @return the row of the original model that is shown in the row
     */
    public int modelIndex(int row) {
        // row must be below getRowCount(). With mapping [2, 5], row 1 shows model row 5.
        return mapping == null ? row : mapping[row];
    }

    @Override
    public int getRowCount() {
        return mapping == null ? orgTableModel.getRowCount() : mapping.length;
    }

    @Override
    public int getColumnCount() {
        return orgTableModel.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return orgTableModel.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return orgTableModel.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return orgTableModel.isCellEditable(modelIndex(row), column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return orgTableModel.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        orgTableModel.setValueAt(value, modelIndex(row), column);
    }

    /**
     * Follows the changes of the original model: without a search they are passed on, with one
     * the search is run again.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // Without a mapping, rows match one to one, so the event is passed on with this model as
        // its source. With a mapping, row numbers differ, so the search is run again, which fires
        // a data change.
        if (mapping == null) {
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                fireTableStructureChanged();
            } else {
                fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
            }
        } else if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            searchAgain();
            // Fired after the new mapping exists.
            fireTableStructureChanged();
        } else {
            searchAgain();
        }
    }
}
