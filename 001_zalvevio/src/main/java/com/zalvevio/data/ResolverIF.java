package com.zalvevio.data;

import com.zalvevio.data.persistence.Resolvable;

/**
 * Turns persisted value objects back into objects through the registered {@link Resolvable}s.
 */
public interface ResolverIF {

    /**
     * Gives a new, empty object for the value object class <code>clazz</code>; its state is then set by
     * {@link Replaceable#restoreState(Object)}.
     */
    Replaceable getReplacingObjects(Class<?> clazz);

    /**
     * Registers the resolvable under its value object class.
     */
    void registerResolvable(Resolvable resolvable);
}
