/*
 * Keeps, per bucket of a granularity, the minimum and maximum of a graph's values next to the
 * averages held by the superclass, and caches the overall minimum and maximum. It can also be
 * built from integer statistics by widening them to doubles. Storage goes through a
 * DoubleStatsDataValue: writeReplace fills one, and restoreState refills an instance that the
 * resolvable creates empty.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.DoubleStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 * Minimum, average and maximum of the values of a graph, per bucket of the granularity.
 *
 * Replaceable: DoubleStatsDataValue
 */
public class DoubleStatsData extends AbstractStatsData
            implements Replaceable, SizeEstimateable
{
    private double[] minimums;
    private double[] maximums;
    private double min;
    private double max;

    public DoubleStatsData(int count, Granularity granularity, double[] minimums, double[] averages, double[] maximums) {
        super(count, granularity, averages);
        // Both arrays must have exactly one entry per bucket that the granularity gives for count
        // values.
        int length = granularity.getBucketCount(count);
        ArrayTools.checkLength(minimums, length);
        ArrayTools.checkLength(maximums, length);
        this.minimums = minimums;
        this.maximums = maximums;
        // The overall extremes are computed once here, so getMin() and getMax() only return the
        // cached values later.
        min = ArrayTools.min(minimums);
        max = ArrayTools.max(maximums);
    }

    /**
     * The same statistics as the integer ones, as doubles.
     */
    public DoubleStatsData(IntStatsData data) {
        // The averages are already doubles and pass through unchanged; only the integer minimums
        // and maximums are widened.
        this(data.getCount(), data.getGranularity(), toDoubles(data.getMinimums()), data.getAverages(), toDoubles(data.getMaximums()));
    }

    private static double[] toDoubles(int[] values) {
        double[] result = new double[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }

    @Override
    public int getEstimatedSizeInBytes() {
        // A fixed 48 bytes for the object is added to the estimates of the two arrays; the
        // averages of the superclass are not counted here.
        return 48 + EstimateSize.of(minimums) + EstimateSize.of(maximums);
    }

    public double[] getMinimums(){
        return minimums;
    }

    public double[] getMaximums(){
        return maximums;
    }

    /** Returns the smallest minimum of the buckets from start (inclusive) to end (exclusive). */
    public double getMin(int start, int end){
        // An empty range, with start >= end, returns positive infinity; getMax returns negative
        // infinity in the same case.
        double result = Double.POSITIVE_INFINITY;
        for (int i = start; i < end; i++) {
            result = Math.min(result, minimums[i]);
        }
        return result;
    }

    /** Returns the largest maximum of the buckets from start (inclusive) to end (exclusive). */
    public double getMax(int start, int end){
        double result = Double.NEGATIVE_INFINITY;
        for (int i = start; i < end; i++) {
            result = Math.max(result, maximums[i]);
        }
        return result;
    }

    public double getMin(){
        return min;
    }

    public double getMax(){
        return max;
    }

    @Override
    public boolean equals(Object object){
        if (object == this) return true;
        if (!(object instanceof DoubleStatsData)) return false;
        DoubleStatsData that = (DoubleStatsData)object;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return super.isEqualTo(that) &&
                Double.compare(min, that.min) == 0 &&
                Double.compare(max, that.max) == 0 &&
                Arrays.equals(minimums, that.minimums) &&
                Arrays.equals(maximums, that.maximums);
    }

    @Override
    public int hashCode() {
        // min and max are left out of the hash; equal objects still hash alike because equality
        // also needs equal arrays.
        int result = super.hashStats();
        result = 31 * result + Arrays.hashCode(minimums);
        result = 31 * result + Arrays.hashCode(maximums);
        return result;
    }

    /******************************* Replaceable ************************************************************************/

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new DoubleStatsData();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return DoubleStatsDataValue.class;
        }
    };

    /**
     * Empty constructor for the resolvable; the fields stay unset until restoreState runs.
     */
    DoubleStatsData() {}

    public void restoreState(Object valueObject) throws ObjectStreamException {
        DoubleStatsDataValue in = (DoubleStatsDataValue) valueObject;
        // Superclass fields are read first, mirroring writeReplace, which writes them first.
        super.readFrom(in);
        minimums = in.minimums;
        maximums = in.maximums;
        min = in.min;
        max = in.max;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        DoubleStatsDataValue out = new DoubleStatsDataValue();
        super.writeTo(out);
        out.minimums = minimums;
        out.maximums = maximums;
        out.min = min;
        out.max = max;
        return out;
    }
}
