/*
 * Hands the parts of one fetch started by IntervalCache.getData to the calls waiting on that
 * fetch, each on its call's own executor. On a complete part the cache first swaps the pending
 * interval for the result; on failure it drops the interval and every waiting call gets the
 * exception.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the data of one fetch of an {@link IntervalCache} and hands each part to the calls that
 * wait for data in the fetched interval. When the fetch is complete the cache keeps the result.
 */
class IntervalCacheDataHandler<D> implements TrackSessionDataHandler<D> {

    private final IntervalCache<D> cache;
    private final IntervalCacheSupport<D> support;
    private final List<IntervalCacheCall<D>> calls = new ArrayList<IntervalCacheCall<D>>();
    /**
     * The pending interval the cache created for this fetch, set before the fetch starts.
     */
    private TrackDataInterval<D> interval;

    IntervalCacheDataHandler(IntervalCache<D> cache, IntervalCacheSupport<D> support) {
        this.cache = cache;
        this.support = support;
    }

    synchronized void setInterval(TrackDataInterval<D> interval) {
        this.interval = interval;
    }

    synchronized void addCall(IntervalCacheCall<D> call) {
        calls.add(call);
    }

    @Override
    public void handleResult(final ResultPart<D> part) {
        if (part.isComplete()) {
            TrackDataInterval<D> done;
            synchronized (this) {
                done = interval;
            }
            // Done before the calls are copied: once the pending interval is gone, no new call
            // joins this handler, so the copy holds every waiting call.
            cache.completed(done, part);
        }
        List<IntervalCacheCall<D>> waiting;
        synchronized (this) {
            waiting = new ArrayList<IntervalCacheCall<D>>(calls);
            if (part.isComplete()) {
                // Partial parts keep the calls, which still wait for the rest of their range.
                calls.clear();
            }
        }
        for (final IntervalCacheCall<D> call : waiting) {
            // Ends are exclusive: a part 0..100 and a call 100..200 share no position.
            if (part.getEnd() <= call.getStart() || part.getStart() >= call.getEnd()) {
                continue;
            }
            call.getExecutor().execute(new Runnable() {
                public void run() {
                    call.addPart(part, support);
                }
            });
        }
    }

    @Override
    public void handleException(TrackDataAccessException exception) {
        List<IntervalCacheCall<D>> waiting;
        TrackDataInterval<D> failed;
        synchronized (this) {
            waiting = new ArrayList<IntervalCacheCall<D>>(calls);
            calls.clear();
            failed = interval;
        }
        // Dropping the pending interval lets a later request start a new fetch.
        cache.failed(failed);
        for (IntervalCacheCall<D> call : waiting) {
            call.getHandler().handleException(exception);
        }
    }
}
