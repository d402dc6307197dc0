package com.zalvevio.plugins.workflow;

import com.zalvevio.api.base.util.IterableTools;
import com.zalvevio.api.base.workflow.WorkflowHandler;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Conversions between object types that let an output channel feed an input channel whose type it is not
 * assignable to, e.g. a sequence list that feeds a channel taking single sequences.
 */
public final class HandlerCompatibility {

    /**
     * Filled only by the static block; find applies AssignableTypeFilter to it, and a null result
     * means no conversion.
     */
    private static final List<TypePair<?, ?>> CONVERSIONS = new ArrayList<TypePair<?, ?>>();

    static {
        CONVERSIONS.add(new TypePair<SequenceList, Sequence>(SequenceList.class, Sequence.class) {
            @Override
            Collection<ClcObject> convert(Collection<ClcObject> values) {
                List<ClcObject> sequences = new ArrayList<ClcObject>();
                for (ClcObject value : values) {
                    SequenceList list = (SequenceList) value;
                    for (int i = 0; i < list.size(); i++) {
                        sequences.add(list.getSequence(i));
                    }
                }
                return sequences;
            }
        });
    }

    private HandlerCompatibility() {
    }

    /**
     * True when objects from the channel of <code>from</code> can be converted to go where <code>to</code>
     * takes objects.
     */
    public static boolean isCompatible(WorkflowHandler from, WorkflowHandler to) {
        // A null handler on either side never matches.
        if (from == null || to == null) {
            return false;
        }
        try {
            return canConvert(WorkflowBaseTool.asType(from.getType()), WorkflowBaseTool.asType(to.getType()));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean canConvert(Class<?> actualType, Class<?> expectedType) {
        return find(actualType, expectedType) != null;
    }

    /**
     * Converts the values of type <code>actualType</code> into objects of <code>expectedType</code>.
     */
    public static Collection<ClcObject> convert(Class<?> actualType, Class<?> expectedType, Collection<ClcObject> values) {
        TypePair<?, ?> pair = find(actualType, expectedType);
        if (pair == null) {
            // Callers should check canConvert first; an unsupported pair throws, naming both
            // types.
            throw new IllegalArgumentException(actualType.getName() + " -> " + expectedType.getName());
        }
        return pair.convert(values);
    }

    private static TypePair<?, ?> find(Class<?> actualType, Class<?> expectedType) {
        return IterableTools.filter(CONVERSIONS, new AssignableTypeFilter(actualType, expectedType));
    }

    /**
     * A conversion from objects of the actual type to objects of the expected type.
     */
    public abstract static class TypePair<A, E> {
        private final Class<A> actualType;
        private final Class<E> expectedType;

        TypePair(Class<A> actualType, Class<E> expectedType) {
            this.actualType = actualType;
            this.expectedType = expectedType;
        }

        public Class<A> getActualType() {
            return actualType;
        }

        public Class<E> getExpectedType() {
            return expectedType;
        }

        abstract Collection<ClcObject> convert(Collection<ClcObject> values);
    }
}
