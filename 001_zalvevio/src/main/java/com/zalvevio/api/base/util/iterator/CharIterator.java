/*
 * Sequential source of primitive char values; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

public interface CharIterator {

    char next();
    boolean hasNext();
    
}
