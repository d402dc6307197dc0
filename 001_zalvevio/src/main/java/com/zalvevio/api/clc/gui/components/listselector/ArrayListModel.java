/*
 * Adapts a private ArrayList, copied from the constructor's collection, to a raw Swing list model.
 * replaceBy swaps the contents without notifying, so callers follow it with fireAllChanged.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractListModel;

public final class ArrayListModel<T> extends AbstractListModel {

    private static final long serialVersionUID = 1L;
    private final List<T> list;

    ArrayListModel(Collection<? extends T> c) {
        list = new ArrayList<T>(c);
    }

    public int getSize() {
        return list.size();
    }

    public Object getElementAt(int index) {
        return list.get(index);
    }

    public void replaceBy(Collection<? extends T> items) {
        list.clear();
        list.addAll(items);
    }

    public void fireAllChanged() {
        // The whole range is reported as changed; for an empty list the range is 0 to -1.
        fireContentsChanged(this, 0, getSize() - 1);
    }

}
