package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps the data that a track session fetched for intervals of its tracklet, so that a request for
 * data inside a fetched interval is answered from the cache, and a request inside an interval
 * being fetched waits for that fetch instead of starting another.
 */
public class IntervalCache<D> {

    private final int maxIntervals;
    /**
     * Holds pending and complete intervals. Complete ones are in order of use, least recent first,
     * so eviction takes them from the front.
     */
    private final List<TrackDataInterval<D>> intervals = new ArrayList<TrackDataInterval<D>>();

    /**
     * @param maxIntervals the number of complete intervals kept; the oldest are dropped first
     */
    public IntervalCache(int maxIntervals) {
        this.maxIntervals = maxIntervals;
    }

    /**
     * Hands the data of the interval from start to end to the handler: from the cache when an
     * interval holds it, else by a fetch through the support, whose result is kept.
     */
    public void getData(int start, int end, final Activity activity, TrackSessionDataHandler<D> handler,
                        Executor executor, IntervalCacheSupport<D> support) {
        IntervalCacheCall<D> call = new IntervalCacheCall<D>(start, end, handler, executor);
        ResultPart<D> cached = null;
        IntervalCacheDataHandler<D> fetchHandler = null;
        DoubleInt fetchInterval = null;
        synchronized (this) {
            for (TrackDataInterval<D> interval : intervals) {
                // The first interval holding the request decides. If that interval is neither
                // complete nor pending, a new fetch starts.
                if (interval.getStart() <= start && interval.getEnd() >= end) {
                    if (interval.isComplete()) {
                        cached = interval.getResultPart();
                        // most recently used last
                        intervals.remove(interval);
                        intervals.add(interval);
                    } else if (interval.isPending()) {
                        interval.getHandler().addCall(call);
                        // The joined call gets its parts from the handler of the running fetch.
                        activity.setProgress(0.0);
                        return;
                    }
                    break;
                }
            }
            if (cached == null) {
                // The support may fetch a wider interval than requested. The whole returned
                // interval is what the cache keeps.
                fetchInterval = support.getReturnedInterval(start, end);
                fetchHandler = new IntervalCacheDataHandler<D>(this, support);
                TrackDataInterval<D> pending = new TrackDataInterval<D>(fetchInterval.n1, fetchInterval.n2, fetchHandler);
                fetchHandler.setInterval(pending);
                fetchHandler.addCall(call);
                // Added under the lock so that a concurrent request inside this interval joins the
                // fetch instead of starting another.
                intervals.add(pending);
            }
        }
        if (cached != null) {
            call.addPart(cached, support);
            activity.setProgress(1.0);
            return;
        }
        CacheActivity fetchActivity = new CacheActivity(activity) {
            @Override
            protected void stateChanged() {
                activity.setProgress(getProgress());
            }
        };
        // Started outside the lock. The handler may call completed or failed, which take the cache
        // lock, from another thread.
        support.getDataDirectly(fetchInterval.n1, fetchInterval.n2, fetchActivity, fetchHandler, executor);
    }

    /**
     * Replaces the pending entry with the range the result covers. It then drops the least
     * recently used complete intervals until at most maxIntervals remain: with a limit of 2 and
     * three complete, the first in the list goes. Pending intervals are never dropped here.
     */
    synchronized void completed(TrackDataInterval<D> pending, ResultPart<D> result) {
        intervals.remove(pending);
        intervals.add(new TrackDataInterval<D>(result.getStart(), result.getEnd(), result));
        int complete = 0;
        for (TrackDataInterval<D> interval : intervals) {
            if (interval.isComplete()) {
                complete++;
            }
        }
        Iterator<TrackDataInterval<D>> it = intervals.iterator();
        while (complete > maxIntervals && it.hasNext()) {
            if (it.next().isComplete()) {
                it.remove();
                complete--;
            }
        }
    }

    /**
     * With the pending entry gone, the next request for this interval starts a new fetch.
     */
    synchronized void failed(TrackDataInterval<D> pending) {
        intervals.remove(pending);
    }
}
