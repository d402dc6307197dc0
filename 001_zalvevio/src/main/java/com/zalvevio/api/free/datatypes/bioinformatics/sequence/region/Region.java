package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.region.LeanRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.OrderRegionValue;
import com.zalvevio.data.bioinformatics.sequences.region.RegionValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The location of a feature or selection on a sequence: one or more intervals, kept in
 * the order they were given (for example the exons of a gene in reading order).
 */
public final class Region implements Replaceable, Iterable<Interval> {

    private static final long serialVersionUID = 6101384286104727329L;

    /**
     * The strand a region lies on.
     */
    public enum Strand {
        PLUS("+", ""),
        MINUS("-", ""),
        UNDEFINED(".", "");

        /** A regular expression group that matches the short string of any strand. */
        public static final String TO_SHORT_STRING_PATTERN = "([+\\-.])";

        private final String shortString;

        private final String userString;

        private Strand(String shortString, String userString) {
            this.shortString = shortString;
            this.userString = userString;
        }

        public String toShortString() {
            return shortString;
        }

        public String toUserString() {
            return userString;
        }

        /**
         * The byte is the ordinal and is persisted in the lean form, so reordering the constants
         * changes what stored strands read back as.
         */
        public byte asByte() {
            return (byte) ordinal();
        }

        public Strand getOpposite() {
            // UNDEFINED is its own opposite.
            return this == PLUS ? MINUS : this == MINUS ? PLUS : this;
        }

        public static Strand fromByte(byte b) {
            // A byte outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return values()[b];
        }

        /**
         * Only "+", "-" and "." are accepted; any other string, null included, throws
         * IllegalArgumentException.
         */
        public static Strand fromShortString(String s) {
            for (Strand strand : values()) {
                if (strand.shortString.equals(s)) {
                    return strand;
                }
            }
            throw new IllegalArgumentException(s);
        }
    }

    public static final Strand STRAND_PLUS = Strand.PLUS;

    public static final Strand STRAND_MINUS = Strand.MINUS;

    public static final Strand STRAND_UNDEFINED = Strand.UNDEFINED;

    /**
     * Orders by start, then by end, as the merge pass in getUnion needs.
     */
    private static final Comparator<Interval> BY_START = new Comparator<Interval>() {

        public int compare(Interval a, Interval b) {
            int c = a.getFirstPos().getMin() - b.getFirstPos().getMin();
            return c != 0 ? c : a.getLastPos().getMax() - b.getLastPos().getMax();
        }
    };

    private List<Interval> intervals;

    /**
     * The residues from {@code start} (inclusive) to {@code end} (exclusive) on the plus strand.
     */
    public Region(int start, int end) {
        this(start, end, STRAND_PLUS);
    }

    public Region(int start, int end, Strand strand) {
        this(new SimpleInterval(start, end, strand));
    }

    public Region(Position start, Position end) {
        this(new SimpleInterval(start, end));
    }

    public Region(Interval interval) {
        this.intervals = Collections.singletonList(interval);
    }

    /**
     * A region of the given intervals, in the given order; there must be at least one.
     */
    public Region(List<? extends Interval> intervals) {
        // An empty list is rejected because the extent and strand methods read the first interval.
        // The copy keeps the caller's later changes out.
        if (intervals.isEmpty()) {
            throw new IllegalArgumentException("");
        }
        this.intervals = Collections.unmodifiableList(new ArrayList<Interval>(intervals));
    }

    /**
     * The residues of a circular range; a range that wraps past the end gives two intervals.
     */
    public Region(CircularRange range, Strand strand) {
        List<Interval> parts = new ArrayList<Interval>();
        // The part from start to the upper bound comes first, so the intervals follow the range's
        // reading order.
        if (range.isWrapped()) {
            parts.add(new SimpleInterval(range.start(), range.upperBound(), strand));
            parts.add(new SimpleInterval(range.lowerBound(), range.end(), strand));
        } else {
            parts.add(new SimpleInterval(range.start(), range.end(), strand));
        }
        this.intervals = Collections.unmodifiableList(parts);
    }

    @Deprecated
    public Region() {
    }

    // Intervals.

    public int numIntervals() {
        return intervals.size();
    }

    public Interval getIntervalAt(int index) {
        return intervals.get(index);
    }

    public Iterator<Interval> getIntervalIterator() {
        return intervals.iterator();
    }

    public Iterator<Interval> iterator() {
        return intervals.iterator();
    }

    public boolean isSingleInterval() {
        return intervals.size() == 1;
    }

    // Extent.

    /**
     * The start of the leftmost interval.
     */
    public Position getFirstPos() {
        // All intervals are scanned because they are kept in the order given, not sorted.
        Position first = intervals.get(0).getFirstPos();
        for (Interval interval : intervals) {
            if (interval.getFirstPos().getMin() < first.getMin()) {
                first = interval.getFirstPos();
            }
        }
        return first;
    }

    /**
     * The end of the rightmost interval.
     */
    public Position getLastPos() {
        Position last = intervals.get(0).getLastPos();
        for (Interval interval : intervals) {
            if (interval.getLastPos().getMax() > last.getMax()) {
                last = interval.getLastPos();
            }
        }
        return last;
    }

    /**
     * The number of residues in the intervals.
     */
    public int getSize() {
        int size = 0;
        for (Interval interval : intervals) {
            // Each interval counts its own span, so residues where intervals overlap count once
            // per interval: [0,10) and [5,15) give 20.
            size += interval.getLastPos().getMax() - interval.getFirstPos().getMin();
        }
        return size;
    }

    /**
     * The largest number of residues the intervals can span.
     */
    public int getMaxLength() {
        int size = 0;
        for (Interval interval : intervals) {
            size += interval.getMaxLength();
        }
        return size;
    }

    /**
     * The strand of the intervals, or {@link Strand#UNDEFINED} if they differ.
     */
    public Strand getStrand() {
        // PLUS and MINUS intervals together give UNDEFINED.
        Strand strand = intervals.get(0).getStrand();
        for (Interval interval : intervals) {
            if (interval.getStrand() != strand) {
                return STRAND_UNDEFINED;
            }
        }
        return strand;
    }

    /**
     * One interval from the start of the leftmost to the end of the rightmost interval.
     */
    public Interval getBoundingInterval() {
        return new SimpleInterval(getFirstPos(), getLastPos(), getStrand());
    }

    // Tests.

    /**
     * True if {@code position} is a residue of the region; with {@code includeEnd} the
     * position right after an interval counts too.
     */
    public boolean isInRegion(int position, boolean includeEnd) {
        for (Interval interval : intervals) {
            int start = interval.getFirstPos().getMin();
            int end = interval.getLastPos().getMax();
            // && binds before ||, so includeEnd only adds position == end: for [3,7), 7 counts
            // only with includeEnd.
            if (start <= position && (position < end || includeEnd && position == end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if one interval of the region covers all of {@code interval}.
     */
    public boolean contains(Interval interval) {
        for (Interval own : intervals) {
            // An interval that spans two adjacent intervals of this region is not contained.
            if (own.getFirstPos().getMin() <= interval.getFirstPos().getMin()
                    && interval.getLastPos().getMax() <= own.getLastPos().getMax()) {
                return true;
            }
        }
        return false;
    }

    public boolean isIntersecting(Region region) {
        for (Interval own : intervals) {
            for (Interval other : region.intervals) {
                if (own.isIntersecting(other)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if the region shares a residue with {@code start} (inclusive) to {@code end} (exclusive).
     */
    public boolean isIntersecting(int start, int end) {
        for (Interval own : intervals) {
            // Ends are exclusive, so [0,5) and 5 to 9 share no residue.
            if (Math.max(own.getFirstPos().getMin(), start) < Math.min(own.getLastPos().getMax(), end)) {
                return true;
            }
        }
        return false;
    }

    // New regions.

    /**
     * The residues shared with {@code region}, or null if there are none.
     */
    public Region getIntersection(Region region) {
        List<Interval> parts = new ArrayList<Interval>();
        for (Interval own : intervals) {
            for (Interval other : region.intervals) {
                Interval part = own.getIntersectionInterval(other);
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        // Parts follow this region's order, then the other region's order within it.
        return parts.isEmpty() ? null : new Region(parts);
    }

    /**
     * The residues between {@code start} (inclusive) and {@code end} (exclusive), or null if none.
     */
    public Region getIntersection(int start, int end) {
        // An empty or reversed range gives null without building an empty region.
        if (start >= end) {
            return null;
        }
        return getIntersection(new Region(start, end, getStrand()));
    }

    /**
     * The residues of either region, overlapping and touching intervals merged, on this region's strand.
     */
    public Region getUnion(Region region) {
        List<Interval> all = new ArrayList<Interval>(intervals);
        all.addAll(region.intervals);
        // After sorting by start, each interval only needs comparing with the current merged one.
        // Touching intervals merge too: [0,5) and [5,9) give [0,9).
        Collections.sort(all, BY_START);
        Strand strand = getStrand();
        List<Interval> merged = new ArrayList<Interval>();
        Interval current = null;
        for (Interval interval : all) {
            if (current == null) {
                current = interval.getIntervalOnStrand(strand);
            } else if (interval.getFirstPos().getMin() <= current.getLastPos().getMax()) {
                if (interval.getLastPos().getMax() > current.getLastPos().getMax()) {
                    // An interval that ends inside the current one is absorbed without change.
                    current = current.getInterval(current.getFirstPos(), interval.getLastPos(), strand);
                }
            } else {
                merged.add(current);
                current = interval.getIntervalOnStrand(strand);
            }
        }
        // Both regions hold at least one interval, so current is not null here.
        merged.add(current);
        return new Region(merged);
    }

    /**
     * The residues of this region that are not in {@code region}, or null if none are left.
     */
    public Region getDifference(Region region) {
        // Each interval of the other region is subtracted from every piece left so far.
        List<Interval> left = new ArrayList<Interval>(intervals);
        for (Interval other : region.intervals) {
            List<Interval> next = new ArrayList<Interval>();
            for (Interval own : left) {
                Region rest = own.getDifference(other);
                if (rest != null) {
                    next.addAll(rest.intervals);
                }
            }
            left = next;
        }
        return left.isEmpty() ? null : new Region(left);
    }

    /**
     * The same residues on the opposite strand, read in the opposite order.
     */
    public Region getComplement() {
        List<Interval> parts = new ArrayList<Interval>(intervals.size());
        // Reversed so that the intervals keep their reading order on the opposite strand.
        for (int i = intervals.size() - 1; i >= 0; i--) {
            parts.add(intervals.get(i).getComplement());
        }
        return new Region(parts);
    }

    public Region getRegionOnStrand(Strand strand) {
        List<Interval> parts = new ArrayList<Interval>(intervals.size());
        for (Interval interval : intervals) {
            parts.add(interval.getIntervalOnStrand(strand));
        }
        return new Region(parts);
    }

    /**
     * The region moved by {@code offset} residues.
     */
    public Region getShifted(int offset) {
        List<Interval> parts = new ArrayList<Interval>(intervals.size());
        for (Interval interval : intervals) {
            parts.add(interval.getInterval(interval.getFirstPos().getMovedPosition(offset),
                    interval.getLastPos().getMovedPosition(offset), interval.getStrand()));
        }
        return new Region(parts);
    }

    // Strings.

    /**
     * The region in the GenBank location style, counting residues from 1.
     */
    public String toUserString() {
        // One interval is written alone; several are wrapped in complement(join(...)) only when
        // every interval is on MINUS, else in join(...).
        if (intervals.size() == 1) {
            return intervals.get(0).getGBString(true);
        }
        Strand strand = getStrand();
        boolean complement = strand == STRAND_MINUS;
        StringBuilder sb = new StringBuilder();
        sb.append(complement ? "complement(join(" : "join(");
        List<Interval> ordered = new ArrayList<Interval>(intervals);
        if (complement) {
            Collections.reverse(ordered);
        }
        for (int i = 0; i < ordered.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(ordered.get(i).getGBString(!complement));
        }
        sb.append(complement ? "))" : ")");
        return sb.toString();
    }

    @Override
    public String toString() {
        return intervals.toString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality depends on interval order: the same intervals in another order are not equal.
        return obj instanceof Region && intervals.equals(((Region) obj).intervals);
    }

    @Override
    public int hashCode() {
        return intervals.hashCode();
    }

    // Persisted form.

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // The lean form is used only for one SimpleInterval with two SimplePositions; every other
        // region is written with its intervals whole.
        Interval single = intervals.size() == 1 ? intervals.get(0) : null;
        if (single instanceof SimpleInterval && single.getFirstPos() instanceof SimplePosition
                && single.getLastPos() instanceof SimplePosition) {
            LeanRegionValue value = new LeanRegionValue();
            value.start = single.getFirstPos().getMin();
            value.end = single.getLastPos().getMax();
            value.strand = single.getStrand().asByte();
            return value;
        }
        RegionValue value = new RegionValue();
        value.intervals = intervals.toArray(new Interval[intervals.size()]);
        return value;
    }

    @Deprecated
    public void restoreState(Object value) {
        // Three persisted forms are read; this class never writes OrderRegionValue.
        if (value instanceof LeanRegionValue) {
            LeanRegionValue lean = (LeanRegionValue) value;
            intervals = Collections.<Interval>singletonList(new SimpleInterval(lean.start, lean.end, Strand.fromByte(lean.strand)));
        } else if (value instanceof OrderRegionValue) {
            intervals = toList(((OrderRegionValue) value).intervals);
        } else {
            intervals = toList(((RegionValue) value).intervals);
        }
    }

    private static List<Interval> toList(Interval[] intervals) {
        List<Interval> list = new ArrayList<Interval>(intervals.length);
        Collections.addAll(list, intervals);
        // Unmodifiable, like the lists built by the constructors.
        return Collections.unmodifiableList(list);
    }

}
