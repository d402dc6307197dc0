package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Interface for building feature tracklets for constructing FeatureTracks.
 */
public interface FeatureTrackletBuilder extends Cleanupable
{

	/**
	 * Adds a feature to the tracklet
	 */
	void add(Feature feat);

	/**
	 * Finishes the tracklet.
	 */
	FeatureTracklet finish();
}
