package com.zalvevio.api.clc.search.api;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A general holder of data which can be monitored for changes.
 * Changes should only be registered, when list has its final state.
 */
public final class ListDataModel<T> {

    private List<T> data;
    private List<ListDataListener> listeners;
    private boolean isInEventBlock;

    public ListDataModel(final List<T> initialData) {
        listeners = new CopyOnWriteArrayList<ListDataListener>();
        isInEventBlock = false;
        data = new CopyOnWriteArrayList<T>(initialData);
    }

    /**
     * No fire of change events between startEventBlock and
     * endEventBlock calls.
     */
    public void startEventBlock() {
        isInEventBlock = true;
    }

    /**
     * Ends the event block and fires a change event.
     */
    public void endEventBlock() {
        isInEventBlock = false;
        fireDataChanged();
    }

    public List<T> getData() {
        // Return unmodifiable list as we want changes in
        // listeners holding this data to be routed via
        // this class.
        return Collections.unmodifiableList(data);
    }

    public void add(final T value) {
        data.add(value);
        fireDataChanged();
    }

    public void remove(final T value) {
        if (data.remove(value)) {
            fireDataChanged();
        }
    }

    public void replace(final T oldValue, final T newValue) {
        final int pos = data.indexOf(oldValue);
        if (pos < 0) {
            return;
        }
        data.remove(pos);
        data.add(pos, newValue);
        fireDataChanged();
    }

    public int size() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void clear() {
        data.clear();
        fireDataChanged();
    }

    private void fireDataChanged() {
        if (isInEventBlock) {
            return;
        }
        for (ListDataListener listener : listeners) {
            listener.dataChanged();
        }
    }

    public void addListener(final ListDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final ListDataListener listener) {
        listeners.remove(listener);
    }

    public static boolean skipChecks;

    public interface ListDataListener {

        public void dataChanged();
    }
}
