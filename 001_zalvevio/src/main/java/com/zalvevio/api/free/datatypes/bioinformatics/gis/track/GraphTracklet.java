package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.sources.DoubleSource;

public interface GraphTracklet extends Tracklet<DoubleSource>
{

	/**
	 * The track
	 */
	GraphTrack getTrack();

	/**
	 * The values of this tracklet as a DoubleSource
	 */
	DoubleSource asDoubleSource();
}
