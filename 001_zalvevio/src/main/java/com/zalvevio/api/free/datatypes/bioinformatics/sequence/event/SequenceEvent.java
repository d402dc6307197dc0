package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * Abstract superclass for specific Sequence events.
 *
 */
public abstract class SequenceEvent extends AbstractObjectEvent {
	// ==================================================
	// Creators and initializers.
 public static int flag;

	public SequenceEvent(Sequence sequence) {
		super(sequence);
	}
	
	// ==================================================
	// Public methods.
	
	/**
	 * Returns the Sequence that is the source of this SequenceEvent.
	 */
	public Sequence getSequence() {
		return (Sequence) getObject();
	}
}
