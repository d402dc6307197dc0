package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event signalling the linearity of a Sequence has changed.
 *
 */
public final class SequenceLinearEvent extends SequenceEvent {
	// ==================================================
	// Creators and initializers.
	
	/**
	 * Creates a new SequenceLinearEvent for the given Sequence.
	 */
	public SequenceLinearEvent(Sequence sequence) {
		super(sequence);
	}
	
	// ==================================================
	// Public methods related to ObjectEvent.
	
	/**
	 * Returns true if this ObjectEvent and the given ObjectEvent both are
	 * SequenceLinearEvents and has the same Sequence as object.
	 */
	public boolean join(ObjectEvent objectEvent) {
		if (objectEvent instanceof SequenceLinearEvent &&
			((SequenceEvent) objectEvent).getSequence() == getSequence()) return true;
		return false;
	}
}
