package com.zalvevio.api.clc.util.datastructures;

/**
 * A stretch of whole-number positions from start to end, optionally carrying a value.
 * Two stretches overlap when they share more than a border; a stretch of length 0 is a single
 * position, which overlaps every stretch that contains it, borders included.
 */
public final class Segment {

    private final int start;
    private final int end;
    private final Object value;

    public Segment(int start, int end) {
        this(start, end, null);
    }

    public Segment(int start, int end, Object value) {
        if (end < start) {
            // A start equal to the end is allowed and makes a single position.
            throw new IllegalArgumentException("" + end + "" + start);
        }
        this.start = start;
        this.end = end;
        this.value = value;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public Object getValue() {
        return value;
    }

    public int length() {
        // Counts steps, not positions: [3, 7] has length 4 but contains 5 positions.
        return end - start;
    }

    public boolean contains(int pos) {
        // Both borders are inclusive.
        return start <= pos && pos <= end;
    }

    public boolean overlaps(Segment other) {
        // A single position touching a border overlaps: [5, 5] overlaps both [0, 5] and [5, 9].
        if (length() == 0 || other.length() == 0) {
            return start <= other.end && other.start <= end;
        }
        // [0, 5] and [5, 9] share only 5 and do not overlap.
        return start < other.end && other.start < end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
