package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Event signalling selection changes in a Sequence.
 *
 */
public final class SequenceSelectionChangedEvent extends SequenceEvent implements SelectionEvent {
	// ==================================================
	// Creators and initializers.
	
	/**
	 * Creates a new SequenceSelectionChangedEvent for the given Sequence.
	 */
	public SequenceSelectionChangedEvent(Sequence sequence) {
		super(sequence);
	}
	
	// ==================================================
	// Public methods related to ObjectEvent.
	
	/**
	 * Returns true if this ObjectEvent and the given ObjectEvent both are
	 * SequenceSelectionChangedEvents and has the same Sequence as object.
	 */
	public boolean join(ObjectEvent objectEvent) {
		if (objectEvent instanceof SequenceSelectionChangedEvent &&
			((SequenceEvent) objectEvent).getSequence() == getSequence()) return true;
		return false;
	}
}
