/*
 * Builds a band track for a genome: the constructor hands the name and a new BandTrackImpl to
 * AbstractTrackBuilder, and finish completes it under BandTrackType.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrackBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.BandTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public class BandTrackBuilderImpl extends AbstractTrackBuilder<Feature, BandTrack, BandTracklet> implements BandTrackBuilder {

    /**
     * Package-private, so only code in this package can create the builder; each builder wraps its
     * own new track.
     */
    BandTrackBuilderImpl(String name, Genome genome) {
        super(name, new BandTrackImpl(genome));
    }

    @Override
    public BandTrack finish() {
        // Casting to TrackType selects the superclass finish that takes a type, and its result is
        // cast back to BandTrack.
        return (BandTrack) super.finish((TrackType) BandTrackType.INSTANCE);
    }
}
