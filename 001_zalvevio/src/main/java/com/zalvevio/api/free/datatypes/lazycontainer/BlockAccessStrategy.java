package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

/**
 * How the object kept in an element of a block is read and replaced, for lists whose elements
 * wrap objects (for example an alignment that holds a sequence).
 */
public interface BlockAccessStrategy {

    /** The object kept in {@code element}. */
    public ClcObject getClcObjectFromBlockEntry(ClcObjectContainer element);

    /** Replaces the object kept in {@code element} by {@code clcObject}. */
    public void setClcObjectInBlockEntry(ClcObjectContainer element, ClcObject clcObject);

}
