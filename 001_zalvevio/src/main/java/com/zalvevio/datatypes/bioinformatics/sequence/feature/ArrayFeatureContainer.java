package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature container for a subrange of a sequence. Features are stored in a
 * ArrayList.
 */
class ArrayFeatureContainer extends FeatureTreeNode {

	protected List<Feature> features = new ArrayList<Feature>();

    public ArrayFeatureContainer(int from, int to) {
		super(from, to);
	}

	@Override
	protected void cloneFeatures() {
		features = new ArrayList<Feature>(features);
	}

	@Override
	protected List<Feature> getFeaturesLocalClone() {
		return new ArrayList<Feature>(features);
	}

	@Override
	protected List<Feature> getFeaturesLocal() {
		return features;
	}

	@Override
	protected void deleteContainer() {
		features = new ArrayList<Feature>();
	}

	@Override
	protected void addFeatureLocal(Feature feature) {
		features.add(feature);
		// Could check if the lists gets too big. In that case, could do turn
		// into a LazyFullFeatureContainer.
	}

	@Override
	protected void addFeaturesLocal(List<Feature> toAdd) {
		features.addAll(toAdd);
	}

	@Override
	protected boolean deleteFeatureLocal(Feature feature) {
		return features.remove(feature);
	}

	@Override
	protected void deleteAllFeatures() {
		features.clear();
	}

	@Override
	protected FeatureTreeNode createNewContainer(int start, int end) {
		return new ArrayFeatureContainer(start, end);
	}

}
