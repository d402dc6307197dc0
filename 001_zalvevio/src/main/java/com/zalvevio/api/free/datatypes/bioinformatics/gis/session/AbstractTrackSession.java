package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.SynchronousExecutor;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

/**
 * Base class of the track sessions: holds the tracklet, the granularity and the executor that
 * fetches the data, and answers the blocking data request through the asynchronous one.
 */
public abstract class AbstractTrackSession<D> implements TrackSession<D> {

    private final Tracklet<?> tracklet;
    private final Granularity granularity;
    private final Executor executor;

    public AbstractTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor) {
        this.tracklet = tracklet;
        this.granularity = granularity;
        this.executor = executor;
    }

    @Override
    public Tracklet<?> getTracklet() {
        return tracklet;
    }

    @Override
    public int getLength() {
        return tracklet.getLength();
    }

    @Override
    public Granularity getGranularity() {
        return granularity;
    }

    /**
     * Fetches the data of the interval in the calling thread and returns the complete result.
     * An access failure is thrown as the {@link TrackDataAccessException} it was reported as.
     */
    @Override
    public D getData(int from, int to, Activity activity) throws InterruptedException {
        SingleReference<TrackDataAccessException> errorReceiver = SingleReference.withNull();
        SingleReference<ResultPart<D>> resultReceiver = SingleReference.withNull();
        // The receiver keeps only a complete part and the last reported error. Partial parts are
        // dropped.
        getData(from, to, activity, new TrackSessionResultReceiver<D>(this, errorReceiver, resultReceiver),
                SynchronousExecutor.INSTANCE);
        // Checked before the error and the result are looked at.
        activity.checkStop();
        if (errorReceiver.r != null) {
            throw errorReceiver.r;
        }
        // Null when neither a complete part nor an error was reported.
        return resultReceiver.r == null ? null : resultReceiver.r.getResult();
    }

    @Override
    public void getData(int from, int to, Activity activity, TrackSessionDataHandler<D> handler) {
        // The asynchronous request uses the session's executor. The blocking one passes
        // SynchronousExecutor instead.
        getData(from, to, activity, handler, executor);
    }

    /**
     * Fetches the data of the interval with the given executor and hands the result, in one or more
     * parts, to the handler.
     */
    protected abstract void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler,
                                    Executor executor);
}
