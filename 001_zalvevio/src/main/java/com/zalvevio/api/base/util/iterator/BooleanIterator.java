/*
 * Sequential source of primitive boolean values; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

public interface BooleanIterator {

    boolean next();
    boolean hasNext();
    
}
