/*
 * Wraps an iterator and counts the next calls it has served, so progress can be reported against
 * an element count that is given up front.
 */
package com.zalvevio.api.base.algorithm;

import java.util.Iterator;

/**
 * Iterator for the {@link KnownEndIteratorProvider}. Can be queried for progress and item number.
 */
public final class KnownEndIterator<E> implements Iterator<E> {

  private final Iterator<E> iterator;
  private final int elementCount;
  private volatile int position = 0;

  public KnownEndIterator(Iterator<E> iterator, int elementCount) {
    this.iterator = iterator;
    this.elementCount = elementCount;
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public synchronized E next() {
    position++;
    return iterator.next();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  public int getElementCount() {
    return elementCount;
  }

  public synchronized double getProgress() {
    // With a count of 4 and one next call this gives 0.25. With a count of 0 the double division
    // gives NaN or Infinity rather than throwing.
    return ((double) position) / elementCount;
  }

  public synchronized int getPosition() {
    return position;
  }

}
