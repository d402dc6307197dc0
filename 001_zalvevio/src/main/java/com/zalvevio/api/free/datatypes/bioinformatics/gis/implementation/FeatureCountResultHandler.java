/*
 * Receives Feature results for a counting session and turns each one into a count result for the
 * downstream handler. Every result is processed on the given executor, while exceptions are
 * forwarded at once on the caller's thread. The bucket map is shared between runs and locked while
 * it is updated, so concurrent results are applied one at a time.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Collections;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.Executor;

class FeatureCountResultHandler implements TrackSessionDataHandler<Iterator<Feature>> {
	final Activity countAct;
	final Granularity gr;
	final int end;
	final int start;
	final Executor executor;
	final TrackSessionDataHandler handler;
	/**
	 * Running counts per bucket, shared across every result this handler processes. It is both the
	 * lock and the data being updated.
	 */
	final SortedMap bucket2Count;
	final FeatureCountSession session;

 	FeatureCountResultHandler(FeatureCountSession session, TrackSessionDataHandler handler, SortedMap bucket2Count, int start, int end, Activity countAct, Granularity gr, Executor executor){
		this.session = session;
		this.handler = handler;
		this.bucket2Count = bucket2Count;
		this.start = start;
		this.end = end;
		this.countAct = countAct;
		this.gr = gr;
		this.executor = executor;
	}

	@Override
	public void handleException(TrackDataAccessException ex){
		// This bypasses the executor, so an exception can reach the handler before results that
		// were queued earlier.
		this.handler.handleException(ex);
	}

	@Override
	public void handleResult(final ResultPart<Iterator<Feature>> result) {
		Runnable updateResultRunnable = new Runnable() {
			@Override
			public void run() {
				synchronized (bucket2Count) {
					try {
						// Incomplete or partial results are counted without progress reporting.
						// For example, with start 100 and end 500, a complete result covering
						// 0–1000 clears the map and reports to countAct. A complete result
						// covering only 0–300 adds to the existing counts.
						Activity act = NullActivity.INSTANCE;
						// a complete result covering the whole requested range replaces the previous counts
						if(result.isComplete() && result.getStart() <= start && end <= result.getEnd()) {
							bucket2Count.clear();
							act = countAct;
						}

						session.updateBucket2Count(result, bucket2Count, act);
						// Copies the counts so the handler gets a snapshot that later runs will
						// not change while they keep updating bucket2Count.
						SortedMap newBucket2Count = Collections.synchronizedSortedMap(new TreeMap<>());
						newBucket2Count.putAll(bucket2Count);
						// The range is snapped outward to granularity boundaries, and the end is
						// capped at the session length.
						ResultPart refinedResultPart = 
								new CountResultPart(gr.floor(start), Math.min(session.getLength(), gr.ceil(end)), result.isComplete(), newBucket2Count, session.getGranularity());

						handler.handleResult(refinedResultPart);
					} catch(TrackDataAccessException ex){
						handler.handleException(ex);
					} catch(InterruptedException ex){
						handler.handleException(TrackDataAccessException.interrupted(ex));
					}
				}
			}
		};
		// Returns straight away; counting and delivery to the handler happen whenever the executor
		// runs the task.
		this.executor.execute(updateResultRunnable);
	}
}
