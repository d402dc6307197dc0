package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.List;

/**
 * An object on which features can be added or removed.
 */
interface FeatureEditor {

	/**
	 * Add a feature.
	 */
	public void addFeature(
		Feature feature
	);

	/**
	 * Remove a specific feature from the container. Return true if the feature
	 * was present
	 */
	public boolean deleteFeature(
		Feature feature
	);

	public boolean addFeaturesInRange(
		int nonEmptyBegin,
		int start,
		int end,
		List<Feature> deletedFeatures,
		List<Feature> undoOps
	);

	@Deprecated
	public boolean addFeaturesInRange(
		int start,
		int end,
		List<Feature> deletedFeatures,
		List<Feature> undoOps
	);

	/**
	 * Deletes all features within an Intervals.Range from and including start
	 * and end, and stores them in deletedFeatures and stores the inverse
	 * operation which will restore the deleted features in undoOps.
	 */
	@Deprecated
	public boolean deleteFeaturesInRange(
		int from,
		int end,
		List<Feature> deletedFeatures,
		List<Feature> undoOps
	);

}
