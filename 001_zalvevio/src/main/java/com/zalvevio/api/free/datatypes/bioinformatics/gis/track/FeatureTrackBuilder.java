package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Set;

public interface FeatureTrackBuilder extends TrackBuilder<Feature, FeatureTrack, FeatureTracklet>
{

	/**
	 * Get the constructed track.
	 * <p>
	 * Please note that the builder object will probably be 'finished'
	 * after a call to this method.
	 */
	public abstract FeatureTrack finish(Set<String> featureTypes);

	public abstract FeatureTrack finish(FeatureTrackType type);

}
