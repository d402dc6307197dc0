/*
 * An event tied to one sequence list, marking that the list was permuted; join decides whether a
 * newer event matches this one.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event triggered when a {@link SequenceList} has been permuted.
 */
public final class SequenceListPermutedEvent extends SequenceListEvent {

    public SequenceListPermutedEvent(SequenceList object) {
        super(object);

    }

    @Override
    public boolean join(ObjectEvent newEvent) {
        ObjectEvent e = newEvent;
        // With flag 0 only another permuted event can match, and it matches only if getObject
        // returns the identical list reference.
        if (SequenceListEvent.flag == 0 && (!(newEvent instanceof SequenceListPermutedEvent))) {
            return false;

        }
        e = newEvent;
        ;
        if (e.getObject() == getObject()) {
            return true;

        } else {
            return false;
        }

    }
}
