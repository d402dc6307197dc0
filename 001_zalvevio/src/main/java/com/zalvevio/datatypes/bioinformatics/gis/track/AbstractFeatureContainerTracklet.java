/*
 * Keeps a chromosome's features in a feature container that is loaded on demand. initFeatures
 * checks the container out, adds every feature from an iterator, reports progress to an Activity
 * and checks the container back in. While it runs it calls three hooks that subclasses can
 * override: one before the loop, one per feature and one after. copyFields fills a target tracklet
 * by the same route, and getCursor and getFeatureCountIfKnown read the container filtered by the
 * subclass's feature types.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.cursor.TrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.FeatureSourceTrackCursor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.ContainerFeatureSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

import java.util.Iterator;
import java.util.Set;

/**
 * 
 * Abstract implementation of tracklets meant for feature containers
 * 
 * 
 */
abstract class AbstractFeatureContainerTracklet extends AbstractLazyTracklet<FeatureContainer, Feature> {

	private static final long	serialVersionUID	= 1L;

	AbstractFeatureContainerTracklet() {	// package-protected for serialization only
		
	}
	
	
	/**
	 * Creates tracklet with empty data container
	 */
	AbstractFeatureContainerTracklet(Chromosome parent) {
		super(parent);
	}

	/**
	 * Feature types that getCursor and getFeatureCountIfKnown filter the container by.
	 */
	abstract Set<String> getFeatureTypes();
	
	/**
	 * Initializes this tracklet with a container of the given features
	 */
	final void initFeatures(Iterator<Feature> features, Integer featureCount, Integer length, Activity activity) throws InterruptedException {
		FeatureContainer featureContainer = checkOutData();
		
		// A known featureCount gives progress as features added over that count. Without a count,
		// a known length gives progress as furthest end position over length. With neither,
		// progress is set to NaN, meaning indeterminate.
		int featureCountEstimated = 0; 
		if (featureCount != null) featureCountEstimated = featureCount;
		else if (length == null) activity.setProgress(Double.NaN);
		int featuresAdded = 0;
		int totalLength = 0;
		initFeaturesStart();
		while (features.hasNext()) {
			
			Feature feature = features.next();
			
			featureContainer.add(feature);
			initFeatures(feature);
			++featuresAdded;
			
			// May throw InterruptedException, which leaves the loop before checkInData and
			// initFeaturesDone run.
			activity.checkStop();
			
			if (featureCountEstimated > 0) {
				activity.setProgress((double) featuresAdded/(double) featureCountEstimated);
			} else if (length != null) {
				// Keeps the largest end seen so far, so progress never drops when features are out
				// of order. A null feature counts as 0. With length 1000 and furthest end 250,
				// progress is 0.25.
				totalLength = Math.max(totalLength, feature != null ? feature.getRegion().getLastPos().getMax() : 0);
				activity.setProgress(((double) totalLength)/((double) length));
			} 
		}
		checkInData(featureContainer);
		initFeaturesDone();
		// Set to 1.0 even when the count or length estimate was off.
		activity.setProgress(1.0);
	}

	protected void initFeaturesStart() {}
	
	protected void initFeatures(Feature feature) {}
	
	protected void initFeaturesDone() {}
	
	@Override
	protected final FeatureContainer createDataObject() {
		// Called through the data reference when the container is first needed; sized by the
		// tracklet length.
		return FactoryManager.getInstance().getFeatureContainerFactory().createFeatureContainer(getLength());
	}

	/**
	 * Copies the fields and features of this tracklet into the given tracklet; this is intended to be used in sub-classes' createObjectInner() method.
	 * 
	 * @param targetTracklet
	 *            the tracklet to copy to
	 */
	protected void copyFields(AbstractFeatureContainerTracklet targetTracklet, Activity process) throws InterruptedException {
		// Gives the target its own fresh data reference, so the features below go into a separate
		// container.
		super.copyFields(targetTracklet);
		FeatureContainer features = checkOutData();
		targetTracklet.initFeatures(
				IteratorTools.getMappedIterator(features.getIterator(), new Mapper<Feature, Feature>() {

			@Override
			public Feature getMappingOf(Feature value) {
				// Each source feature is wrapped in a new Feature built from it, so the target
				// holds distinct Feature objects.
				return new Feature(value);
			}

		}), features.getFeatureCount(), getLength(), process);
	}

	@Override
	public final TrackCursor<Feature> getCursor() {
		ContainerFeatureSource source = new ContainerFeatureSource(checkOutData(), getLength());
		return (TrackCursor) new FeatureSourceTrackCursor(source, getFeatureTypes(), this);
	}
	
	public final Integer getFeatureCountIfKnown() {
		// Counts only this tracklet's feature types between 0 and the chromosome length.
		return checkOutData().getFeatureCount(getFeatureTypes(), 0, getChromosome().getLength());
	}
	
}
