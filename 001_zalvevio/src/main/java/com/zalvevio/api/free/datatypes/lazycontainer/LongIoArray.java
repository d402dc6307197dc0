/*
 * Stores a long array in blocks and gives AbstractIoArray its long-specific behaviour: filling
 * unset slots, folding ranges into SUM, MINIMUM and MAXIMUM, and reading or changing elements
 * through Session. Serialization swaps in a LongIoArrayValue carrying the base state followed by
 * fill, and restoreState applies them in that order.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.LongIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * An array of long values kept in blocks behind lazy references (see {@link IoArrayFactory}).
 * Elements that were never set have the fill value.
 */
public final class LongIoArray extends AbstractIoArray<long[]> implements IoArray.Long {

    private static final long serialVersionUID = 1L;

    /**
     * Value that unwritten elements report; the source-array and deprecated constructors leave it
     * at 0.
     */
    private long fill;

    LongIoArray(int length, int blockSize, long fill) {
        super(length, blockSize);
        this.fill = fill;
    }

    LongIoArray(int blockSize, long[] source, int offset, int length) {
        super(blockSize, source, offset, length);
    }

    @Deprecated
    public LongIoArray() {
    }

    @Override
    Class<?> getComponentType() {
        return long.class;
    }

    @Override
    void fillDefault(long[] array, int offset, int length, boolean remove) {
        // Covers exactly length slots starting at offset, so length 0 changes nothing.
        Arrays.fill(array, offset, offset + length, fill);
    }

    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        // SUM starts at a Long zero, while MINIMUM and MAXIMUM are added only once an element has
        // been seen.
        aggregates.put(Aggregate.SUM, 0L);
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, long[] array, int offset, int end) {
        long sum = aggregates.get(Aggregate.SUM).longValue();
        Number min = aggregates.get(Aggregate.MINIMUM);
        Number max = aggregates.get(Aggregate.MAXIMUM);
        for (int i = offset; i < end; i++) {
            // When the block has no array, every position in the range is taken as fill; for
            // example, fill 2 over offset 5 to end 9 adds 8.
            long value = array == null ? fill : array[i];
            sum += value;
            if (min == null || value < min.doubleValue()) {
                min = valueOf(value);
            }
            if (max == null || value > max.doubleValue()) {
                max = valueOf(value);
            }
        }
        aggregates.put(Aggregate.SUM, sum);
        // min and max become non-null together, so testing min alone decides whether both are
        // written.
        if (min != null) {
            aggregates.put(Aggregate.MINIMUM, min);
            aggregates.put(Aggregate.MAXIMUM, max);
        }
    }

    /**
     * Boxes as Long, so MINIMUM and MAXIMUM keep the element's own type.
     */
    private static Number valueOf(long value) {
        return Long.valueOf(value);
    }

    public IoArray.Session.Long createSession() {
        return new Session(0, length());
    }

    public IoArray.Session.Long createSession(int batchPos, int batchSize) {
        return new Session(batchPos, batchPos + batchSize);
    }

    /**
     * Access to the elements from a start to an end; changes are stored when the session moves
     * to another block or is closed.
     */
    final class Session extends AbstractSession implements IoArray.Session.Long {

        Session(int start, int end) {
            super(start, end);
        }

        public IoArray.Long getIoArray() {
            return LongIoArray.this;
        }

        public long get(int index) {
            // moveBlock loads the block that holds index; index - low is then the slot within that
            // block.
            moveBlock(index);
            return block[index - low];
        }

        public void set(int index, long value) {
            moveBlock(index);
            block[index - low] = value;
            isDirty = true;
        }

        public void add(int index, long value) {
            moveBlock(index);
            block[index - low] += value;
            isDirty = true;
        }

        public void mult(int index, long value) {
            moveBlock(index);
            // The product wraps on overflow like any long multiplication; for example,
            // Long.MAX_VALUE * 2 stores -2.
            block[index - low] *= value;
            isDirty = true;
        }

        public void div(int index, long value) {
            moveBlock(index);
            block[index - low] /= value;
            isDirty = true;
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        LongIoArrayValue value = new LongIoArrayValue();
        // The base state is written before fill; restoreState reads them back in that same order.
        writeReplaceAbstractIoArray(value);
        value.fill = fill;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        LongIoArrayValue value = (LongIoArrayValue) state;
        restoreStateAbstractIoArray(value);
        fill = value.fill;
    }

}
