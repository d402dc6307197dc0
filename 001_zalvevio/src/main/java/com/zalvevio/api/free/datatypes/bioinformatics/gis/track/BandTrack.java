package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * A track of bands (features shown as coloured bands along the chromosomes).
 */
public interface BandTrack extends Track<Feature> {

    /**
     * Narrows the tracklet type of Track.getTracklet to BandTracklet.
     */
    public BandTracklet getTracklet(Chromosome chromosome);

}
