package com.zalvevio.api.base.util.primitive.ints;

import java.util.Collection;

/**
 * Static utility methods to work with primitive collections based on integers.
 *
 */
public final class IntegerCollections {

    private IntegerCollections() {
        // Prevent instantiation of this utility class.
    }

    /**
     * Returns a new empty mutable set.
     *
     * @return the new set
     */
    public static IntegerSet mutableSetOf() {
        return new MutableIntegerSet();
    }

    /**
     * Returns a new mutable set with a single element.
     *
     * @param element the element
     * @return the set
     */
    public static IntegerSet mutableSetOf(int element) {
        return new MutableIntegerSet(element);
    }

    /**
     * Returns a new mutable set with the specified elements.
     *
     * @param elements the elements
     * @return the set
     */
    public static IntegerSet mutableSetOf(int... elements) {
        return new MutableIntegerSet(elements);
    }

    /**
     * Returns a new mutable set containing the elements in the specified
     * primitive collection.
     *
     * @param c the collection
     * @return the set
     */
    public static IntegerSet mutableSetOf(IntegerCollection c) {
        return new MutableIntegerSet(c);
    }

    /**
     * Returns a new mutable set containing the elements in the specified collection.
     *
     * @param c the collection
     * @return the set
     */
    public static IntegerSet mutableSetOf(Collection<Integer> c) {
        return new MutableIntegerSet(c);
    }

    /**
     * The empty set.
     */
    public static final IntegerSet EMPTY_SET = ImmutableIntegerSet.EMPTY;

    /**
     * Returns the empty immutable set.
     */
    public static IntegerSet immutableSetOf() {
        return EMPTY_SET;
    }

    /**
     * Returns a new set with a single element.
     *
     * @param element the element
     * @return the set
     */
    public static IntegerSet immutableSetOf(int element) {
        return new ImmutableIntegerSet(element);
    }

    /**
     * Returns a new set with the specified elements.
     *
     * @param elements the elements
     * @return the set
     */
    public static IntegerSet immutableSetOf(int... elements) {
        if (elements.length == 0) {
            return EMPTY_SET;
        }
        return new ImmutableIntegerSet(elements);
    }

    /**
     * Returns a new set containing the elements in the specified
     * primitive collection.
     *
     * @param c the collection
     * @return the set
     */
    public static IntegerSet immutableSetOf(IntegerCollection c) {
        if (c.isEmpty()) {
            return EMPTY_SET;
        }
        return new ImmutableIntegerSet(c);
    }

    /**
     * Returns a new set containing the elements in the specified collection.
     *
     * @param c the collection
     * @return the set
     */
    public static IntegerSet immutableSetOf(Collection<Integer> c) {
        if (c.isEmpty()) {
            return EMPTY_SET;
        }
        return new ImmutableIntegerSet(c);
    }

    //
    // Lists
    //

    /**
     * Returns a new empty mutable list.
     */
    public static IntegerList mutableListOf() {
        return new MutableIntegerList();
    }

    /**
     * Returns a new mutable list with a single element.
     *
     * @param element the element
     * @return the list
     */
    public static IntegerList mutableListOf(int element) {
        return new MutableIntegerList(element);
    }

    /**
     * Returns a new mutable list with the same elements as the specified array.
     *
     * @param elements the elements
     * @return the list
     */
    public static IntegerList mutableListOf(int... elements) {
        return new MutableIntegerList(elements);
    }

    /**
     * Returns a new mutable list with the same integers as the elements in the specified collection.
     *
     * @param elements the elements
     * @return the list
     */
    public static IntegerList mutableListOf(Collection<Integer> elements) {
        return new MutableIntegerList(elements);
    }

    /**
     * Returns a new mutable list with the same integers as the elements in the specified collection.
     *
     * @param elements the elements
     * @return the list
     */
    public static IntegerList mutableListOf(IntegerCollection elements) {
        return new MutableIntegerList(elements);
    }

    /**
     * The empty list.
     */
    public static final IntegerList EMPTY_LIST = ImmutableIntegerList.EMPTY;

    /**
     * Returns the empty immutable list.
     *
     * @return the list
     */
    public static IntegerList immutableListOf() {
        return EMPTY_LIST;
    }

    /**
     * Returns a new immutable list with a single element.
     *
     * @param element the element
     * @return the list
     */
    public static IntegerList immutableListOf(int element) {
        return new ImmutableIntegerList(element);
    }

    /**
     * Returns a new immutable list with the same elements as the specified array.
     *
     * @param elements the elements
     * @return the list
     */
    public static IntegerList immutableListOf(int... elements) {
        if (elements.length == 0) {
            return EMPTY_LIST;
        }
        return new ImmutableIntegerList(elements, true);
    }

    /**
     * Returns a new immutable list wrapping the specified array.
     *
     * @param array the array
     * @return the list
     */
    public static IntegerList immutableListWrapping(int[] array) {
        return new ImmutableIntegerList(array, false);
    }

    /**
     * Returns a new immutable list with the same integers as the elements in the specified collection.
     *
     * @param elements the elements
     * @return the list
     */
    public static IntegerList immutableListOf(Collection<Integer> elements) {
        if (elements.isEmpty()) {
            return EMPTY_LIST;
        }
        return new ImmutableIntegerList(elements);
    }

    /**
     * Returns a new immutable list with the same integers as the elements in the specified collection.
     *
     * @param collection the elements
     * @return the list
     */
    public static IntegerList immutableListOf(IntegerCollection collection) {
        if (collection.isEmpty()) {
            return EMPTY_LIST;
        }
        return new ImmutableIntegerList(collection);
    }
}
