/*
 * Presents a FeatureTrack as a variant track, taking the genome and the name from the wrapped
 * track. For each chromosome it builds a conversion tracklet over the feature track's tracklet for
 * that chromosome, and passes itself in as the owning track. Copies made through createObjectInner
 * wrap the same feature track rather than duplicating it. Asking for a table model throws
 * UnsupportedOperationException.
 */
package com.zalvevio.api.clc.algorithms.variation.conversion;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

public class VariationInfoConversionTrack extends AbstractTrack<Variant>
    implements
      VariantTrack {
  private static final long serialVersionUID = 1;
  /**
   * Source for every tracklet and copy; the reference is shared with them, not copied.
   */
  private final FeatureTrack featureTrack;

  public VariationInfoConversionTrack(final FeatureTrack featureTrack) {
    // The genome is taken from the wrapped track so both tracks describe the same reference. The
    // cast picks the super constructor that takes a TrackType.
    super(featureTrack.getGenome(), (TrackType) VariantTrackType.INSTANCE);
    this.featureTrack = featureTrack;
    setName(featureTrack.getName());
  }

  /**
   * Computed once when the class loads and returned unchanged by getClassKey.
   */
  private static final String classKey = decode("");

  // XOR-decodes an obfuscated string constant
  private static String decode(final String encoded) {
    // The key cycles with the character index modulo 5, so indexes 0, 5 and 10 share a key. The
    // result is interned so equal results share one String instance.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 106;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 33;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 32;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public String getClassKey() {
    return VariationInfoConversionTrack.classKey;
  }

  @Override
  public VariantTracklet getTracklet(final Chromosome chromosome) {
    // A new tracklet is built on every call and nothing is cached, so two calls for the same
    // chromosome give two distinct wrapper objects.
    return new VariationInfoConversionTracklet(
        featureTrack.getTracklet(chromosome), this);
  }

  @Override
  public VariantTableModel getTableModel() {
    throw new UnsupportedOperationException();
  }

  @Override
  protected Track<Variant> createObjectInner(final Activity context)
      throws InterruptedException {
    // The copy wraps the same featureTrack reference, so both tracks read the same underlying
    // features.
    return new VariationInfoConversionTrack(featureTrack);
  }
}
