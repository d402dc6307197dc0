/*
 * Supplies fresh iterators over fixed data together with a declared element count, so a caller can
 * show progress while iterating. Subclasses only supply getNewIterator, and iterator() wraps each
 * new one in a KnownEndIterator that carries the count. The static of factories build anonymous
 * subclasses for zero to four items or for a list. The count is never checked against what the
 * iterator really yields.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Used to wrap iterators or iterables that does not indicate how many items it will provide (similar to Iterable). A
 * fixed number of items is not strictly enforced, but can be used to inform the user about progress, etc.
 */
public abstract class KnownEndIteratorProvider<E> implements Iterable<E> {

  private volatile int elementCount;

  public KnownEndIteratorProvider(int elementCount) {
    this.elementCount = elementCount;
  }

  protected abstract Iterator<E> getNewIterator();

  @Override
  public final KnownEndIterator<E> iterator() {
    // Each call gets its own iterator and so its own position counter, so several passes over the
    // data don't share progress.
    return new KnownEndIterator<>(getNewIterator(), elementCount);
  }

  public final int size() {
    return elementCount;
  }

  public static <T> KnownEndIteratorProvider<T> of() {
    return new KnownEndIteratorProvider<T>(0) {
      @Override
      protected Iterator<T> getNewIterator() {
        return Collections.<T> emptyList().iterator();
      }
    };
  }

  public static <T> KnownEndIteratorProvider<T> of(final T t) {
    return new KnownEndIteratorProvider<T>(1) {
      @Override
      protected Iterator<T> getNewIterator() {
        return Collections.singletonList(t).iterator();
      }
    };
  }

  public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2) {
    return new KnownEndIteratorProvider<T>(2) {
      @Override
      protected Iterator<T> getNewIterator() {
        return CreateList.of(t1, t2).iterator();
      }
    };
  }

  public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2, final T t3) {
    return new KnownEndIteratorProvider<T>(3) {
      @Override
      protected Iterator<T> getNewIterator() {
        return CreateList.of(t1, t2, t3).iterator();
      }
    };
  }

  public static <T> KnownEndIteratorProvider<T> of(final T t1, final T t2, final T t3, final T t4) {
    return new KnownEndIteratorProvider<T>(4) {
      @Override
      protected Iterator<T> getNewIterator() {
        return CreateList.of(t1, t2, t3, t4).iterator();
      }
    };
  }

  public static <T> KnownEndIteratorProvider<T> of(final List<? extends T> l) {
    // The size is read once here. Items later added to or removed from the list change what is
    // iterated, but not size() or the base used for progress.
    return new KnownEndIteratorProvider<T>(l.size()) {
      @Override
      protected Iterator<T> getNewIterator() {
        return IteratorTools.upcast(l.iterator());
      }
    };
  }

}
