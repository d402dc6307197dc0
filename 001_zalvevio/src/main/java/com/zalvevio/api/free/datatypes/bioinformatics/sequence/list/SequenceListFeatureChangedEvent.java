/*
 * An event tied to one sequence list, marking that its features changed; join decides whether a
 * newer event matches this one.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceFeatureEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event triggered when the features of a {@link SequenceList} have changed.
 */
public final class SequenceListFeatureChangedEvent extends SequenceListEvent
        implements SequenceFeatureEvent {

    public SequenceListFeatureChangedEvent(SequenceList object) {
        super(object);

    }

    @Override
    public boolean join(ObjectEvent newEvent) {
        ObjectEvent e = newEvent;
        // While flag is 0, an event of any other class is refused before the object check; the
        // match then uses reference identity, not equals, so events on two distinct but equal
        // lists return false.
        if (SequenceListEvent.flag == 0 && (!(newEvent instanceof SequenceListFeatureChangedEvent))) {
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
