package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event signalling the center position in a Sequence has changed.
 *
 */
public final class SequenceCenterSelectionEvent extends SequenceEvent {
	// ==================================================
	// Creators and initializers.

	/**
	 * Creates a new SequenceCenterSelectionEvent for the given Sequence.
	 */
	public SequenceCenterSelectionEvent(Sequence sequence) {
		super(sequence);
	}
	
	// ==================================================
	// Public methods related to ObjectEvent.
	
	/**
	 * Returns true if this ObjectEvent and the given ObjectEvent has the
	 * same Sequence as object.
	 */
	public boolean join(ObjectEvent objectEvent) {
		if (!(objectEvent instanceof SequenceCenterSelectionEvent)) return false;
		if (((SequenceCenterSelectionEvent) objectEvent).getSequence() == getSequence()) return true;
		return false;
	}
}
