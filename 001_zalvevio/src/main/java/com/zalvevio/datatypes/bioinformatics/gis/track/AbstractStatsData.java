/*
 * Holds per-bucket averages for a series of count values that are split into buckets of
 * granularity.level positions, together with the overall average, and answers averages over ranges
 * of buckets. The constructor computes the overall average once, using the same weighting as
 * averageBetween, so a short last bucket counts only for the positions it covers. The
 * package-private no-argument constructor pairs with readFrom, and with writeTo, to move the
 * fields to and from an AbstractStatsDataValue; the averages array is passed by reference, not
 * copied.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.data.bioinformatics.gis.track.AbstractStatsDataValue;

import java.util.Arrays;

public abstract class AbstractStatsData {

    private int count;
    private Granularity granularity;
    private double average;
    private double[] averages;

    public AbstractStatsData(int count, Granularity granularity, double[] averages) {
        // The averages array is checked against the bucket count that the granularity gives for
        // count before any field is set.
        ArrayTools.checkLength(averages, granularity.getBucketCount(count));
        this.count = count;
        this.granularity = granularity;
        this.averages = averages;
        average = weightedAverage(averages, 0, averages.length);
    }

    /** Averages the buckets, weighting a partially filled last bucket by its actual size. */
    private double weightedAverage(double[] data, int fromIndex, int toIndex) {
        // Weighting applies only when the range ends at the last bucket and spans at least two
        // buckets, because a single bucket's average is just its own value. Example: level 10,
        // count 25, three buckets, range 0..3 gives rest 5 and total 25, so the result is (average
        // of buckets 0 and 1 × 20 + 5 × bucket 2) / 25.
        if (toIndex == data.length && fromIndex < toIndex - 1) {
            int rest = count % granularity.level;
            // rest is zero when count is a multiple of level, which means every bucket is full and
            // the plain average is already exact.
            if (0 < rest) {
                int total = (toIndex - fromIndex - 1) * granularity.level + rest;
                return (ArrayTools.avg(data, fromIndex, toIndex - 1) * ((toIndex - fromIndex - 1) * granularity.level) +
                        rest * data[toIndex - 1]) / total;
            }
        }
        return ArrayTools.avg(data, fromIndex, toIndex);
    }

    public final double[] getAverages() {
        return averages;
    }

    public final double averageBetween(int fromIndex, int toIndex) {
        return weightedAverage(averages, fromIndex, toIndex);
    }

    public final double getAverage() {
        return average;
    }

    public final int getCount() {
        return count;
    }

    public final int getBucketCount() {
        return averages.length;
    }

    public final Granularity getGranularity() {
        return granularity;
    }

    protected final boolean isEqualTo(AbstractStatsData prototype) {
        if (this == prototype) {
            return true;
        }
        if (!(prototype instanceof AbstractStatsData)) {
            return false;
        }
        AbstractStatsData other = prototype;
        // The averages are compared by bit pattern, so two NaN averages count as equal, and
        // granularities are compared by identity.
        return (
                this.count == other.count &&
                this.granularity == other.granularity &&
                Double.doubleToLongBits(this.average) == Double.doubleToLongBits(other.average) &&
                Arrays.equals(this.averages, other.averages)
        );
    }

    protected final int hashStats() {
        int result = 19;
        result = 31 * result + count;
        result = 31 * result + granularity.hashCode();
        result = 31 * result + Arrays.hashCode(averages);
        return result;
    }

    AbstractStatsData() {
    }

    protected final void readFrom(AbstractStatsDataValue value) {
        // The stored average is kept as it is rather than recomputed, and the incoming array is
        // used directly.
        this.count = value.n;
        this.granularity = Granularity.forBucketSize(value.granularity);
        this.averages = value.averages;
        this.average = value.avg;
    }

    protected final void writeTo(AbstractStatsDataValue value) {
        value.n = count;
        value.granularity = granularity.level;
        value.averages = averages;
        value.avg = average;
    }
}
