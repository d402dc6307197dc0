/*
 * Shows part of a base ListModel as its own ListModel. An IntegerList of base indices picks which
 * base elements appear and in what order, and getElementAt reads through it. Edits change only the
 * index list and fire the matching Swing list events. With orderAsBase set, added indices are kept
 * in ascending base order and permute is refused when strictMode is off.
 */
package com.zalvevio.api.clc.gui.components.listselector;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;

import java.util.Arrays;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

public final class IntegerListModel extends AbstractListModel {

    private static final long serialVersionUID = 1L;

    private final ListModel base;
    private final IntegerList list;
    private final boolean orderAsBase;

    public IntegerListModel (ListModel base,IntegerList list,
                             boolean orderAsBase) {
        this.base = base;
        this.list = list;
        this.orderAsBase = orderAsBase;
    }

    @Override
	public int getSize () {
        return list.size();
    }

    @Override
	public Object getElementAt (int n) {
        return base.getElementAt(list.get(n));
    }

    public int getBaseIndex (int n) {
        return list.get(n);
    }

    /**
     * When strictMode is off, a list kept in base order rejects reordering with
     * UnsupportedOperationException; otherwise the indices are permuted, and the whole range is
     * reported changed.
     */
    public void permute (Permutation p) {
        boolean s = DefaultListSelectorPresentationModel.strictMode;
        if (!s) {
            if (orderAsBase) {
                throw new UnsupportedOperationException();
            }
            list.permute(p);
        }
        fireContentsChanged(this,0,getSize()-1);
    }

    public void add (int[] i) {
        boolean s = DefaultListSelectorPresentationModel.strictMode;
        int n = list.size();
        if (s) {
            fireIntervalAdded(this,n,getSize()-1);
            return;
        }
        if (!orderAsBase) {
            list.addAll(IntegerCollections.immutableListWrapping(i));
            fireIntervalAdded(this,n,getSize()-1);
            return;
        }
        // After sorting, the first and last values give the span, and if the span equals the count
        // the indices are consecutive. Example: {7,5,6} sorts to 5..7, so amount 3 equals length
        // 3.
        Arrays.sort(i);
        int k1 = i[0];
        int k2 = i[i.length-1];
        int amount = k2-k1+1;
        if (amount == i.length) {
            // a contiguous block goes in one piece where its first index belongs
            n = ~Arrays.binarySearch((int[]) list.toArray(),i[0]);
            list.addAll(n,IntegerCollections.
                          immutableListWrapping(i));
            fireIntervalAdded(this,n,n+i.length-1);
            return;
        }
        // Scattered indices are appended and then sorted, and only the rows from k1's new position
        // to k2's are reported changed.
        list.addAll(IntegerCollections.immutableListWrapping(i));
        list.sort();
        fireContentsChanged(this,list.indexOf(k1),list.indexOf(k2));
    }

    /**
     * k1 is inclusive and k2 exclusive, matching the half-open runs from getSelectedIntervals.
     */
    public void remove (int k1, int k2) {
        list.subList(k1,k2).clear();
        fireIntervalRemoved(this,k1,k2-1);
    }

    /**
     * No event is fired here; views see the new contents only after a later event such as
     * fireAllChanged.
     */
    public void replaceBy (IntegerList indices) {
        list.clear();
        list.addAll(indices);
    }

    public void fireAllChanged() {
        super.fireContentsChanged(this,0,getSize()-1);
    }
}
