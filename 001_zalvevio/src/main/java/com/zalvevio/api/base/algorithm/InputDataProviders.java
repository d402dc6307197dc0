/*
 * Creates InputDataProvider instances from single items, varargs arrays, collections, iterators,
 * or Source suppliers of these. Apart from the shared empty provider, each factory wraps an
 * Iterator in IteratorInputDataProvider. The wrapped iterator alone decides hasNext and next, and
 * done does nothing.
 */
package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.IteratorTools;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Utility class for creating {@link InputDataProvider}s (i.e. data sources).
 */
public class InputDataProviders {

  private InputDataProviders() {}

  /**
   * One shared instance serves every empty() call; because it never hands out an element, it can
   * be cast to any element type.
   */
  private static InputDataProvider<?> NO_INPUT = new InputDataProvider<Object>() {

    @Override
    public boolean hasNext() {
      return false;
    }

    @Override
    public Object next() {
      throw new NoSuchElementException();
    }

    @Override
    public void done() {}

  };

  /**
   * Returns an empty input data provider that has no elements and does nothing, when
   * {@link InputDataProvider#done()} is called.
   */
  @SuppressWarnings("unchecked")
  public static <T> InputDataProvider<T> empty() {
    return (InputDataProvider<T>) NO_INPUT;
  }

  public static <T> InputDataProvider<T> fromItem(T item) {
    return new IteratorInputDataProvider<T>(IteratorTools.getSingletonIterator(item));
  }

  public static <T> InputDataProvider<T> fromItemSource(Source<? extends T> source) {
    return new IteratorInputDataProvider<T>(IteratorTools.getSingletonIterator(source));
  }

  @SafeVarargs
  public static <T> InputDataProvider<T> fromItems(T... items) {
    // Arrays.asList views the given array rather than copying it, so changes to the array before
    // iteration show up in the provider.
    return new IteratorInputDataProvider<T>(Arrays.asList(items).iterator());
  }

  public static <T> InputDataProvider<T> fromCollection(Collection<? extends T> data) {

    // The iterator is taken when the provider is created, not when it is first read.
    return new IteratorInputDataProvider<T>(data.iterator());
  }

  public static <T> InputDataProvider<T> fromCollectionSource(final Source<? extends Collection<? extends T>> source) {

    // The collection is fetched only through this inner Source, whose get both asks the outer
    // source for the collection and opens its iterator. When that get runs is left to
    // getSourcedIterator.
    return new IteratorInputDataProvider<T>(IteratorTools.getSourcedIterator(new Source<Iterator<? extends T>>() {
      @Override
      public Iterator<? extends T> get() {
        return source.get().iterator();
      }
    }));
  }

  public static <T> InputDataProvider<T> fromIteratorSource(Source<? extends Iterator<? extends T>> source) {
    return new IteratorInputDataProvider<T>(IteratorTools.getSourcedIterator(source));
  }

  public static <T> InputDataProvider<T> fromIterator(Iterator<? extends T> iterator) {
    return new IteratorInputDataProvider<T>(iterator);
  }

  private static final class IteratorInputDataProvider<T> implements InputDataProvider<T> {

    private final Iterator<? extends T> iterator;

    IteratorInputDataProvider(Iterator<? extends T> iterator) {
      this.iterator = iterator;
    }

    @Override
    public boolean hasNext() {
      return iterator.hasNext();
    }

    @Override
    public T next() {
      return iterator.next();
    }

    @Override
    public void done() {}

  }

}
