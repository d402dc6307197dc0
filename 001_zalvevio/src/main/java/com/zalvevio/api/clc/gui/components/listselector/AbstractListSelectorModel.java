/*
 * Base for list selector models: it keeps change listeners that all receive one shared
 * ChangeEvent, and it offers a move helper that transfers a range of entries from one
 * IntegerListModel to another and then notifies listeners.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.util.ArrayTools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class AbstractListSelectorModel<T> implements ListSelectorModel<T> {
    
    private final ChangeEvent changeEvent = new ChangeEvent(this);
    /**
     * Copy-on-write iteration lets listeners add or remove themselves during fireChangeEvent
     * without a ConcurrentModificationException.
     */
    private final List<ChangeListener> changeListeners = new CopyOnWriteArrayList<ChangeListener>();
    

    /*
     * (non-Javadoc)
     * @see com.zalvevio.api.clc.gui.components.listselector.ListSelectorModel#addChangeListener(javax.swing.event.ChangeListener)
     */
    public final void addChangeListener(ChangeListener l) {
        changeListeners.add(l);
    }

    /*
     * (non-Javadoc)
     * @see com.zalvevio.api.clc.gui.components.listselector.ListSelectorModel#removeChangeListener(javax.swing.event.ChangeListener)
     */
    public final void removeChangeListener(ChangeListener l) {
        changeListeners.remove(l);
    }

    protected final void fireChangeEvent() {
        for (final ChangeListener l : changeListeners) {
            l.stateChanged(changeEvent);
        }
    }
    
    /**
     * The range is half-open: start 2 and end 5 move entries 2, 3 and 4. Base indexes are read
     * before src.remove shifts the positions. An empty range returns without firing an event.
     */
    protected final void move(final IntegerListModel src,final int start,final int end,final IntegerListModel dest){
        ArrayTools.checkRangeArgs(src.getSize(),start,end);
        int length=end-start;
        if (length==0)
            return;
        int[] idxs=new int[length];
        for (int i=0;i<idxs.length;i++){
            idxs[i]=src.getBaseIndex(start+i);
        }
        src.remove(start, end);
        dest.add(idxs);
        fireChangeEvent();
    }
    

}
