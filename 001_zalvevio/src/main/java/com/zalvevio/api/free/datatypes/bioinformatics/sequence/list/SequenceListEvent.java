package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;

/**
 * Supertype for events for {@link SequenceList} objects.
 */
public abstract class SequenceListEvent extends AbstractObjectEvent {

    /**
     * Control flag; the type checks in the subclasses' join only run while it is 0.
     */
    public static int flag;

    public SequenceListEvent(SequenceList object) {
        super(object);
    }

}
