package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

/**
 * Collects a number of statistical data points and compresses them into higher-granularity statistics data points.
 *
 */
public final class BucketStatsCollector {

    private final int totalLength;
    private final Granularity granularity;
    private final int bucketCount;

    private int valueCount;
    private final double[] bucketMin;
    private final double[] bucketMax;
    private final double[] bucketMean;
    private double currentMin = Double.POSITIVE_INFINITY;
    private double currentMax = Double.NEGATIVE_INFINITY;
    private double currentSum = 0.0;
    private int currentCount;
    private int bucketIndex;
    private static final String[] TEXTS;

    static {
        // the texts are stored XOR-encoded and decoded once when the class is loaded
        String[] encoded = {"", ""};
        TEXTS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 54;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 74;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            TEXTS[n] = new String(chars).intern();
        }
    }

    /**
     * Initialize collector
     *
     * @param totalLength total length of the sequence that will be presented to the collector
     * @param granularity highest non-trivial level of granularity. A new {@link DoubleStatsData} consisting of
     *                    "layers" of this granularity can be constructed at any time.
     */
    public BucketStatsCollector(int totalLength, Granularity granularity) {
        this.totalLength = totalLength;
        this.granularity = granularity;
        bucketCount = granularity.getBucketCount(totalLength);
        bucketMin = new double[bucketCount];
        bucketMean = new double[bucketCount];
        bucketMax = new double[bucketCount];
    }

    /**
     * Adds a new value at the next position along the sequence.
     *
     * @param value the value of a signal at that position
     * @throws IllegalStateException if more values are added than totalLength
     */
    public void add(double value) {
        if (valueCount == totalLength) {
            throw new IllegalStateException(TEXTS[0]);
        }
        if (value < currentMin) {
            currentMin = value;
        }
        if (currentMax < value) {
            currentMax = value;
        }
        currentSum += value;
        currentCount++;
        valueCount++;

        if (currentCount == granularity.level) {
            flushBucket();
        }
    }

    private void flushBucket() {
        bucketMin[bucketIndex] = currentMin;
        bucketMax[bucketIndex] = currentMax;
        bucketMean[bucketIndex] = currentSum / currentCount;
        currentMin = Double.POSITIVE_INFINITY;
        currentMax = Double.NEGATIVE_INFINITY;
        currentSum = 0;
        currentCount = 0;
        bucketIndex++;
    }

    /**
     * Compile a new {@link DoubleStatsData} object from the data points added so far.
     *
     * @return resulting DoubleStatsData
     */
    public DoubleStatsData buildStats() {
        if (valueCount != totalLength) {
            throw new IllegalStateException(TEXTS[1]);
        }
        if (valueCount % granularity.level != 0) {
            flushBucket();
        }

        return new DoubleStatsData(totalLength, granularity, bucketMin, bucketMean, bucketMax);
    }
}
