/*
 * Tracklet of Feature items whose getTrack narrows the owning track to ExpressionTrack.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface ExpressionTracklet extends Tracklet<Feature>
{

	/**
	 * The track
	 */
	ExpressionTrack getTrack();

}
