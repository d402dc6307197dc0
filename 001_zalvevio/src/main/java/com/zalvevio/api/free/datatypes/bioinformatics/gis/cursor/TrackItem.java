package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

/**
 * The basic item of a {@link TrackCursor}, alike a {@link Feature}
 * with additional information to navigate and work with the data in a
 * {@link TrackCursor}.
 */
public interface TrackItem<I> {
  
  /**
   * The item contained in this item. 
   */
  public I get();

  public int getStart();

  public int getEnd();
  
  public Tracklet<I> getTracklet();

}
