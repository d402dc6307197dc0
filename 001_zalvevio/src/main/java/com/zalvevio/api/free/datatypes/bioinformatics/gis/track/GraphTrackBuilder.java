package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;

/**
 * Interface for building graph tracklets for constructing GraphTracks.
 */
public interface GraphTrackBuilder extends TrackBuilder<DoubleSource, GraphTrack, GraphTracklet>
{

	/**
	 * Get the constructed track.
	 */
	public abstract GraphTrack finish();

}
