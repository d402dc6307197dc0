package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import java.util.NoSuchElementException;

public class TrackCursorTools {
  
  /**
   * Private constructor of utility class
   */
  private TrackCursorTools() {
    // utility class
  }
  
  /**
   * Wrap a single TrackItem in a TrackCursor
   */
  public static <I> TrackCursor<I> singleton(final TrackItem<I> item) {
    return new TrackCursor<I>() {

      private TrackItem<I> next = item;
      
      @Override
      public boolean hasNext() {
        return next != null;
      }

      @Override
      public TrackItem<I> next() {
        if(next == null) {
          throw new NoSuchElementException();
        }
        TrackItem<I> i = next;
        next = null;
        return i;
      }

      @Override
      public void close() {
        // no underlying source to close.
      }
    };
  }

}
