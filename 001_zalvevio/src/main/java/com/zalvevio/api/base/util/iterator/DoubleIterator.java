/*
 * Sequential source of primitive double values; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

public interface DoubleIterator {

    double next();
    boolean hasNext();
    
}
