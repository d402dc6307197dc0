/*
 * Base for track sessions that may serve data through an interval cache. When a cache was
 * supplied, getData hands the request to it together with this session, whose getDataDirectly,
 * join, slice and getReturnedInterval the cache can use to fetch, combine and cut result parts.
 * With no cache, getData fetches directly.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache.IntervalCache;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache.IntervalCacheSupport;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;

import java.util.concurrent.Executor;

public abstract class AbstractCachingTrackSession<D> extends AbstractTrackSession<D> implements IntervalCacheSupport<D> {

    /**
     * May be null, in which case every request bypasses caching.
     */
    private IntervalCache<D> cache = null;
    
    public AbstractCachingTrackSession(Tracklet<?> tracklet, Granularity granularity, Executor executor, IntervalCache<D> cache) {
        super(tracklet, granularity, executor);
        this.cache  = cache;
    }

    @Override
    protected void getData(int start, int end, Activity activity, TrackSessionDataHandler<D> handler, Executor labhandling) {
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        IntervalCache localcache = cache;
        if (localcache==null) {
            getDataDirectly(start, end, activity, handler, labhandling);
        } else {
            localcache.getData(start, end, activity, handler, labhandling, this);
        }
    }
    
    @Override
    public abstract void getDataDirectly(int start, int end, Activity activity, TrackSessionDataHandler<D> handler, Executor labhandling);
    @Override
    public abstract ResultPart<D> join(ResultPart<D> p1, ResultPart<D> p2);
    @Override
    public abstract ResultPart<D> slice(ResultPart<D> p1, int start, int end);
    @Override
    public abstract DoubleInt getReturnedInterval(int start, int end);
    
}
