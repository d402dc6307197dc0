/*
 * Sequential source of primitive int values; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

public interface IntegerIterator {

    int next();
    boolean hasNext();
    
}
