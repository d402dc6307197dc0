package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.data.bioinformatics.lazycontainer.AbstractLazyIoListBlockValue;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One block of the elements of an {@link AbstractLazyIoList}, kept behind a lazy reference so
 * that it can be swapped out. A perishable block (maximum size -1) only stands in for a block
 * that was taken out, and is not stored.
 *
 * @param <E> the type of the elements.
 */
public abstract class AbstractLazyIoListBlock<E> extends ArrayList<E> {

    private static final long serialVersionUID = -6094406290711123925L;

    private int maxBlockSize;

    protected AbstractLazyIoListBlock(int maxBlockSize) {
        // Capacity is floored at 0 and capped at 1024, so a perishable block (-1) gets no storage
        // and a large maximum reserves no more up front; for example 5000 gives 1024 and -1 gives
        // 0.
        super(Math.max(0, Math.min(maxBlockSize, 1024)));
        this.maxBlockSize = maxBlockSize;
    }

    protected AbstractLazyIoListBlock() {
    }

    /** The number of elements the block may hold; -1 for a perishable block. */
    public int getMaxBlockSize() {
        return maxBlockSize;
    }

    public boolean isPerishable() {
        return maxBlockSize < 0;
    }

    /**
     * Called when the block has been filled with its stored elements.
     */
    void contentsDeserialized() {
    }

    protected void restoreStateAbstractLazyIoListBlock(AbstractLazyIoListBlockValue value) {
        maxBlockSize = value.maxBlockSize;
        // The stored elements replace whatever the block held before; with no stored elements the
        // block stays empty.
        clear();
        if (value.elements != null) {
            @SuppressWarnings("unchecked")
            E[] elements = (E[]) value.elements;
            addAll(Arrays.asList(elements));
        }
        // Runs after the elements are in place, so the hook sees the full contents.
        contentsDeserialized();
    }

    protected void writeReplaceAbstractLazyIoListBlock(AbstractLazyIoListBlockValue value) {
        value.maxBlockSize = maxBlockSize;
        value.elements = toArray();
    }

}
