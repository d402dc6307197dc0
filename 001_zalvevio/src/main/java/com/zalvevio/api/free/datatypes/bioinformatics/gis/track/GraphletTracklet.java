package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

public interface GraphletTracklet extends Tracklet<Graphlet>
{

	/**
	 * The track
	 */
	GraphletTrack getTrack();

	/**
	 * The number of graphlets in the tracklet.
	 */
	public int getGraphletCount();
}
