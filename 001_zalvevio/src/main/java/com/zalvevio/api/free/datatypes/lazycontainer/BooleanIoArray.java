/*
 * Holds a fixed-length boolean array in the blocks managed by AbstractIoArray, with Session
 * objects for element access. Each session call runs moveBlock for the index and then uses the
 * block array at index - low; a write sets isDirty so the changed block is stored later. The fill
 * value covers unset regions and is saved beside the base state.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.BooleanIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * An array of boolean values kept in blocks behind lazy references (see {@link IoArrayFactory}).
 * Elements that were never set have the fill value.
 */
public final class BooleanIoArray extends AbstractIoArray<boolean[]> implements IoArray.Boolean {

    private static final long serialVersionUID = 1L;

    /**
     * Value of unset elements; the constructor that copies a source leaves it at Java's default,
     * false.
     */
    private boolean fill;

    BooleanIoArray(int length, int blockSize, boolean fill) {
        super(length, blockSize);
        this.fill = fill;
    }

    BooleanIoArray(int blockSize, boolean[] source, int offset, int length) {
        super(blockSize, source, offset, length);
    }

    @Deprecated
    public BooleanIoArray() {
    }

    @Override
    Class<?> getComponentType() {
        return boolean.class;
    }

    /**
     * Writes fill from offset up to but not including offset + length; the remove flag is not
     * read.
     */
    @Override
    void fillDefault(boolean[] array, int offset, int length, boolean remove) {
        Arrays.fill(array, offset, offset + length, fill);
    }

    /** Booleans have no aggregates. */
    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
    }

    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, boolean[] array, int offset, int end) {
    }

    public IoArray.Session.Boolean createSession() {
        return new Session(0, length());
    }

    /**
     * The session spans batchPos to batchPos + batchSize, like the whole-array session from 0 to
     * length(); batchPos 10 and batchSize 5 give 10 to 15.
     */
    public IoArray.Session.Boolean createSession(int batchPos, int batchSize) {
        return new Session(batchPos, batchPos + batchSize);
    }

    /**
     * Access to the elements from a start to an end; changes are stored when the session moves
     * to another block or is closed.
     */
    final class Session extends AbstractSession implements IoArray.Session.Boolean {

        Session(int start, int end) {
            super(start, end);
        }

        public IoArray.Boolean getIoArray() {
            return BooleanIoArray.this;
        }

        public boolean get(int index) {
            moveBlock(index);
            return block[index - low];
        }

        public void set(int index, boolean value) {
            moveBlock(index);
            block[index - low] = value;
            isDirty = true;
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        BooleanIoArrayValue value = new BooleanIoArrayValue();
        writeReplaceAbstractIoArray(value);
        value.fill = fill;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) throws ObjectStreamException {
        BooleanIoArrayValue value = (BooleanIoArrayValue) state;
        // Base state comes back first and fill second, in the same order writeReplace stored them.
        restoreStateAbstractIoArray(value);
        fill = value.fill;
    }

}
