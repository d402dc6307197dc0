/*
 * A list block that serializes through the Replaceable pattern. writeReplace always writes a
 * LazyIoListBlockValue2 filled by the superclass. restoreState reads either that form or the older
 * LazyIoListBlockValue.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LazyIoListBlockValue2;

import java.io.ObjectStreamException;

final public class LazyIoListBlock<E> extends AbstractLazyIoListBlock<E> implements Replaceable {

    private static final long serialVersionUID = 4219924826605583628L;

    public static <T> LazyIoListBlock<T> createBlock(int maxBlockSize) {
        return new LazyIoListBlock<T>(maxBlockSize);
    }

    public static <T> LazyIoListBlock<T> createBlock() {
        // The default block is created with a maximum size of 10.
        return new LazyIoListBlock<T>(10);
    }

    public static <T> LazyIoListBlock<T> createPerishableBlock() {
        // A perishable block is created with a maximum size of -1.
        return new LazyIoListBlock<T>(-1);
    }

    private LazyIoListBlock(int maxBlockSize) {
        super(maxBlockSize);
    }

    public LazyIoListBlock() {
    }

    /**
     * This is only for use by Replaceable implementation.
     *
     * @param value the stored value to restore from
     * @throws java.io.ObjectStreamException
     */
    public void restoreState(Object value) throws ObjectStreamException {
        if (value instanceof LazyIoListBlockValue2) {
            super.restoreStateAbstractLazyIoListBlock((LazyIoListBlockValue2) value);
        } else {
            // Any value that is not a LazyIoListBlockValue2 is cast to LazyIoListBlockValue, so
            // any other type throws ClassCastException.
            super.restoreStateAbstractLazyIoListBlock((LazyIoListBlockValue) value);
        }
    }

    public Object writeReplace() throws ObjectStreamException {
        LazyIoListBlockValue2 lazyIoListBlockValue = new LazyIoListBlockValue2();
        super.writeReplaceAbstractLazyIoListBlock(lazyIoListBlockValue);
        return lazyIoListBlockValue;
    }
}
