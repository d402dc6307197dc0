/*
 * Holds a fixed-length double array in the blocks managed by AbstractIoArray, with Session objects
 * for element access and in-place arithmetic. Each session call runs moveBlock for the index and
 * then uses the block array at index - low; writes set isDirty so the block is stored later. The
 * fill value covers unset regions in fillDefault and in updateAggregates, which keeps a running
 * sum, minimum and maximum, and it is saved beside the base state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.DoubleIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * An array of double values kept in blocks behind lazy references (see {@link IoArrayFactory}).
 * Elements that were never set have the fill value.
 */
public final class DoubleIoArray extends AbstractIoArray<double[]> implements IoArray.Double {

    private static final long serialVersionUID = 1L;

    /**
     * Value of unset elements; the source-copying constructor leaves it at 0.0.
     */
    private double fill;

    DoubleIoArray(int length, int blockSize, double fill) {
        super(length, blockSize);
        this.fill = fill;
    }

    DoubleIoArray(int blockSize, double[] source, int offset, int length) {
        super(blockSize, source, offset, length);
    }

    @Deprecated
    public DoubleIoArray() {
    }

    @Override
    Class<?> getComponentType() {
        return double.class;
    }

    @Override
    void fillDefault(double[] array, int offset, int length, boolean remove) {
        Arrays.fill(array, offset, offset + length, fill);
    }

    /**
     * Only SUM is seeded, as 0.0; MINIMUM and MAXIMUM appear once updateAggregates has seen an
     * element.
     */
    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
        aggregates.put(Aggregate.SUM, 0.0);
    }

    /**
     * Folds elements offset to end - 1 into the running totals, reading a null array as all fill.
     * From SUM 0.0 and no MINIMUM, {1.5, -2.0, 4.0} over 0 to 3 gives SUM 3.5, MINIMUM -2.0 and
     * MAXIMUM 4.0; an empty range with no earlier minimum writes back only SUM.
     */
    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, double[] array, int offset, int end) {
        double sum = aggregates.get(Aggregate.SUM).doubleValue();
        Number min = aggregates.get(Aggregate.MINIMUM);
        Number max = aggregates.get(Aggregate.MAXIMUM);
        for (int i = offset; i < end; i++) {
            double value = array == null ? fill : array[i];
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

    private static Number valueOf(double value) {
        return Double.valueOf(value);
    }

    public IoArray.Session.Double createSession() {
        return new Session(0, length());
    }

    public IoArray.Session.Double createSession(int batchPos, int batchSize) {
        return new Session(batchPos, batchPos + batchSize);
    }

    /**
     * Access to the elements from a start to an end; changes are stored when the session moves
     * to another block or is closed.
     */
    final class Session extends AbstractSession implements IoArray.Session.Double {

        Session(int start, int end) {
            super(start, end);
        }

        public IoArray.Double getIoArray() {
            return DoubleIoArray.this;
        }

        public double get(int index) {
            moveBlock(index);
            return block[index - low];
        }

        public void set(int index, double value) {
            moveBlock(index);
            block[index - low] = value;
            isDirty = true;
        }

        /**
         * Floating-point arithmetic does not wrap; a sum past the double range becomes infinity.
         */
        public void add(int index, double value) {
            moveBlock(index);
            block[index - low] += value;
            isDirty = true;
        }

        public void mult(int index, double value) {
            moveBlock(index);
            block[index - low] *= value;
            isDirty = true;
        }

        /**
         * A value of 0 gives infinity or NaN instead of throwing, and the block is still marked
         * dirty.
         */
        public void div(int index, double value) {
            moveBlock(index);
            block[index - low] /= value;
            isDirty = true;
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        DoubleIoArrayValue value = new DoubleIoArrayValue();
        writeReplaceAbstractIoArray(value);
        value.fill = fill;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        DoubleIoArrayValue value = (DoubleIoArrayValue) state;
        // Base state comes back first and fill second, in the same order writeReplace stored them.
        restoreStateAbstractIoArray(value);
        fill = value.fill;
    }

}
