/*
 * Counts features of the chosen types in fixed-width buckets along a track, for display as a count
 * graph. Bucket counts are computed either directly or on the supplied thread pool, where they are
 * wrapped in a complete result part or passed to the handler as an exception. The largest bucket
 * count over the whole length is computed on first request and cached.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractCountTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Set;
import java.util.concurrent.Executor;

class FeatureCountTrackSession extends AbstractCountTrackSession {
	
	private final FeatureSource featureSource;
	private final Set<String> featureNames;
	/**
	 * -1 marks that the maximum is not yet computed; getMaxCountIfKnown turns it into null.
	 */
	private int maxCount = -1;
	
	
	public FeatureCountTrackSession(Executor executor, FeatureSource featureSource,
			Set<String> featureTypes, Tracklet<?> tracklet, Granularity granularity) {
		super(tracklet, granularity, executor);
		this.featureSource = featureSource;
		featureNames = featureTypes;
	}
	
	
	public FeatureCountTrackSession(Executor executor, FeatureSource featureSource,
			String featureName, Tracklet<?> tracklet, Granularity granularity) {
		this(executor, featureSource, CreateSet.of(featureName), tracklet, granularity);
	}

		
	@Override
	public Integer getMaxCountIfKnown() {
		if (maxCount != -1) 
			return maxCount;
		
		return null;
	}
	
	
	private void computeMaxCount(Activity activity) throws InterruptedException {
		
		Granularity granularity = getGranularity();
		int numPositions = getLength();
		int max = 0;
		
		// Chunks are clipped at the session length: with length 2500 and level 1000 the counted
		// ranges are 0-1000, 1000-2000 and 2000-2500. Max stays 0 if the length is 0.
		for (int pos = 0; pos < numPositions; pos += granularity.level) {
			
			int countInChunk = featureSource.getFeatureCount( featureNames, 
					pos,  
					Math.min(numPositions, pos + granularity.level) ); 
			
			if (countInChunk > max)
				max = countInChunk;
		}
		
		maxCount = max;
	}
	
	
	@Override
	public int getMaxCount(Activity activity) throws InterruptedException {
		if (maxCount == -1)
			computeMaxCount(activity);
		
		return maxCount;
	}
	
	
	public void close() {
		/* do nothing */
	}
	
	
	public int[] getFeatureCounts(int absStart, int absEnd, Activity activity) throws InterruptedException {
		Granularity granularity = getGranularity();
		
		// With level 100, floor(absStart) 100 and ceil(absEnd) 500, this gives 4 buckets covering
		// 100-200, 200-300, 300-400 and 400-500; unlike computeMaxCount, the last bucket is not
		// clipped to the length.
		int numBuckets = 
			(granularity.ceil(absEnd) - granularity.floor(absStart)) / granularity.level;
		
		int[] counts = new int[numBuckets];
		int start = granularity.floor(absStart);
		
		for (int index = 0; index < numBuckets; index++) {
			// Checked before each bucket, so a stop can end the work between feature-count
			// queries.
			activity.checkStop();
			activity.setProgress((double)index / (double)numBuckets);
			
			counts[index] = featureSource.getFeatureCount(
					featureNames, 
					start + index * granularity.level,
					start +(index+1) * granularity.level);		
		}
		
		activity.setProgress(1.0);
		return counts;
	}
		
	
	protected void getData(final int start, final int end, final Activity activity,
			final TrackSessionDataHandler<int[]> handler, Executor threadPool) 
	{		
		threadPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					Granularity granularity = getGranularity();
					// Runs on the pool thread; the result part reports the bucket-aligned bounds
					// rather than the requested ones.
					int[] counts = getFeatureCounts(start, end, activity);
					
					EagerResultPart resultPart =
						new EagerResultPart(
								counts, granularity.floor(start), granularity.ceil(end), true);
					
					handler.handleResult(resultPart);
											
				} catch (TrackDataAccessException exception) {				
					handler.handleException(exception);
					
				} catch (InterruptedException e) {
					handler.handleException(TrackDataAccessException.interrupted(e));
				}
			}
			
		});
	}


	@Override
	public int[] getData(int start, int end, Activity activity)
			throws InterruptedException {
		return getFeatureCounts(start, end, activity);
	}


}
