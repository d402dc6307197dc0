package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;

public interface FeatureTracklet extends Tracklet<Feature>
{

	/**
	 * The track
	 */
	FeatureTrack getTrack();

	/**
	 * The number of features in this tracklet, if it is known directly.
	 *
	 * @return the count or null
	 */
	Integer getFeatureCountIfKnown();

	FeatureIterable asFeatureIterable();
}
