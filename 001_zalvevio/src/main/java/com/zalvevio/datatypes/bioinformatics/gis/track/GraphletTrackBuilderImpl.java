/*
 * Builds graphlet tracks on a reference genome: a new GraphletTrackImpl goes to the shared base
 * builder, and both finish methods complete it with GraphletTrackType.INSTANCE.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphletTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

public class GraphletTrackBuilderImpl extends AbstractTrackBuilder<Graphlet, GraphletTrack, GraphletTracklet> implements GraphletTrackBuilder {

  /**
   * The track exists from construction on, tied to the given genome.
   */
  GraphletTrackBuilderImpl(String _id, Genome _ref) {
    super(_id, new GraphletTrackImpl(_ref));
  }

  public GraphletTrack finish() {
    return super.finish(GraphletTrackType.INSTANCE);
  }

  public GraphletTrack finish(String id) {
    // Uses the same fixed type as finish(), and also hands the given id to the base finish.
    return super.finish(GraphletTrackType.INSTANCE, id);
  }
}
