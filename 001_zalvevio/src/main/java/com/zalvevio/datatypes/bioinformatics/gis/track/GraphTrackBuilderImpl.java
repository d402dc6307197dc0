/*
 * Builds graph tracks of double-valued sources on a reference genome, handing a new GraphTrackImpl
 * to the shared base builder and finishing it with the single GraphTrackType instance.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.GraphTracklet;

public class GraphTrackBuilderImpl extends AbstractTrackBuilder<DoubleSource, GraphTrack, GraphTracklet>
	implements GraphTrackBuilder {

  GraphTrackBuilderImpl(String _id, Genome _ref) {
    super(_id, new GraphTrackImpl(_ref));
  }

  @Override
  public GraphTrack finish() {
    // Callers pass no type, since every graph track finished here gets GraphTrackType.INSTANCE.
    return finish(GraphTrackType.INSTANCE);
  }
}
