/*
 * Keeps the entries of a batch log in a list guarded by its own lock and shows them as a
 * three-column table. Entries go in through addBatchLogEntry, which marks the table dirty and
 * notifies listeners. getEntries, getTableModel and writeReplace all work on a copy taken under
 * the lock. Persisting goes through a value object that writeReplace fills and restoreState
 * rebuilds the list from.
 */
package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.Tabular;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.BatchLogTableValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of the objects that a batch run of an algorithm made or changed.
 */
public class BatchLogTable extends AbstractClcObject implements Replaceable, Tabular {

    private static final long serialVersionUID = 2785713963049813367L;

    /**
     * The table has as many columns as this array has headings, three, and getValueAt maps them to
     * name, description and date.
     */
    private static final String[] COLUMNS = { "", "", "" };

    private List<BatchLogEntry> entries = new ArrayList<BatchLogEntry>();

    public BatchLogTable(String name) {
        super();
        getObjectHolder().setName(name);
    }

    @Deprecated
    public BatchLogTable() {
        super();
    }

    /**
     * Adds {@code entry} about {@code object}, which becomes part of this table.
     */
    public void addBatchLogEntry(BatchLogEntry entry, ClcObject object) {
        synchronized (entries) {
            entries.add(entry);
        }
        setDirty(true);
        fireFieldsChanged();
    }

    public List<BatchLogEntry> getEntries() {
        synchronized (entries) {
            // The copy is taken under the lock, so a caller can iterate it while other threads
            // keep adding entries.
            return new ArrayList<BatchLogEntry>(entries);
        }
    }

    public ClcTableModel getTableModel() {
        // The rows are a snapshot, so entries added after this call don't appear in the returned
        // model and its row count stays fixed.
        final List<BatchLogEntry> rows = getEntries();
        return new ClcTableModel() {

            public Object getValueAt(int row, int column) {
                BatchLogEntry entry = rows.get(row);
                // Column 0 gives the name, 1 the description and any other index the date. A row
                // outside 0 to getRowCount() - 1 makes the list throw IndexOutOfBoundsException.
                return column == 0 ? entry.getName() : column == 1 ? entry.getDescription() : entry.getDate();
            }

            public String getColumnName(int column) {
                return COLUMNS[column];
            }

            public int getRowCount() {
                return rows.size();
            }

            public int getColumnCount() {
                return COLUMNS.length;
            }

            public String getHeaderText() {
                return getName();
            }
        };
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "batch_log_table";
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        BatchLogTableValue value = new BatchLogTableValue();
        writeReplaceClcObject(value);
        value.entries = getEntries();
        return value;
    }

    @Override
    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        BatchLogTableValue value = (BatchLogTableValue) state;
        restoreStateClcObject(value);
        // A value with no entries gives an empty table, and the list is copied so that later
        // additions don't change the value's list.
        entries = value.entries == null ? new ArrayList<BatchLogEntry>() : new ArrayList<BatchLogEntry>(value.entries);
    }

}
