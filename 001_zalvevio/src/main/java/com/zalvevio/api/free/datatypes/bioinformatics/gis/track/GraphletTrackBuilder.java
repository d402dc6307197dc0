package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

/**
 * Interface for building graphlet tracklets for constructing GraphletTracks.
 */
public interface GraphletTrackBuilder extends TrackBuilder<Graphlet, GraphletTrack, GraphletTracklet>
{

	/**
	 * Get the constructed track.
	 */
	public abstract GraphletTrack finish();
	public abstract GraphletTrack finish(String name);
}
