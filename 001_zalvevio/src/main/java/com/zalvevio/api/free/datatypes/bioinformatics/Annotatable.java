package com.zalvevio.api.free.datatypes.bioinformatics;

import com.zalvevio.api.base.util.NoRemovalIterator;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

import java.util.List;

/**
 * An object that can be annotated with value-type annotations.
 */
public interface Annotatable {

    /**
     * Add an annotation.
     * @param key The annotation key.
     * @param value The annotation value.
     */
    void addAnnotation(final Object key, final Object value);

    /**
     * Add new annotations.
     * @param annotations The annotations to add.
     */
    void addAnnotations(final List<ClcKeyValue> annotations);

    /**
     * Replace all annotations with the given key.
     * @param key The annotation key.
     * @param value The annotation value.
     */
    void setAnnotation(final Object key, final Object value);

    /**
     * Remove all annotations with the given key.
     * @param key The annotation key.
     */
    void removeAnnotation(Object key);

    /**
     * Get single annotation with a given key.
     * @param key The key to search for.
     * @return One of the annotations with the given key.
     */
    Object getFirstAnnotation(Object key);

    /**
     * Get all annotations with a given key.
     * @param key The key to search for.
     * @return All annotations with the given key.
     */
    Object[] getAnnotation(Object key);

    /**
     * Get a non-removing iterator over all annotations. Changes to the annotations may
     * not be visible by the iterator.
     * @return An iterator over all annotations.
     */
    NoRemovalIterator<ClcKeyValue> getAnnotationIterator();
}
