/*
 * Builds variant tracks on a reference genome, passing a new VariantTrackImpl to the shared base
 * builder and finishing it with VariantTrackType.INSTANCE.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.VariantTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

public class VariantTrackBuilderImpl extends AbstractTrackBuilder<Variant, VariantTrack, VariantTracklet>
	implements VariantTrackBuilder {

  VariantTrackBuilderImpl(String _id, Genome _ref) {
    // The track exists from construction on, tied to the given genome.
    super(_id, new VariantTrackImpl(_ref));
  }

  @Override
  public VariantTrack finish() {
    return super.finish(VariantTrackType.INSTANCE);
  }

  public VariantTrack finish(String id) {
    // Uses the same fixed type as finish(), and also hands the given id to the base finish.
    return super.finish(VariantTrackType.INSTANCE, id);
  }
}
