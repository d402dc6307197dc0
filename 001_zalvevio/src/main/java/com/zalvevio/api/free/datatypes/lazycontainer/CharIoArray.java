/*
 * Holds a fixed-length char array in the blocks managed by AbstractIoArray, with Session objects
 * for element access and in-place arithmetic. Each session call runs moveBlock for the index and
 * then uses the block array at index - low; writes set isDirty so the block is stored later. The
 * fill value covers unset regions in fillDefault and in updateAggregates, which keeps a sum,
 * minimum and maximum over the numeric char values, and it is saved beside the base state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.CharIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * An array of char values kept in blocks behind lazy references (see {@link IoArrayFactory}).
 * Elements that were never set have the fill value.
 */
public final class CharIoArray extends AbstractIoArray<char[]> implements IoArray.Char {

    private static final long serialVersionUID = 1L;

    /**
     * Value of unset elements; the source-copying constructor leaves it at the zero char.
     */
    private char fill;

    CharIoArray(int length, int blockSize, char fill) {
        super(length, blockSize);
        this.fill = fill;
    }

    CharIoArray(int blockSize, char[] source, int offset, int length) {
        super(blockSize, source, offset, length);
    }

    @Deprecated
    public CharIoArray() {
    }

    @Override
    Class<?> getComponentType() {
        return char.class;
    }

    @Override
    void fillDefault(char[] array, int offset, int length, boolean remove) {
        Arrays.fill(array, offset, offset + length, fill);
    }

    /**
     * Only SUM is seeded, as a long; MINIMUM and MAXIMUM appear once updateAggregates has seen an
     * element.
     */
    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.SUM, 0L);
    }

    /**
     * Folds elements offset to end - 1 into the running totals, reading a null array as all fill.
     * From SUM 0 and no MINIMUM, the chars A and C over 0 to 2 give SUM 132, MINIMUM 65 and
     * MAXIMUM 67; an empty range with no earlier minimum writes back only SUM.
     */
    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, char[] array, int offset, int end) {
        long sum = aggregates.get(Aggregate.SUM).longValue();
        Number min = aggregates.get(Aggregate.MINIMUM);
        Number max = aggregates.get(Aggregate.MAXIMUM);
        for (int i = offset; i < end; i++) {
            char value = array == null ? fill : array[i];
            sum += value;
            if (min == null || value < min.doubleValue()) {
                min = valueOf(value);
            }
            if (max == null || value > max.doubleValue()) {
                max = valueOf(value);
            }
        }
        aggregates.put(Aggregate.SUM, sum);
        if (min != null) {
            aggregates.put(Aggregate.MINIMUM, min);
            aggregates.put(Aggregate.MAXIMUM, max);
        }
    }

    /**
     * Boxes as Integer, so the minimum and maximum are code values such as 65 for A.
     */
    private static Number valueOf(char value) {
        return Integer.valueOf(value);
    }

    public IoArray.Session.Char createSession() {
        return new Session(0, length());
    }

    public IoArray.Session.Char createSession(int batchPos, int batchSize) {
        return new Session(batchPos, batchPos + batchSize);
    }

    /**
     * Access to the elements from a start to an end; changes are stored when the session moves
     * to another block or is closed.
     */
    final class Session extends AbstractSession implements IoArray.Session.Char {

        Session(int start, int end) {
            super(start, end);
        }

        public IoArray.Char getIoArray() {
            return CharIoArray.this;
        }

        public char get(int index) {
            moveBlock(index);
            return block[index - low];
        }

        public void set(int index, char value) {
            moveBlock(index);
            block[index - low] = value;
            isDirty = true;
        }

        /**
         * The compound assignment narrows back to char, so results wrap: 65535 plus 1 stores 0,
         * and adding -1 to 0 stores 65535.
         */
        public void add(int index, int value) {
            moveBlock(index);
            block[index - low] += value;
            isDirty = true;
        }

        public void mult(int index, int value) {
            moveBlock(index);
            block[index - low] *= value;
            isDirty = true;
        }

        /**
         * Integer division truncates; a value of 0 throws ArithmeticException before the block or
         * isDirty changes.
         */
        public void div(int index, int value) {
            moveBlock(index);
            block[index - low] /= value;
            isDirty = true;
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        CharIoArrayValue value = new CharIoArrayValue();
        writeReplaceAbstractIoArray(value);
        value.fill = fill;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        CharIoArrayValue value = (CharIoArrayValue) state;
        restoreStateAbstractIoArray(value);
        fill = value.fill;
    }

}
