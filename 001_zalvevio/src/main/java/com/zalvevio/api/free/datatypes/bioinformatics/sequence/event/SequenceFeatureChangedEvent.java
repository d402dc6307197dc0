package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * SequenceFeatureChangedEvent is the event created when any but a few 
 * very specific changes are made to a Sequence's SequenceFeature.
 *
 */
public final class SequenceFeatureChangedEvent extends SequenceEvent
    implements SequenceFeatureEvent{
    // ==================================================
    // Creators and initializers.

    /**
     * Creates a new SequenceFeatureChangedEvent for the given Sequence.
     *
     * @param sequence the Sequence source of the event.
     */
    public SequenceFeatureChangedEvent(Sequence sequence) {
        super(sequence);
    }

    // ==================================================
    // Public methods related to ObjectEvent.

    /**
     * Returns true if this ObjectEvent and the given ObjectEvent both are
     * ObjectEvents of the same class and has the same Sequence as object.
     *
     * @return true if the two ObjectEvents are of the same class and has the same
     *   Sequence as object, false otherwise.
     */
    public boolean join(ObjectEvent objectEvent) {
        if (objectEvent instanceof SequenceFeatureChangedEvent &&
            objectEvent.getObject() == getObject()) return true;
        return false;
    }
}
