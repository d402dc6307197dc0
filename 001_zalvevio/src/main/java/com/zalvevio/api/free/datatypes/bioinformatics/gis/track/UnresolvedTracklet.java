package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

/**
 * Used when instantiating tracks/tracklets at runtime (where no type information is available).
 *
 */
public interface UnresolvedTracklet
	extends Tracklet<Object>
{
}
