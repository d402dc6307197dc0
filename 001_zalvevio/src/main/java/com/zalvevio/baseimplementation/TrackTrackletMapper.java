/*
 * Maps each chromosome of a feature track's genome to a NamedFeatureSource named after the
 * chromosome, whose features come from that chromosome's tracklet in the track given at
 * construction.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.FeatureTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;

final class TrackTrackletMapper implements Mapper<Chromosome, NamedFeatureSource>
{
    final FeatureTrack track;
    TrackTrackletMapper(FeatureTrack t)
    {
        track = t;
    }

    @Override
    public NamedFeatureSource getMappingOf(final Chromosome c)
    {
        return new NamedFeatureSource() {
            @Override
            public FeatureIterable getFeatureIterable()
            {
                // The tracklet is looked up and converted on every call, not when the mapping is
                // made.
                return track.getTracklet(c).asFeatureIterable();
            }

            @Override
            public String getName()
            {
                return c.getName();
            }
        };

    }
}
