package com.zalvevio.data.persistence;

import com.zalvevio.data.Replaceable;

/**
 * Turns the value objects of one class back into objects: {@link #getReplaceable()} gives the empty object
 * whose state is then restored from the value object.
 */
public interface Resolvable {

    /**
     * The class of the value objects that this resolvable handles.
     */
    Class<?> getValueObjectClass();

    /**
     * A new, empty object to restore the state of a value object into.
     */
    Replaceable getReplaceable();
}
