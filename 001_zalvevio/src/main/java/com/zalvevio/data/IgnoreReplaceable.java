package com.zalvevio.data;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;

/**
 * Stands for a value object that the program no longer reads: its state is not interpreted, only kept, and
 * written back as it was read.
 */
public final class IgnoreReplaceable implements Replaceable {

    private static final long serialVersionUID = 1L;

    private final Class<?> valueClass;

    private Object value;

    public IgnoreReplaceable(Class<?> valueClass) {
        this.valueClass = valueClass;
    }

    public Object writeReplace() throws ObjectStreamException {
        // Returns the value exactly as read, so the unknown object is written back unchanged; null
        // until restoreState runs.
        return value;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Null passes; any other value must be an instance of the class given at construction,
        // else reading fails.
        if (value != null && !valueClass.isInstance(value)) {
            throw new InvalidObjectException(value.getClass().getName());
        }
        this.value = value;
    }
}
