/*
 * Collects exactly bucketSpan integers in order and summarises each run of granularity.level
 * consecutive values as one bucket with its minimum, maximum and mean. addValue must be called
 * bucketSpan times before build. build then stores a partly filled last bucket and returns an
 * IntStatsData holding the three arrays.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;

public final class IntStatsAccumulator {
    private final int bucketSpan;
    private final Granularity granularity;
    private final int bucketCount;
    private final int[] minima;
    private final int[] maxima;
    private final double[] averages;
    private int valueCount;
    private int bucketIndex;
    private int bucketValueCount;
    /**
     * Starting at the extremes lets the first value of a bucket replace both bounds.
     */
    private int bucketMin = Integer.MAX_VALUE;
    private int bucketMax = Integer.MIN_VALUE;
    /**
     * Summed as a long so that a bucket of large ints cannot overflow before the mean is taken.
     */
    private long bucketSum = 0;

    public IntStatsAccumulator(int bucketSpan, Granularity granularity) {
        this.bucketSpan = bucketSpan;
        this.granularity = granularity;
        this.bucketCount = granularity.getBucketCount(bucketSpan);
        this.minima = new int[this.bucketCount];
        this.averages = new double[this.bucketCount];
        this.maxima = new int[this.bucketCount];
    }

    public void addValue(int value) {
        // valueCount counts all values, while bucketValueCount counts only those in the current
        // bucket.
        if(this.valueCount == this.bucketSpan)
            throw new IllegalStateException(MESSAGES[0]);
        if(value < this.bucketMin)
            this.bucketMin = value;
        if(this.bucketMax < value)
            this.bucketMax = value;
        this.bucketSum += value;
        this.bucketValueCount++;
        this.valueCount++;
        // Example: with level 4 a bucket is written after the 4th, 8th, 12th value.
        if(this.bucketValueCount == this.granularity.level)
            this.flushBucket();
    }

    private void flushBucket() {
        this.minima[this.bucketIndex] = this.bucketMin;
        this.maxima[this.bucketIndex] = this.bucketMax;
        // The mean uses the values actually in the bucket, so a short last bucket is averaged over
        // its own count.
        this.averages[this.bucketIndex] = (double)this.bucketSum / (double)this.bucketValueCount;
        this.bucketMin = Integer.MAX_VALUE;
        this.bucketMax = Integer.MIN_VALUE;
        this.bucketSum = 0;
        this.bucketValueCount = 0;
        this.bucketIndex++;
    }

    public IntStatsData build() {
        if(this.valueCount == this.bucketSpan) {
            // Example: bucketSpan 10 with level 4 gives two full buckets from addValue and a
            // remainder of 2 flushed here. With a remainder of 0, the last bucket was already
            // flushed.
            int remainder = this.bucketSpan % this.granularity.level;
            // a partly filled last bucket still has to be stored
            if(0 < remainder)
                this.flushBucket();
        } else {
            throw new IllegalStateException(MESSAGES[1]);
        }

        return new IntStatsData(this.bucketSpan, this.granularity, this.minima, this.averages, this.maxima);
    }

    private static final String[] MESSAGES = new String[] { decode(""), decode("") };

    // the messages are stored XOR-encoded with a five-character key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
                key = 16;
                break;

            case 1:
                key = 51;
                break;

            case 2:
                key = 108;
                break;

            case 3:
                key = 22;
                break;

            default:
                key = 65;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
