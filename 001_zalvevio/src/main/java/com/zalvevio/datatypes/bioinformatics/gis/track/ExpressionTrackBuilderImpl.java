/*
 * Builds an expression track for a genome: the constructor passes the name and a new
 * ExpressionTrackImpl to AbstractTrackBuilder, and finish completes it under ExpressionTrackType.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public class ExpressionTrackBuilderImpl extends AbstractTrackBuilder<Feature, ExpressionTrack, ExpressionTracklet> implements ExpressionTrackBuilder {

    /**
     * Package-private, so builders are created only from this package, each around its own new
     * track.
     */
    ExpressionTrackBuilderImpl(String name, Genome genome) {
        super(name, new ExpressionTrackImpl(genome));
    }

    @Override
    public ExpressionTrack finish() {
        // The TrackType cast selects the superclass finish that takes a type, and the returned
        // track is cast back to ExpressionTrack.
        return (ExpressionTrack) super.finish((TrackType) ExpressionTrackType.INSTANCE);
    }
}
