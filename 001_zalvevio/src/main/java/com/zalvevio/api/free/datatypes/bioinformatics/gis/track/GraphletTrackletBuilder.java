package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.graphlet.Graphlet;

/**
 * Interface for building graphlet tracklets for constructing GraphletTracks.
 */
public interface GraphletTrackletBuilder extends Cleanupable
{

	/**
	 * Adds a graphlet to the tracklet
	 */
	void add(Graphlet graphlet);

	/**
	 * Finishes the tracklet.
	 */
	GraphletTracklet finish();
}
