package com.zalvevio.api.free.datatypes.bioinformatics.annotation;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.annotation.ArrayAnnotationValue;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ArrayAnnotation implements Replaceable {

    /**
     * Creates a new ArrayAnnotation.
     *
     * @param indexedAnnotations
     *            the indexed annotations.
     */
    public ArrayAnnotation(final Object[] indexedAnnotations) {
        this.indexedAnnotations = indexedAnnotations;
        keyedAnnotations = Collections.EMPTY_MAP;
    }

    /**
     * Permutes the indexed annotation array.
     *
     * @param permutation
     *            the permutation to use.
     */
    public void permute(final Permutation permutation) {
        indexedAnnotations = permutation
                .getPermuted(indexedAnnotations);
    }

    /**
     * Returns an indexed annotation.
     *
     * @param index
     *            the index of the annotation.
     * @return the annotation value.
     */
    public Object getIndexedAnnotation(final int index) {
        return indexedAnnotations[index];
    }

    /**
     * Returns a keyed indexed annotation.
     *
     * @param key
     *            the key to look for.
     * @return the annotation value.
     */
    public Object getAnnotation(final Object key) {
        return keyedAnnotations.get(key);
    }

    /**
     * Returns an iterator to iterate over the keys.
     *
     * @return an iterator to iterate over the keys.
     */
    public Iterator getKeyIterator() {
        return keyedAnnotations.keySet().iterator();
    }

    /**
     * Sets an indexed annotation.
     *
     * @param index
     *            the index of the annotation.
     * @param value
     *            the new annotation value.
     */
    public void setAnnotation(final int index, final Object value) {
        indexedAnnotations[index] = value;
    }

    /**
     * Sets a keyed indexed annotation.
     *
     * @param key
     *            the key for the annotation.
     * @param value
     *            the annotation value.
     */
    public void setAnnotation(final Object key, final Object value) {
        if (keyedAnnotations == Collections.EMPTY_MAP) {
            keyedAnnotations = new HashMap(1);
        }
        keyedAnnotations.put(key, value);
    }

    /**
     * Initializes an empty ArrayAnnotation prior to a call to {@link #restoreState(Object)}.
     *
     * @deprecated Use for serialization and restoring state only.
     */
    @Deprecated
    public ArrayAnnotation() {
        /* no-op */
    }

    /**
     * @deprecated Use for serialization and restoring state only.
     */
    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        final ArrayAnnotationValue proxy = new ArrayAnnotationValue();
        proxy.annotations = keyedAnnotations;
        proxy.array = indexedAnnotations;
        return proxy;
    }

    /**
     * @deprecated Use for serialization and restoring state only.*/
    @Deprecated
    public void restoreState(final Object object) {
        final ArrayAnnotationValue proxy = (ArrayAnnotationValue) object;
        keyedAnnotations = proxy.annotations;
        indexedAnnotations = proxy.array;
    }

    private Map keyedAnnotations;

    private Object[] indexedAnnotations;

    static final long serialVersionUID = 9024493022881489589L;
}
