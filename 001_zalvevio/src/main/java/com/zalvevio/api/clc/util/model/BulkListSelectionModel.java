/*
 * Wraps a DefaultListSelectionModel and forwards every call to it, relaying its events to this
 * model's own listeners with this model as the source. setSelection is the bulk path: it detaches
 * the relay, rebuilds the selection from a BitSet one run at a time, fires a single event spanning
 * the old and new selected ranges, then reattaches the relay. The listener list is copy-on-write,
 * so a listener may add or remove listeners while an event is being delivered.
 */
package com.zalvevio.api.clc.util.model;

import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A delegate model for {@link javax.swing.DefaultListSelectionModel} that fires just
 * a single selection event even if the underlying selection model made many changes.
 */
public final class BulkListSelectionModel implements ListSelectionModel {

	/////////////////  Private Members
	private final List<ListSelectionListener> listeners = new CopyOnWriteArrayList<ListSelectionListener>();
	private final DefaultListSelectionModel wrapped = new DefaultListSelectionModel();
	/**
	 * Re-fires each event from the wrapped model unchanged except for its source; setSelection
	 * removes it for the length of its run.
	 */
	private final ListSelectionListener wrappedListener = new ListSelectionListener() {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			fireValueChanged(e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting());
		}
	};

	///////////////  Life Cycle
	public BulkListSelectionModel() {
		wrapped.addListSelectionListener(wrappedListener);
	}

	///////////////  Private methods
	private void fireValueChanged(int firstIdx, int lastIdx, boolean isAdjusting) {
		ListSelectionEvent event = new ListSelectionEvent(this, firstIdx, lastIdx, isAdjusting);
		for (ListSelectionListener listener : listeners) {
			listener.valueChanged(event);
		}
	}

	///////////////  Public methods
	public BitSet getSelection() {
		// Only indices between the min and max selected index are visited, and each bit is set to
		// that index's state, so gaps stay clear; an empty selection gives an empty BitSet.
		BitSet selection = new BitSet();
		if (wrapped.isSelectionEmpty()) return selection;
		for (int i = wrapped.getMinSelectionIndex(); i <= wrapped.getMaxSelectionIndex(); ++i) {
			selection.set(i, wrapped.isSelectedIndex(i));
		}
		return selection;
	}

	public void setSelection(BitSet selection) {
		// Without detaching, every addSelectionInterval below would reach listeners as its own
		// event.
		wrapped.removeListSelectionListener(wrappedListener);

		// The old bounds are read before clearing; both are -1 if nothing was selected.
		final int listMin = wrapped.getMinSelectionIndex();
		final int listMax = wrapped.getMaxSelectionIndex();
		wrapped.clearSelection();

		// Each pass adds one run of set bits. For bits {2,3,4,7}: run 2..4 (next clear bit 5),
		// then run 7..7 (next clear bit 8), then nextSetBit(8) gives -1 and the loop stops.
		int selectionMin = selection.nextSetBit(0);
		int selectionMax = 0;
		int i = selectionMin;
		while (0 <= i) {
			selectionMax = selection.nextClearBit(i);
			wrapped.addSelectionInterval(i, selectionMax - 1);
			i = selection.nextSetBit(selectionMax);
		}
		// selectionMax held the clear bit after the last run, so this gives its last set bit (8
		// becomes 7); for an empty BitSet it becomes -1.
		selectionMax -= 1;

		// An empty side (-1) defers to the other; otherwise the range is the union, e.g. old 1..3
		// and new 2..7 give 1..7. If both are empty, both bounds stay -1.
		int firstIndex = listMin == -1 ? selectionMin : selectionMin == -1 ? listMin : Math.min(listMin, selectionMin);
		int lastIndex = listMax == -1 ? selectionMax : selectionMax == -1 ? listMax : Math.max(listMax, selectionMax);

		fireValueChanged(firstIndex, lastIndex, wrapped.getValueIsAdjusting());

		wrapped.addListSelectionListener(wrappedListener);
	}

	///////////////  Selection Model Delegate
	@Override
	public void addListSelectionListener(ListSelectionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void addSelectionInterval(int index0, int index1) {
		wrapped.addSelectionInterval(index0, index1);
	}

	@Override
	public void clearSelection() {
		wrapped.clearSelection();
	}

	@Override
	public int getAnchorSelectionIndex() {
		return wrapped.getAnchorSelectionIndex();
	}

	@Override
	public int getLeadSelectionIndex() {
		return wrapped.getLeadSelectionIndex();
	}

	@Override
	public int getMaxSelectionIndex() {
		return wrapped.getMaxSelectionIndex();
	}

	@Override
	public int getMinSelectionIndex() {
		return wrapped.getMinSelectionIndex();
	}

	@Override
	public int getSelectionMode() {
		return wrapped.getSelectionMode();
	}

	@Override
	public boolean getValueIsAdjusting() {
		return wrapped.getValueIsAdjusting();
	}

	@Override
	public void insertIndexInterval(int index, int length, boolean before) {
		wrapped.insertIndexInterval(index, length, before);
	}

	@Override
	public boolean isSelectedIndex(int index) {
		return wrapped.isSelectedIndex(index);
	}

	@Override
	public boolean isSelectionEmpty() {
		return wrapped.isSelectionEmpty();
	}

	public void moveLeadSelectionIndex(int leadIndex) {
		wrapped.moveLeadSelectionIndex(leadIndex);
	}

	@Override
	public void removeIndexInterval(int index0, int index1) {
		wrapped.removeIndexInterval(index0, index1);
	}

	@Override
	public void removeListSelectionListener(ListSelectionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void removeSelectionInterval(int index0, int index1) {
		wrapped.removeSelectionInterval(index0, index1);
	}

	@Override
	public void setAnchorSelectionIndex(int index) {
		wrapped.setAnchorSelectionIndex(index);
	}

	@Override
	public void setLeadSelectionIndex(int index) {
		wrapped.setLeadSelectionIndex(index);
	}

	@Override
	public void setSelectionInterval(int index0, int index1) {
		wrapped.setSelectionInterval(index0, index1);
	}

	@Override
	public void setSelectionMode(int selectionMode) {
		wrapped.setSelectionMode(selectionMode);
	}

	@Override
	public void setValueIsAdjusting(boolean isAdjusting) {
		wrapped.setValueIsAdjusting(isAdjusting);
	}

}
