/*
 * Stores an array of objects in blocks for AbstractIoArray, keeping the element class next to the
 * fill value. Its Session offers only get and set, and it computes no numeric aggregates.
 * Serialization swaps in an ObjectIoArrayValue carrying the base state, fill and component type,
 * and restoreState restores them in that order.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.math.misc.Aggregate;
import com.zalvevio.data.bioinformatics.lazycontainer.ObjectIoArrayValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Map;

/**
 * An array of objects kept in blocks behind lazy references (see {@link IoArrayFactory}).
 * Elements that were never set have the fill value.
 *
 * @param <E> the type of the elements.
 */
public final class ObjectIoArray<E> extends AbstractIoArray<E[]> implements IoArray.Object<E> {

    private static final long serialVersionUID = 1L;

    private E fill;

    /**
     * Element class that getComponentType reports; it is null after the deprecated constructor
     * until restoreState sets it.
     */
    private Class<?> componentType;

    ObjectIoArray(int length, int blockSize, E fill, Class<E> componentType) {
        super(length, blockSize);
        this.fill = fill;
        this.componentType = componentType;
    }

    ObjectIoArray(int blockSize, E[] source, int offset, int length) {
        super(blockSize, source, offset, length);
        // Taken from the runtime class of the array, so a String[] source gives String.class; fill
        // stays null here.
        this.componentType = source.getClass().getComponentType();
    }

    @Deprecated
    public ObjectIoArray() {
    }

    @Override
    Class<?> getComponentType() {
        // Falls back to Object.class whenever no component type is known.
        return componentType == null ? Object.class : componentType;
    }

    @Override
    void fillDefault(E[] array, int offset, int length, boolean remove) {
        Arrays.fill(array, offset, offset + length, fill);
    }

    /** Objects have no aggregates. */
    @Override
    void initializeAggregates(Map<Aggregate, Number> aggregates) {
    }

    /**
     * Leaves the map untouched for any range, so no SUM, MINIMUM or MAXIMUM is ever added here.
     */
    @Override
    void updateAggregates(Map<Aggregate, Number> aggregates, E[] array, int offset, int end) {
    }

    public IoArray.Session.Object<E> createSession() {
        return new Session(0, length());
    }

    public IoArray.Session.Object<E> createSession(int batchPos, int batchSize) {
        return new Session(batchPos, batchPos + batchSize);
    }

    /**
     * Access to the elements from a start to an end; changes are stored when the session moves
     * to another block or is closed.
     */
    final class Session extends AbstractSession implements IoArray.Session.Object<E> {

        Session(int start, int end) {
            super(start, end);
        }

        public IoArray.Object<E> getIoArray() {
            return ObjectIoArray.this;
        }

        public E get(int index) {
            // moveBlock first loads the block that holds index; index - low then gives the slot
            // within it.
            moveBlock(index);
            return block[index - low];
        }

        public void set(int index, E value) {
            moveBlock(index);
            block[index - low] = value;
            isDirty = true;
        }
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        ObjectIoArrayValue value = new ObjectIoArrayValue();
        writeReplaceAbstractIoArray(value);
        value.fill = fill;
        value.componentType = componentType;
        return value;
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public void restoreState(Object state) throws ObjectStreamException {
        ObjectIoArrayValue value = (ObjectIoArrayValue) state;
        restoreStateAbstractIoArray(value);
        // The cast is unchecked, so a fill of the wrong type only fails where an element is later
        // used as E.
        fill = (E) value.fill;
        componentType = value.componentType;
    }

}
