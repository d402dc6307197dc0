/*
 * Java Iterator combined with MovableIterator's position control.
 */
package com.zalvevio.api.base.util.iterator;

import java.util.Iterator;

public interface MovableObjectIterator<E> extends MovableIterator, Iterator<E> {
    
}
