/*
 * Wraps one Variant as a track item. Its start and end come from the variant's sequence
 * alteration, and it hands back the tracklet held by the cursor it was built with, so a caller
 * holding only an item can reach the surrounding tracklet.
 */
package com.zalvevio.api.clc.algorithms.variation.conversion;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackItem;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

class VariantTrackItem implements TrackItem<Variant> {
  final Variant variant;
  final VariationInfoConversionCursor cursor;
  
  VariantTrackItem(final VariationInfoConversionCursor cursor, final Variant variant) {
    this.cursor = cursor;
    this.variant = variant;
  }
  
  @Override
  public Variant get() {
    return variant;
  }
  
  @Override
  public int getStart() {
    return variant.getSequenceAlteration().getStart();
  }
  
  @Override
  public int getEnd() {
    return variant.getSequenceAlteration().getEnd();
  }
  
  /**
   * Reads the cursor's field each time it is called, so the result is whatever tracklet that
   * cursor holds at that moment.
   */
  public Tracklet<Variant> getTracklet() {
    return cursor.variantTracklet;
  }
}
