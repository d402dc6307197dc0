package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * A track of expression features.
 */
public interface ExpressionTrack extends Track<Feature> {

    /**
     * Gets a tracklet for a chromosome of the genome.
     * @param chromosome the chromosome whose data to fetch
     * @return a tracklet
     */
    public ExpressionTracklet getTracklet(Chromosome chromosome);

}
