package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.SelectionEvent;

/**
 * Event fired when the selection changes in an Alignment.
 */
public final class AlignmentSelectionChangedEvent extends AlignmentEvent implements SelectionEvent {
	public AlignmentSelectionChangedEvent(Alignment alignment) {
		super(alignment);
	}

	/** Selection change events on the same alignment are always joined */
	@Override
	public boolean join(ObjectEvent otherEvent) {
		return otherEvent instanceof AlignmentSelectionChangedEvent &&
			((AlignmentEvent) otherEvent).getAlignment() == this.getAlignment();
	}
}
