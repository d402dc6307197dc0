package com.zalvevio.api.base.util.primitive.ints;

/**
 * A collection with an inner integer array.
 *
 */
interface IntegerArrayAccess {

    int[] array();
    
}
