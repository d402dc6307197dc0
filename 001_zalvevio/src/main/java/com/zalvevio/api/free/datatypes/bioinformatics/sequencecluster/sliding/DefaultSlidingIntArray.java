package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.sliding;

import com.zalvevio.api.base.math.misc.SingleInt;

import java.util.Arrays;

/**
 * An int array over positions from 0 upwards that keeps only the positions not yet dropped:
 * positions are dropped from the front as a caller moves along, and the array grows at the back
 * as values are set. Positions never set hold 0.
 */
public class DefaultSlidingIntArray implements SlidingIntArray {

    private int[] values = new int[1024];
    private int dropped;   // the first position kept
    private int size;      // the number of positions kept, from dropped on

    public DefaultSlidingIntArray() {
    }

    @Override
    public int get(int index) {
        checkNotDropped(index);
        int i = index - dropped;
        // A position past the last one set reads 0 without growing the array.
        return i < size ? values[i] : 0;
    }

    @Override
    public void add(int index, int value) {
        checkNotDropped(index);
        ensure(index);
        values[index - dropped] += value;
    }

    @Override
    public void set(int index, int value) {
        checkNotDropped(index);
        ensure(index);
        values[index - dropped] = value;
    }

    /**
     * Drops the positions before the start index and returns the values that were kept for them:
     * those from the first kept position up to the start index or the last position set, whichever
     * comes first. The number of positions dropped goes to droppedCount when it is given.
     */
    @Override
    public int[] dropUntil(int startIndex, SingleInt droppedCount) {
        // For example, with dropped 10, size 3 and startIndex 15, count is 5 but only 3 values
        // were kept, so the result has length 3 and dropped becomes 15. A start index at or before
        // dropped drops nothing.
        int count = Math.max(0, startIndex - dropped);
        int kept = Math.min(count, size);
        int[] result = Arrays.copyOf(values, kept);
        // The remaining values move to the front and the freed tail is zeroed, so positions that
        // are reached again later read 0 until they are set.
        System.arraycopy(values, kept, values, 0, size - kept);
        Arrays.fill(values, size - kept, size, 0);
        size -= kept;
        dropped += count;
        if (droppedCount != null) {
            droppedCount.n = count;
        }
        return result;
    }

    @Override
    public int dropped() {
        return dropped;
    }

    private void checkNotDropped(int index) {
        if (index < dropped) {
            throw new IndexOutOfBoundsException("" + index + "" + dropped);
        }
    }

    private void ensure(int index) {
        int needed = index - dropped + 1;
        if (needed > values.length) {
            // The array at least doubles, so setting positions one past the end copies it only a
            // logarithmic number of times.
            values = Arrays.copyOf(values, Math.max(needed, values.length * 2));
        }
        if (needed > size) {
            size = needed;
        }
    }
}
