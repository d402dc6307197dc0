/*
 * Operations the interval cache needs from a concrete session: fetching a range directly on an
 * executor, the interval a request actually returns, and joining or slicing result parts.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;

import java.util.concurrent.Executor;

public interface IntervalCacheSupport<D> {

    void getDataDirectly(int from, int to, Activity activity, TrackSessionDataHandler<D> handler, Executor exe);

    DoubleInt getReturnedInterval(int from, int to);

    ResultPart<D> join(ResultPart<D> rp1, ResultPart<D> rp2);

    ResultPart<D> slice(ResultPart<D> data, int from, int to);
}
