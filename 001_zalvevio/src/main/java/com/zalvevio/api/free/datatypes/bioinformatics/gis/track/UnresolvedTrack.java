package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;

/**
 * Used when instantiating tracks/tracklets at runtime (where no type information is available).
 *
 */
public interface UnresolvedTrack
	extends Track<Object>
{
	UnresolvedTracklet getTracklet(Chromosome chromosome);
}
