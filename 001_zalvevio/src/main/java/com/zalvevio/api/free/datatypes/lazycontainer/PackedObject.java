package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.PackedObjectValue;

/**
 * Wraps a block of an array (for example a {@code byte[]}) so that it can be kept behind a
 * lazy reference and stored like other objects.
 *
 * @param <T> the type of the block.
 */
public class PackedObject<T> implements Replaceable {

    private static final long serialVersionUID = 5406716346124305473L;

    private T unpacked;

    /**
     * Keeps the given block itself, not a copy, so later changes to it show through getUnpacked.
     */
    public PackedObject(T unpacked) {
        this.unpacked = unpacked;
    }

    @Deprecated
    public PackedObject() {
    }

    /** The wrapped block. */
    public T getUnpacked() {
        return unpacked;
    }

    @Deprecated
    public Object writeReplace() {
        PackedObjectValue value = new PackedObjectValue();
        value.object = unpacked;
        return value;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) {
        // Unchecked: a wrong type only fails where the result of getUnpacked is used.
        unpacked = (T) ((PackedObjectValue) state).object;
    }

}
