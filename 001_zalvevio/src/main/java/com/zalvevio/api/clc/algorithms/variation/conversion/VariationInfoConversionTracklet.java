/*
 * Serves one chromosome of a conversion track. It keeps that chromosome's FeatureTracklet and the
 * VariantTrack that owns it. Each getCursor call wraps the feature tracklet's cursor in a
 * VariationInfoConversionCursor that is also handed this tracklet, and a VariantTrackItem built on
 * such a cursor reads its tracklet back through it. Creating a track session throws
 * UnsupportedOperationException, and the variant count is reported as null.
 */
package com.zalvevio.api.clc.algorithms.variation.conversion;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.util.concurrent.Executor;

class VariationInfoConversionTracklet extends AbstractTracklet<Variant>
    implements
      VariantTracklet {
  private static final long serialVersionUID = 1;
  private final FeatureTracklet featureTracklet;
  private final VariantTrack variantTrack;

  VariationInfoConversionTracklet(final FeatureTracklet featureTracklet,
      final VariantTrack variantTrack) {
    // The chromosome is taken from the feature tracklet so the wrapper and its source always
    // describe the same chromosome.
    super(featureTracklet.getChromosome());
    this.featureTracklet = featureTracklet;
    this.variantTrack = variantTrack;
  }

  @Override
  public VariantTrack getTrack() {
    return variantTrack;
  }

  public TrackSession<?> createTrackSession(final Executor executor,
      final Granularity minGranularity) {
    throw new UnsupportedOperationException();
  }

  @Override
  public TrackCursor<Variant> getCursor() {
    // Each call builds a new wrapper around whatever cursor featureTracklet returns, with this
    // tracklet as its owner.
    return new VariationInfoConversionCursor(featureTracklet.getCursor(), this);
  }

  /**
   * Computed once when the class loads through this class's own decode, which differs from the
   * track's decode only in its five key values.
   */
  private static final String classKey = decode("");

  // XOR-decodes an obfuscated string constant
  private static String decode(final String encoded) {
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String getClassKey() {
    return VariationInfoConversionTracklet.classKey;
  }

  /**
   * Callers get null instead of a number, so they must treat the count as unknown and not unbox
   * it.
   */
  public Integer getVariantCount() {
    return null;
  }

  @Override
  protected Tracklet<Variant> createObjectInner(final Activity context)
      throws InterruptedException {
    // The copy shares both the feature tracklet and the owning track with this instance.
    return new VariationInfoConversionTracklet(featureTracklet, variantTrack);
  }
}
