/*
 * Cached interval in one of three states, fixed by the constructor used: complete when a result
 * part is held, pending when only a handler waits for data, missing when neither is set. A held
 * result takes precedence, so an interval with both a result and a handler counts as complete
 * rather than pending.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

public class  TrackDataInterval<D> {

    private final int start;
    private final int end;
    private ResultPart<D> res;
    private IntervalCacheDataHandler<D> handler;

    public TrackDataInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public TrackDataInterval(int start, int end, ResultPart<D> res) {
        this.start = start;
        this.end = end;
        this.res = res;
    }

    public TrackDataInterval(int start, int end, IntervalCacheDataHandler<D> handler) {
        this.start = start;
        this.end = end;
        this.handler = handler;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public ResultPart<D> getResultPart() { return res; }

    public IntervalCacheDataHandler<D> getHandler() { return handler; }

    public boolean isMissing() {
        return res == null ? handler == null : false;
    }

    public boolean isPending() {
        return res == null ? handler != null : false;
    }

    public boolean isComplete() {
        return res != null;
    }
}
