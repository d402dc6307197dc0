/*
 * Sequential source of primitive byte values; check hasNext before each next.
 */
package com.zalvevio.api.base.util.iterator;

public interface ByteIterator {

    byte next();
    boolean hasNext();
    
}
