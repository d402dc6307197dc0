package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

/**
 * The bucket size at which a track session delivers its data. Positions are grouped into buckets
 * of {@link #level} bases, starting at 0. The constants are ordered from fine to coarse.
 */
public enum Granularity {

    ONE(1, ""),
    HUNDRED(100, ""),
    THOUSAND(1000, "");

    /** The number of positions in one bucket. */
    public final int level;

    /** A short text for the bucket size, shown to the user. */
    public final String abbreviation;

    private Granularity(int level, String abbreviation) {
        this.level = level;
        this.abbreviation = abbreviation;
    }

    /**
     * Returns the granularity whose bucket holds the given number of positions.
     */
    public static Granularity forBucketSize(int bucketSize) {
        for (Granularity g : values()) {
            if (g.level == bucketSize) {
                return g;
            }
        }
        // Thrown for a size that no constant has.
        throw new IllegalArgumentException("" + bucketSize);
    }

    /** Returns the start of the bucket that holds the position. */
    public int floor(int position) {
        // floorMod keeps buckets aligned below zero. For HUNDRED, floor(250) is 200 and floor(-1)
        // is -100.
        return position - Math.floorMod(position, level);
    }

    /** Returns the end (exclusive) of the last bucket that the positions up to the given one fill. */
    public int ceil(int position) {
        // For HUNDRED, ceil(250) is 300 and ceil(300) stays 300.
        return floor(position + level - 1);
    }

    /** Returns the number of buckets that cover the given length. */
    public int getBucketCount(int length) {
        // Rounds up. For HUNDRED, a length of 250 takes 3 buckets and a length of 0 takes none.
        return (length + level - 1) / level;
    }
}
