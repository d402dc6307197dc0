package com.zalvevio.api.free.datatypes.framework.listener;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * The annotation stored under a key of an object has changed, as a whole or (with a sub key)
 * in one part of its value.
 */
public class AnnotationChangedEvent extends AbstractObjectEvent {

    private final String key;

    private final String subKey;

    public AnnotationChangedEvent(ClcObject object, String key) {
        // A change to the whole value carries a null sub key.
        this(object, key, null);
    }

    public AnnotationChangedEvent(ClcObject object, String key, String subKey) {
        super(object);
        this.key = key;
        this.subKey = subKey;
    }

    /**
     * True if the annotation under {@code key} has changed.
     */
    public boolean isKeyChange(String key) {
        return this.key.equals(key);
    }

    /**
     * True if part {@code subKey} of the annotation under {@code key} has changed.
     */
    public boolean isSubValueChange(String key, String subKey) {
        // The sub key argument must not be null; an event without a sub key never counts as a sub
        // value change.
        return this.key.equals(key) && subKey.equals(this.subKey);
    }

    /**
     * Joins an equal change of the same object.
     */
    public boolean join(ObjectEvent event) {
        // Only events about the very same object instance are joined; equal but distinct objects
        // are not.
        if (!(event instanceof AnnotationChangedEvent) || event.getObject() != getObject()) {
            return false;
        }
        AnnotationChangedEvent other = (AnnotationChangedEvent) event;
        return key.equals(other.key) && (subKey == null ? other.subKey == null : subKey.equals(other.subKey));
    }

}
