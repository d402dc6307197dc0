package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * Abstract base class for all Alignment events.
 * Each Event holds a reference to the changed Alignment.
 */
public abstract class AlignmentEvent extends AbstractObjectEvent {

	public AlignmentEvent(Alignment alignment) {
		super(alignment);
	}

	/** Retrieves the changed alignment from the specified Event */
	public Alignment getAlignment() {
		return (Alignment) getObject();
	}

}
