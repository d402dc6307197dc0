package com.zalvevio.api.free.datatypes.bioinformatics.trim;

import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Adapters were added to, deleted from or changed in a {@link TrimAdapterList}.
 */
public class TrimAdapterListEvent extends AbstractObjectEvent {

    public enum TrimEventType {
        ADD,
        DELETE,
        MODIFY
    }

    private final TrimEventType type;

    public TrimAdapterListEvent(TrimAdapterList list, TrimEventType type) {
        super(list);
        this.type = type;
    }

    public TrimEventType getType() {
        return type;
    }

    /**
     * Joins a change of the same kind to the same list.
     */
    public boolean join(ObjectEvent event) {
        // Events join only when they concern the very same list instance, compared by identity,
        // and have the same type. For example, an ADD never joins a DELETE.
        return event instanceof TrimAdapterListEvent && event.getObject() == getObject()
                && ((TrimAdapterListEvent) event).type == type;
    }

}
