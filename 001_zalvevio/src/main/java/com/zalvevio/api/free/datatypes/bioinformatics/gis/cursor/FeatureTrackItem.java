/*
 * Wraps one Feature and the Tracklet it came from as a TrackItem, so cursor code can read the
 * item's span without knowing it holds a Feature. The start and end are computed from the
 * feature's region on every call rather than stored, so they follow the current value of f.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * The basic implementation of a {@link TrackItem}.
 */
public class FeatureTrackItem implements TrackItem<Feature> {
  
  /**
   * Not final, unlike tracklet, so code in this package can swap the wrapped feature after
   * construction. It must be non-null for getStart and getEnd to work.
   */
  Feature f;
  
  final Tracklet<Feature> tracklet;

  public FeatureTrackItem(Feature f, Tracklet<Feature> tracklet) {
    this.f = f;
    this.tracklet = tracklet;
  }
  
  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem#get()
   */
  @Override
  public Feature get() {
    return f;
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem#getStart()
   */
  @Override
  public int getStart() {
    // Takes the minimum of the first position, so the start is the lowest bound the region allows.
    return f.getRegion().getFirstPos().getMin();
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem#getEnd()
   */
  @Override
  public int getEnd() {
    // Takes the maximum of the last position, so together with getStart the span covers the
    // region's outermost bounds.
    return f.getRegion().getLastPos().getMax();
  }

  @Override
  public Tracklet<Feature> getTracklet() {
    return tracklet;
  }

}
