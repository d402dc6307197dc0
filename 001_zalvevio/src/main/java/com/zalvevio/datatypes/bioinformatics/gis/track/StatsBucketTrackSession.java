/*
 * Serves the min, average and max of each bucket of a track at a chosen granularity. Without stats
 * data, fillStats reads each bucket's raw values from the base session. With DoubleStatsData, it
 * merges runs of precomputed finer buckets, and the constructor requires that data to cover the
 * whole base track at a granularity no coarser than the requested one. Both getData methods widen
 * the request to whole buckets and fill it through fillStats; the asynchronous one runs on the
 * executor and streams parts to the handler. getItem and getItemDescription then read and describe
 * one bucket of such a result.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation.EagerResultPart;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.AbstractPositionalTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.BaseGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Stats;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.StatsGraphTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.TrackSessionDataHandler;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackDataAccessException;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gets chromosomal positional stats data layers for a certain track by means of a
 * base graph track session.
 */
class StatsBucketTrackSession extends AbstractPositionalTrackSession<Map<Stats, double[]>, Map<Stats, Double>>
        implements StatsGraphTrackSession {

    /** Encoded string constants, decoded at class initialization. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private final BaseGraphTrackSession baseSession;
    private final DoubleStatsData statsData;

    public StatsBucketTrackSession(Executor executor, final BaseGraphTrackSession baseSession, Granularity granularity) {
        // Null stats data makes fillStats and getMinMax fall back to the base session.
        this(executor, baseSession, null, granularity);
    }

    public StatsBucketTrackSession(Executor executor, BaseGraphTrackSession baseSession, DoubleStatsData statsData, Granularity granularity) {
        super(baseSession.getTracklet(), granularity, executor);
        this.baseSession = baseSession;
        this.statsData = statsData;
        if (statsData != null) {
            // Validation runs after the fields are assigned because it reads the length from
            // baseSession.
            ensureNoValueLoss(statsData, granularity);
        }
    }

    private void ensureNoValueLoss(final DoubleStatsData statsData, final Granularity granularity) {
        // The stats data must describe exactly as many positions as the base track holds.
        if (statsData.getCount() != baseSession.getLength()) {
            throw new IllegalArgumentException(STRINGS[9]);
        }
        // Requested buckets may not be finer than the stats buckets, because a stats bucket cannot
        // be split. For example, stats level 100 allows level 1000 but rejects level 10.
        if (granularity.level < statsData.getGranularity().level) {
            throw new IllegalArgumentException(STRINGS[8]);
        }
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five keys, picked by its index mod 5, and the resulting
        // string is interned.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Note that the given item (stats) is valid for any position in the given -item- bucket. */
    @Override
    public Map<Stats, Double> getItem(Map<Stats, double[]> currentData, int currentOffset, int position) {
        final EnumMap<Stats, Double> map = new EnumMap<Stats, Double>(Stats.class);
        for (Stats stat : Stats.values()) {
            final double[] doubles = currentData.get(stat);
            // The bucket index is relative to the result's offset. Offset 100, level 100 and
            // position 375 give bucket 2.
            final int currentBucket = (position - currentOffset) / getGranularity().level;
            map.put(stat, doubles[currentBucket]);
        }
        return map;
    }

    public String getValueFormatString() {
        return getTracklet().getTrack().getTrackProperty(STRINGS[0], String.class, STRINGS[1]);
    }

    @Override
    public String getItemDescription(Map<Stats, Double> item, int pos) {
        final String title = getTracklet().getTrack().getTrackProperty(STRINGS[5], String.class, STRINGS[7]);
        final String valueFormat = getValueFormatString();
        final double min = item.get(Stats.MIN);
        final double avg = item.get(Stats.AVG);
        final double max = item.get(Stats.MAX);
        // A bucket whose three stats are all NaN held no values, so only the title and its
        // location are shown.
        if (Double.isNaN(min) && Double.isNaN(avg) && Double.isNaN(max)) {
            return title + STRINGS[2] + getBucketLocationDescription(pos);
        } else {
            // The average is formatted with the number captured by bumpFormatIndex raised by one,
            // while min and max use the format unchanged.
            return (
                    title + STRINGS[3] + formatValue(min, valueFormat) + STRINGS[6] + formatValue(max, valueFormat) +
                    STRINGS[4] + formatValue(avg, bumpFormatIndex(valueFormat)) + getBucketLocationDescription(pos));
        }
    }

    private static String formatValue(double value, String valueFormat) {
        // NaN is replaced by a fixed string instead of being passed to String.format.
        if (Double.isNaN(value)) {
            return STRINGS[10];
        } else {
            return String.format(valueFormat, value);
        }
    }

    private static String bumpFormatIndex(String format) {
        Matcher matcher = pattern.matcher(format);
        // When the whole format matches, the integer in group 2 is increased by one and the string
        // is rebuilt around it; otherwise the format is returned as it is. Group 2 must parse as
        // an int, or parseInt throws.
        if (matcher.matches()) {
            return (
                    matcher.group(1) +
                    (Integer.parseInt(matcher.group(2)) + 1) +
                    matcher.group(3)
            );
        } else {
            return format;
        }
    }
    private static final Pattern pattern =
            Pattern.compile(decode(""));

    public DoubleDouble getMinMaxIfKnown() {
        return baseSession.getMinMaxIfKnown();
    }

    public DoubleDouble getMinMax(Activity activity) throws InterruptedException {
        // Precomputed stats supply min and max without asking the base session.
        if (statsData != null) {
            return new DoubleDouble(statsData.getMin(), statsData.getMax());
        }
        return baseSession.getMinMax(activity);
    }

    protected void getData(final int start, final int end, final Activity activity, final TrackSessionDataHandler<Map<Stats, double[]>> handler, Executor executor) {
        // All the work, and every handler callback, runs on the given executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stop is checked before any work, so a cancelled request computes nothing.
                    activity.checkStop();
                    final int length = getLength();
                    final Granularity granularity = getGranularity();
                    final int currentOffset = granularity.floor(start);
                    final int currentEnd = granularity.ceil(end);
                    final int noEntries = (currentEnd - currentOffset) / granularity.level;
                    Map<Stats, double[]> result = new EnumMap<Stats, double[]>(Stats.class);
                    for (Stats stat : Stats.values()) {
                        result.put(stat, ArrayTools.createFilled(noEntries, Double.NaN));
                    }
                    for (int i = 0; i < noEntries; i++) {
                        // The same map object is sent again after each bucket as a non-final part,
                        // with later buckets still NaN.
                        fillStats(result, currentOffset, i, i + 1, NullActivity.INSTANCE);
                        handler.handleResult(new EagerResultPart(result, currentOffset, Math.min(currentEnd, length), false));
                        activity.checkStop();
                        // Progress lags one bucket behind: after bucket 0 of 4 it reports 0.
                        activity.setProgress((double) i / noEntries);
                    }
                    // The final part carries the complete map, with its end clamped to the track
                    // length.
                    handler.handleResult(new EagerResultPart(result, currentOffset, Math.min(currentEnd, length), true));
                } catch (TrackDataAccessException e) {
                    handler.handleException(e);
                } catch (InterruptedException e) {
                    handler.handleException(TrackDataAccessException.interrupted(e));
                }
            }
        });
    }

    @Override
    public Map<Stats, double[]> getData(int start, int end, Activity activity) throws InterruptedException {
        final Granularity granularity = getGranularity();
        final int currentOffset = granularity.floor(start);
        final int currentEnd = granularity.ceil(end);
        final int noEntries = (currentEnd - currentOffset) / granularity.level;
        Map<Stats, double[]> result = new EnumMap<Stats, double[]>(Stats.class);
        for (Stats stat : Stats.values()) {
            // Arrays start at zero rather than NaN because fillStats writes every index from 0 to
            // noEntries, or throws if interrupted.
            result.put(stat, new double[noEntries]);
        }
        // The caller's activity is passed straight through, so fillStats reports progress on it.
        fillStats(result, currentOffset, 0, noEntries, activity);
        return result;
    }

    protected void fillStats(Map<Stats, double[]> resultData, int currentOffset, int startIndex, int endIndex, Activity activity) throws InterruptedException {
        final Granularity granularity = getGranularity();
        if (statsData == null) {
            for (int i = startIndex; i < endIndex; i++) {
                int pos = currentOffset + i * granularity.level;
                // The last bucket stops at the end of the track, so its chunk may hold fewer than
                // level values.
                int endPos = Math.min(baseSession.getLength(), pos + granularity.level);
                // Each bucket gets an equal share of the parent activity's progress.
                final Activity childActivity = activity.getChildActivity(1.0 / (endIndex - startIndex));
                double[] chunk = baseSession.getData(pos, endPos, childActivity);
                resultData.get(Stats.MIN)[i] = ArrayTools.min(chunk);
                resultData.get(Stats.AVG)[i] = ArrayTools.avg(chunk);
                resultData.get(Stats.MAX)[i] = ArrayTools.max(chunk);
                activity.checkStop();
            }
        } else {
            final Granularity statsGranularity = statsData.getGranularity();
            // scale is the number of stats buckets that make up one requested bucket. For example,
            // level 1000 over stats level 100 gives 10.
            final int scale = granularity.level / statsGranularity.level;
            for (int i = startIndex; i < endIndex; i++) {
                // Track positions become stats bucket indices. With offset 3000, stats level 100
                // and scale 10, entry i covers buckets 30 + 10i up to 40 + 10i.
                int pos = currentOffset / statsGranularity.level + i * scale;
                // The end index is clamped to the stats bucket count so that a trailing bucket
                // stops at the last stats bucket.
                int endPos = Math.min(statsData.getBucketCount(), pos + scale);
                resultData.get(Stats.MIN)[i] = statsData.getMin(pos, endPos);
                // averageBetween weights a short final stats bucket by the positions it actually
                // covers.
                resultData.get(Stats.AVG)[i] = statsData.averageBetween(pos, endPos);
                resultData.get(Stats.MAX)[i] = statsData.getMax(pos, endPos);
                activity.checkStop();
            }
        }
    }

    public void close() {
        // Closing this session also closes the base session it wraps.
        baseSession.close();
    }
}
