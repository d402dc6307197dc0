/*
 * Variant of the bucket stats session whose asynchronous getData ignores the executor. It computes
 * every bucket on the calling thread and hands the handler one final part, with no partial parts
 * before it.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Stats track session that computes the requested data on the calling thread and
 * delivers it as a single final result.
 */
public class SimpleStatsTrackSession extends StatsBucketTrackSession {

    public SimpleStatsTrackSession(Executor executor, BaseGraphTrackSession baseSession, Granularity granularity) {
        super(executor, baseSession, granularity);
    }

    public SimpleStatsTrackSession(Executor executor, BaseGraphTrackSession baseSession, DoubleStatsData statsData, Granularity granularity) {
        super(executor, baseSession, statsData, granularity);
    }

    @Override
    protected void getData(final int start, final int end, final Activity activity, final TrackSessionDataHandler<Map<Stats, double[]>> handler, Executor executor) {
        try {
            final int length = getLength();
            final Granularity granularity = getGranularity();
            // The request is widened to whole buckets. With level 100, start 150 and end 420 give
            // offset 100, end 500 and 4 entries.
            final int currentOffset = granularity.floor(start);
            final int currentEnd = granularity.ceil(end);
            final int noEntries = (currentEnd - currentOffset) / granularity.level;
            Map<Stats, double[]> result = new EnumMap<Stats, double[]>(Stats.class);
            for (Stats stat : Stats.values()) {
                // The NaN fill marks buckets that have not been computed yet.
                result.put(stat, ArrayTools.createFilled(noEntries, Double.NaN));
            }
            for (int i = 0; i < noEntries; i++) {
                // Buckets are filled one at a time with NullActivity, so the caller's activity
                // shows no progress until it is set to 1 below.
                fillStats(result, currentOffset, i, i + 1, NullActivity.INSTANCE);
            }
            activity.setProgress(1d);
            // The part's end is clamped to the track length because the last bucket may run past
            // it. The value true marks this part as final.
            handler.handleResult(new EagerResultPart(result, currentOffset, Math.min(currentEnd, length), true));
        } catch (TrackDataAccessException e) {
            handler.handleException(e);
        } catch (InterruptedException e) {
            // Interruption reaches the handler wrapped in a TrackDataAccessException instead of
            // being thrown to the caller.
            handler.handleException(TrackDataAccessException.interrupted(e));
        }
    }
}
