package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

/**
 * A cursor, iterator-like data structure for TrackItems. More convenient than using an Iterator<TrackItem<T>>
 * given the close operation.
 */
public interface TrackCursor<I> {
  
  /**
   * Whether this cursor can produce more items.
   */
  public boolean hasNext();
  
  /**
   * Get the next item in the cursor, and move the cursor to the next one.
   * 
   * Contract: precondition hasNext() == true
   */
  public TrackItem<I> next();
  
  /** 
   * Release any resources this cursor occupies. 
   */
  public void close();

}
