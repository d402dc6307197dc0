/*
 * Line track session that never produces data: both forms of getData yield a null result for any
 * range.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.LineTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public class NullLineTrackSession extends AbstractTrackSession<Void> implements LineTrackSession {

    public NullLineTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        super((Tracklet) tracklet, granularity, executor);
    }

    /**
     * Nothing is held, so closing does nothing.
     */
    public void close() {
    }

    @Override
    public Void getData(int start, int end, Activity activity) throws InterruptedException {
        // The synchronous form returns null without reading the range or the activity, and this
        // body never throws the declared InterruptedException.
        return null;
    }

    protected void getData(final int start,
                           final int end,
                           Activity activity,
                           TrackSessionDataHandler<Void> dataHandler,
                           Executor executor) {
        // Delivers at once a single complete part spanning start..end with a null payload, so a
        // caller waiting on the handler is released immediately.
        dataHandler.handleResult(new EagerResultPart<Void>(null, start, end, true));
    }
}
