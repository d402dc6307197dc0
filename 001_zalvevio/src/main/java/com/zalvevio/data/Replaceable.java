package com.zalvevio.data;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * An object that is stored in its persisted form: on writing, {@link #writeReplace()} gives a value object
 * (a plain serializable holder of the state) that is written in its place; on reading, the value object is
 * turned back into an object by the {@link ResolverIF} of {@link ResolverFactory}, which creates an empty
 * object and hands it the value in {@link #restoreState(Object)}.
 */
public interface Replaceable extends Serializable {

    /**
     * Gives the value object that is written in place of this object.
     */
    Object writeReplace() throws ObjectStreamException;

    /**
     * Sets the state of this (empty) object from the value object that {@link #writeReplace()} gave.
     */
    void restoreState(Object value) throws ObjectStreamException;
}
