package com.zalvevio.api.free.datatypes.batch;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.data.Replaceable;

import java.io.ObjectStreamException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The log of a run of an algorithm: its messages, each with the time it was added.
 */
public class AlgoLog extends AbstractClcObject implements Replaceable {

    private static final long serialVersionUID = 4211868364137052412L;

    private List<String> entries = new ArrayList<String>();

    public AlgoLog() {
        super();
    }

    /**
     * Adds {@code message} to the log, preceded by the current time.
     */
    public void addEntry(String message) {
        // Adding and copying both lock the list itself.
        synchronized (entries) {
            // Uses the default locale's date-time format. A message "done" is stored as the
            // formatted time, a space, then "done".
            entries.add(DateFormat.getDateTimeInstance().format(new Date()) + " " + message);
        }
        // The dirty flag and the change event follow outside the lock.
        setDirty(true);
        fireFieldsChanged();
    }

    /**
     * The entries in the order they were added.
     */
    public List<String> getEntries() {
        synchronized (entries) {
            // A read-only snapshot: entries added later do not show up in it.
            return Collections.unmodifiableList(new ArrayList<String>(entries));
        }
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public String getClassKey() {
        return "algo_log";
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        AlgoLogValue value = new AlgoLogValue();
        writeReplaceClcObject(value);
        value.entries = getEntries();
        return value;
    }

    @Override
    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        AlgoLogValue value = (AlgoLogValue) state;
        restoreStateClcObject(value);
        // A missing list restores as empty. Otherwise the entries are copied into a new list.
        entries = value.entries == null ? new ArrayList<String>() : new ArrayList<String>(value.entries);
    }

}
