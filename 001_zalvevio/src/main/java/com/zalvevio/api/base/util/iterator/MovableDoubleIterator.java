/*
 * Double iterator whose read position can also be queried and set.
 */
package com.zalvevio.api.base.util.iterator;

public interface MovableDoubleIterator extends MovableIterator, DoubleIterator {
    
}
