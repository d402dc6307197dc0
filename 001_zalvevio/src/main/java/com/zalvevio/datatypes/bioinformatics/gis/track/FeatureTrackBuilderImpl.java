/*
 * Builds feature tracks on a reference genome by handing a new FeatureTrackImpl to the shared base
 * builder; each finish overload stores the feature types on that track before the base class
 * completes it with a matching FeatureTrackType.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Set;

public class FeatureTrackBuilderImpl extends AbstractTrackBuilder<Feature, FeatureTrack, FeatureTracklet>
	implements FeatureTrackBuilder {

  /**
   * Package-private, so only code in this package creates these builders; the FeatureTrackImpl
   * supplied here is what the casts in both finish methods rely on.
   */
  FeatureTrackBuilderImpl(String _id, Genome _ref) {
    super(_id, new FeatureTrackImpl(_ref));
  }

  /** Finishes the track, recording the given feature types on it. */
  @Override
  public FeatureTrack finish(Set<String> featureTypes) {
    ((FeatureTrackImpl) track).setFeatureTypes(featureTypes);
    // The type passed on is derived from the same set, so the stored feature types and the track
    // type agree.
    return super.finish(FeatureTrackType.of(featureTypes));
  }

  /** Finishes the track, recording the feature types of the given type on it. */
  @Override
  public FeatureTrack finish(FeatureTrackType featureTrackType) {
    ((FeatureTrackImpl) track).setFeatureTypes(featureTrackType.getFeatureTypes());
    return super.finish(featureTrackType);
  }
}
