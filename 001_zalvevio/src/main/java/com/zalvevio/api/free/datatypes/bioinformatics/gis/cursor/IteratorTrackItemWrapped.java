package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.Iterator;

/**
 * Iterates over the items that the track items of another iterator hold.
 */
public class IteratorTrackItemWrapped<T> implements Iterator<T> {

  private final Iterator<? extends TrackItem<? extends T>> items;

  public IteratorTrackItemWrapped(Iterator<? extends TrackItem<? extends T>> items) {
    this.items = items;
  }

  @Override
  public boolean hasNext() {
    return items.hasNext();
  }

  @Override
  public T next() {
    return items.next().get();
  }

  @Override
  public void remove() {
    // Removes the track item whose value next returned last, when the wrapped iterator supports
    // removal.
    items.remove();
  }
}
