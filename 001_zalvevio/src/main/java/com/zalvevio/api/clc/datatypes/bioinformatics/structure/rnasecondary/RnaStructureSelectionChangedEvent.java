package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Fired on a sequence when another of its RNA secondary structures becomes the selected one.
 */
public final class RnaStructureSelectionChangedEvent extends SequenceEvent {

	public RnaStructureSelectionChangedEvent(Sequence sequence) {
		super(sequence);
	}

	/**
	 * Joins only events on the very same sequence object, compared by identity, not equals.
	 */
	public boolean join(ObjectEvent objectEvent) {
		return objectEvent instanceof RnaStructureSelectionChangedEvent
				&& ((SequenceEvent) objectEvent).getSequence() == getSequence();
	}
}
