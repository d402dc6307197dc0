/*
 * Builds match tracks of scattered local alignments on a reference genome, passing a new
 * MatchTrackImpl to the shared base builder and finishing it with MatchTrackType.INSTANCE.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.MatchTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

public class MatchTrackBuilderImpl extends AbstractTrackBuilder<ScatteredLocalAlignment, MatchTrack, MatchTracklet>
	implements MatchTrackBuilder {

  MatchTrackBuilderImpl(String _id, Genome _ref) {
    // The track exists from construction on, tied to the given genome.
    super(_id, new MatchTrackImpl(_ref));
  }

  @Override
  public MatchTrack finish() {
    return super.finish(MatchTrackType.INSTANCE);
  }

  public MatchTrack finish(String id) {
    // Uses the same fixed type as finish(), and also hands the given id to the base finish.
    return super.finish(MatchTrackType.INSTANCE, id);
  }
}
