/*
 * Holds per-bucket integer minimums and maximums alongside the averages kept by the superclass,
 * plus the overall minimum and maximum, which the constructor computes once. Range queries scan a
 * slice of the bucket arrays through ArrayTools. For persistence, writeReplace copies every field
 * into an IntStatsDataValue. The resolvable creates an empty instance through the package-private
 * constructor, and restoreState then fills it from that value object. Equality and hashing combine
 * the superclass statistics with the contents of both arrays.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.lazyreference.EstimateSize;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.IntStatsDataValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Arrays;

/**
 *
 * Replaceable: IntStatsDataValue
 *
 */
public class IntStatsData extends AbstractStatsData
            implements Replaceable, SizeEstimateable
{
    /**
     * Entry i of each array describes bucket i, and both arrays must have the length
     * granularity.getBucketCount(count). The constructor stores the caller's arrays as given, and
     * the getters return them directly.
     */
    private int[] minimums;
    private int[] maximums;
    /**
     * Cached overall extremes, so the no-argument getMin and getMax need no scan. Changing the
     * arrays in place would leave these values stale.
     */
    private int min;
    private int max;

    public IntStatsData(int count, Granularity granularity, int[] minimums, double[] averages, int[] maximums) {
        super(count, granularity, averages);
        // The expected bucket count comes from the item count and the granularity, and both arrays
        // are checked against it before anything is stored.
        int length = granularity.getBucketCount(count);
        ArrayTools.checkLength(minimums, length);
        ArrayTools.checkLength(maximums, length);
        this.minimums = minimums;
        this.maximums = maximums;
        // The overall minimum is taken only from the per-bucket minimums, and the overall maximum
        // only from the per-bucket maximums.
        min = ArrayTools.min(minimums);
        max = ArrayTools.max(maximums);
    }

    @Override
    public int getEstimatedSizeInBytes() {
        return 48 + EstimateSize.of(minimums) + EstimateSize.of(maximums);
    }

    public int[] getMinimums(){
        return minimums;
    }

    public int[] getMaximums(){
        return maximums;
    }

    public int getMin(int start, int end){
        return ArrayTools.min(minimums, start, end);
    }

    public int getMax(int start, int end){
        return ArrayTools.max(maximums, start, end);
    }

    public int getMin(){
        return min;
    }

    public int getMax(){
        return max;
    }

    @Override
    public boolean equals(Object object){
        if (object == this) return true;
        if (!(object instanceof IntStatsData)) return false;
        IntStatsData that = (IntStatsData)object;
        // Superclass state is compared first, then the cached extremes and the array contents.
        return super.isEqualTo(that) &&
                min == that.min &&
                max == that.max &&
                Arrays.equals(minimums, that.minimums) &&
                Arrays.equals(maximums, that.maximums);
    }

    @Override
    public int hashCode() {
        // min and max are left out of the hash. Objects that are equal also have equal arrays, so
        // their hashes still match.
        int result = super.hashStats();
        result = 31 * result + Arrays.hashCode(minimums);
        result = 31 * result + Arrays.hashCode(maximums);
        return result;
    }

    @Override
    public String toString(){
        return strings[0] + getCount() + strings[1] + getGranularity() + strings[1] + min + strings[1] + getAverage()
                + strings[1] + max + strings[1] + Arrays.toString(minimums) + strings[1]
                + Arrays.toString(getAverages()) + strings[1] + Arrays.toString(maximums);
    }

    /******************************* Replaceable ************************************************************************/

    public static final Resolvable resolvable = new Resolvable() {
        @Override
        public Replaceable getReplaceable() {
            return new IntStatsData();
        }

        @Override
        public Class<?> getValueObjectClass() {
            return IntStatsDataValue.class;
        }
    };

    /**
     * Used only by the resolvable. All fields stay unset until restoreState runs.
     */
    IntStatsData() {}

    /**
     * The cast throws ClassCastException for any other value type. min and max are taken as
     * stored, not recomputed from the arrays.
     */
    public void restoreState(Object valueObject) throws ObjectStreamException {
        IntStatsDataValue in = (IntStatsDataValue) valueObject;
        super.readFrom(in);
        minimums = in.minimums;
        maximums = in.maximums;
        min = in.min;
        max = in.max;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        IntStatsDataValue out = new IntStatsDataValue();
        super.writeTo(out);
        out.minimums = minimums;
        out.maximums = maximums;
        out.min = min;
        out.max = max;
        return out;
    }

    /******************************* Strings ****************************************************************************/

    private static final String[] strings = {
            decode(""),
            decode("")
    };

    // XOR-decodes an encoded string literal with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on i modulo 5, so characters 0, 5, 10 and so on share a key.
            switch (i % 5) {
                case 0: key = 18; break;
                case 1: key = 118; break;
                case 2: key = 83; break;
                case 3: key = 59; break;
                default: key = 27; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }

}
