/*
 * Tracks one cached data request over a fixed interval and feeds its handler as parts arrive. Each
 * part is cut to the interval, joined onto everything delivered so far through the support object,
 * and the joined result goes to the handler. Once a complete result covers the whole interval,
 * later parts are ignored. The methods are synchronized, so parts arriving from several threads
 * are handled one at a time.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

import java.util.concurrent.Executor;

class IntervalCacheCall<D> {

    private final int start;
    private final int end;
    private final TrackSessionDataHandler<D> handler;
    private final Executor executor;
    /**
     * Accumulated result last given to the handler, or null before the first part.
     */
    private ResultPart<D> lastReturned;

    public IntervalCacheCall(int start, int end, TrackSessionDataHandler<D> handler, Executor executor) {
        this.start = start;
        this.end = end;
        this.handler = handler;
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public synchronized boolean isDone() {
        // For a request of 10 to 20, a complete part spanning 8 to 25 counts as done, but one
        // spanning 12 to 20 does not.
        return lastReturned != null && lastReturned.isComplete() && lastReturned.getStart() <= start && lastReturned.getEnd() >= end;
    }

    public synchronized void addPart(ResultPart<D> rp, IntervalCacheSupport<D> support) {
        if (isDone()) {
            return;
        }
        // Trim parts reaching outside the requested interval
        if (rp.getEnd() > end || rp.getStart() < start) {
            // For a request of 10 to 20, a part from 5 to 15 is cut to 10 to 15.
            rp = support.slice(rp, Math.max(start, rp.getStart()), Math.min(end, rp.getEnd()));
        }
        if (lastReturned != null) {
            // The handler always receives the running total, not just the new part.
            rp = support.join(lastReturned, rp);
        }
        handler.handleResult(rp);
        lastReturned = rp;
    }

    public int getStart() { return start; }

    public int getEnd() { return end; }

    public TrackSessionDataHandler<D> getHandler() { return handler; }

}
