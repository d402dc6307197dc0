/*
 * Growable boolean list over an array that usually has spare capacity beyond size.
 * AbstractBooleanList drives it through four hooks. removeRange and addRange shift the tail of the
 * array, and fastGet and fastSet touch single slots. addRange only opens a gap, and slots in the
 * gap keep whatever values they held before. ensureCapacity grows the array by about half when
 * more room is needed.
 */
package com.zalvevio.api.base.util.primitive.bools;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.BooleanIterator;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class MutableBooleanList extends AbstractBooleanList implements BooleanList, BooleanArrayAccess {

    private boolean[] array;
    /**
     * Count of used slots; array entries at or beyond size are spare and may hold stale values.
     */
    private int size;

    public MutableBooleanList() {
        this.array = new boolean[10];
    }

    public MutableBooleanList(boolean value) {
        // Holds one element plus the same ten spare slots that the empty constructor gives.
        this.array = new boolean[11];
        array[0] = value;
        this.size = 1;
    }

    // The backing array gets about 10% spare capacity.
    public MutableBooleanList(boolean[] source) {
        this.size = source.length;
        // Example: 50 elements give 1100*50/1000 = 55 slots, but 5 elements give 5500/1000 = 5,
        // with no spare room. The long arithmetic avoids int overflow before the cap. An empty
        // source gives a zero-length array, which ensureCapacity grows on the first add.
        array = new boolean[(int) Math.min(1100L * size / 1000, Integer.MAX_VALUE)];
        System.arraycopy(source, 0, array, 0, source.length);
    }

    public MutableBooleanList(BooleanCollection values) {
        this.size = values.size();
        array = new boolean[(int) Math.min(1100L * size / 1000, Integer.MAX_VALUE)];
        BooleanIterator it = values.iterator();
        // Fills by exactly size() next() calls, so the source must not change meanwhile.
        for (int i = 0; i < size; ++i) {
            array[i] = it.next();
        }
    }

    public MutableBooleanList(Collection<Boolean> values) {
        this.size = values.size();
        array = new boolean[(int) Math.min(1100L * size / 1000, Integer.MAX_VALUE)];
        Iterator<Boolean> it = values.iterator();
        for (int i = 0; i < size; ++i) {
            array[i] = it.next();
        }
    }

    /**
     * Returns the backing array itself, including the spare slots past size, so readers must stop
     * at size().
     */
    @Override
    public boolean[] array() {
        return this.array;
    }

    @Override
    protected void removeRange(int from, int count) {
        if (count == 0) {
            return;
        }
        // When the removed range ends at size there is no tail to move. Example: size 8, from 2,
        // count 3 moves the 3 elements at 5..7 down to 2..4, and size becomes 5.
        if (from + count < this.size) {
            System.arraycopy(array, from + count, array, from,
                    this.size - (from + count));
        }
        this.size -= count;
    }

    @Override
    protected void addRange(int from, int count) {
        if (count == 0) {
            return;
        }
        // Capacity comes first because the shift below writes up to index size+count-1.
        ensureCapacity(size + count);
        // Example: size 4, from 1, count 2 moves the elements at 1..3 to 3..5, and size becomes 6.
        // Slots 1 and 2 keep their old values until they are set.
        if (from < this.size) {
            System.arraycopy(array, from, array, from + count, this.size - from);
        }
        size += count;
    }

    @Override
    protected boolean fastGet(int index) {
        return this.array[index];
    }

    @Override
    protected void fastSet(int index, boolean value) {
        this.array[index] = value;
    }

    @Override
    public boolean[] toArray() {
        // Passing size keeps the spare slots out of the result.
        return ArrayTools.getSubArray(array, 0, this.size);
    }

    @Override
    public List<Boolean> toList() {
        return ArrayTools.toList(array, 0, this.size);
    }

    @Override
    public int size() {
        return this.size;
    }

    private void ensureCapacity(int required) {
        if (this.array.length >= required) {
            return;
        }
        // Grows to the larger of required and 1.5 times the current length plus 1. Example: length
        // 10 with required 11 gives 16; length 0 with required 1 gives 1.
        array = ArrayTools.newLength(array, Math.max(required, 3 * this.array.length / 2 + 1));
    }
}
