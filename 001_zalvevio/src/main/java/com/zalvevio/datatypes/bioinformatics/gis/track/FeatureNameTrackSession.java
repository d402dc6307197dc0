/*
 * Supplies, for a requested range, the features whose names are in a fixed set, at single-position
 * granularity. The asynchronous getData answers in one step on the calling thread: it wraps the
 * range in a result part that is already complete, sets progress to 1 and hands that part to the
 * handler. Features are fetched only when the handler reads the result, and each call to getResult
 * queries the feature source again, so every call yields a fresh iterator.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

class FeatureNameTrackSession extends AbstractTrackSession<Iterator<Feature>> {

    protected final FeatureSource featureSource;
    protected final Set<String> featureNames;

    public FeatureNameTrackSession(Executor executor, FeatureSource featureSource, String featureName, Tracklet<?> tracklet) {
        // Wraps the single name in a set, so both constructors share one field and one query path.
        this(executor, featureSource, CreateSet.of(featureName), tracklet);
    }

    public FeatureNameTrackSession(Executor executor, FeatureSource featureSource, Set<String> featureNames, Tracklet<?> tracklet) {
        // The raw cast lets a tracklet of any element type reach the superclass; Granularity.ONE
        // makes each position its own bucket.
        super((Tracklet) tracklet, Granularity.ONE, executor);
        this.featureSource = featureSource;
        this.featureNames = featureNames;
    }

    protected final void getData(final int start, final int end, final Activity activity,  final TrackSessionDataHandler<Iterator<Feature>> handler, final Executor executor) {

        ResultPart<Iterator<Feature>> resultPart = new ResultPart<Iterator<Feature>>() {
            @Override
            public Iterator<Feature> getResult() {
                return featureSource.getFeatureIterator(featureNames, start, end);
            }

            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public boolean isComplete() {
                return true;
            }
        };

        activity.setProgress(1.0);

        handler.handleResult(resultPart);
    }

    public void close() {

    }


}
