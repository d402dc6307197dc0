/*
 * Answers every range request for an unresolved tracklet at once, without reading any data, so
 * callers waiting on the session are released right away.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.UnresolvedTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.UnresolvedTracklet;

import java.util.concurrent.Executor;

/**
 * An UnresolvedTrackSession which always returns a complete, empty result.
 */
public class UnresolvedResultTrackSession extends AbstractTrackSession<Object> implements UnresolvedTrackSession {

    public UnresolvedResultTrackSession(UnresolvedTracklet tracklet, Granularity granularity, Executor executor) {
        // Only an UnresolvedTracklet is accepted; the raw cast passes it to the generic superclass
        // constructor.
        super((Tracklet) tracklet, granularity, executor);
    }

    /**
     * No resources are held, so close has nothing to do.
     */
    public void close() {
    }

    /**
     * The part is delivered on the calling thread before this method returns, and the activity is
     * left untouched.
     */
    protected void getData(final int start,
                           final int end,
                           Activity activity,
                           TrackSessionDataHandler<Object> dataHandler,
                           Executor executor) {
        final ResultPart<Object> resultPart = new ResultPart<Object>() {
            @Override
            public int getStart() {
                return start;
            }

            @Override
            public int getEnd() {
                return end;
            }

            @Override
            public Object getResult() {
                // The payload is null, so handlers must accept a null result from this session.
                return null;
            }

            @Override
            public boolean isComplete() {
                // Complete from the start, since there is nothing further to fetch for the range.
                return true;
            }
        };
        dataHandler.handleResult(resultPart);
    }
}
