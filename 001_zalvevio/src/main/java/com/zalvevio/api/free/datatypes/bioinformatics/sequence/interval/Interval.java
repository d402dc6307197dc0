package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A stretch of a sequence on one strand, from {@link #getFirstPos()} (the position before
 * its first residue) to {@link #getLastPos()} (the position after its last residue).
 * Positions count from 0, so the interval 0..3 holds the first three residues.
 */
public abstract class Interval implements Serializable {

    private static final long serialVersionUID = 3046741958244785132L;

    /**
     * The fields are not final because the deprecated no-arg constructor leaves them unset. A
     * Position can be a range, so the code reads getMin() of the first position and getMax() of
     * the last to get the widest extent.
     */
    protected Position firstPos;

    protected Position lastPos;

    protected Region.Strand strand;

    protected Interval(Position firstPos, Position lastPos, Region.Strand strand) {
        this.firstPos = firstPos;
        this.lastPos = lastPos;
        this.strand = strand;
    }

    @Deprecated
    protected Interval() {
    }

    /**
     * A simple interval from {@code start} to {@code end} on the plus strand.
     */
    public static Interval createSimple(int start, int end) {
        return new SimpleInterval(start, end);
    }

    public static Interval createSimple(int start, int end, Region.Strand strand) {
        return new SimpleInterval(start, end, strand);
    }

    /**
     * An interval of the same kind as this one with the given ends and strand.
     */
    public abstract Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand);

    public abstract boolean isSimple();

    public abstract String toString(Region.Strand strand);

    public abstract String getGBString(boolean strand);

    public Position getFirstPos() {
        return firstPos;
    }

    public Position getLastPos() {
        return lastPos;
    }

    public Region.Strand getStrand() {
        return strand;
    }

    /**
     * The largest number of residues the interval can span.
     */
    public int getMaxLength() {
        // This uses the outer bounds. For example, a first position with min 2 and a last position
        // with max 10 gives 8.
        return getLastPos().getMax() - getFirstPos().getMin();
    }

    /**
     * True if {@code position} is a residue of the interval; with {@code includeEnd} the
     * position right after it counts too.
     */
    public boolean isInInterval(int position, boolean includeEnd) {
        int start = getFirstPos().getMin();
        int end = getLastPos().getMax();
        // includeEnd lets the point right after the last residue count, as for an insertion point.
        // For 0..3, position 3 is false without it and true with it, and -1 is always false.
        return start <= position && (position < end || includeEnd && position == end);
    }

    public Interval getIntervalOnStrand(Region.Strand strand) {
        return getInterval(getFirstPos(), getLastPos(), strand);
    }

    /**
     * The same stretch on the opposite strand.
     */
    public Interval getComplement() {
        return getIntervalOnStrand(getStrand().getOpposite());
    }

    /**
     * True if the two intervals share at least one residue.
     */
    public boolean isIntersecting(Interval interval) {
        int start = Math.max(getFirstPos().getMin(), interval.getFirstPos().getMin());
        int end = Math.min(getLastPos().getMax(), interval.getLastPos().getMax());
        // The test is strict, so intervals that only touch, such as 3..5 and 5..8, do not
        // intersect.
        return start < end;
    }

    /**
     * The residues this interval shares with {@code interval}, on this interval's strand, or null if none.
     */
    public Interval getIntersectionInterval(Interval interval) {
        int start = Math.max(getFirstPos().getMin(), interval.getFirstPos().getMin());
        int end = Math.min(getLastPos().getMax(), interval.getLastPos().getMax());
        if (start >= end) {
            return null;
        }
        // Where a bound is this interval's own, its Position object is kept, so a ranged end is
        // preserved. A bound taken from the other interval becomes a plain position.
        Position first = start == getFirstPos().getMin() ? getFirstPos() : SimplePosition.valueOf(start);
        Position last = end == getLastPos().getMax() ? getLastPos() : SimplePosition.valueOf(end);
        // The result is always on this interval's strand, whatever the other interval's strand is.
        return getInterval(first, last, getStrand());
    }

    /**
     * The intersection as a region, or null if the intervals share no residue.
     */
    public Region getIntersection(Interval interval) {
        Interval intersection = getIntersectionInterval(interval);
        return intersection == null ? null : new Region(intersection);
    }

    /**
     * The residues of this interval that are also in {@code region}, or null if none.
     */
    public Region getIntersection(Region region) {
        // Each interval of the region is intersected separately. The parts follow the region's
        // interval order, and non-overlapping intervals are dropped.
        List<Interval> parts = new ArrayList<Interval>();
        for (int i = 0; i < region.numIntervals(); i++) {
            Interval part = getIntersectionInterval(region.getIntervalAt(i));
            if (part != null) {
                parts.add(part);
            }
        }
        return parts.isEmpty() ? null : new Region(parts);
    }

    /**
     * The residues of this interval that are not in {@code interval}, or null if none are left.
     */
    public Region getDifference(Interval interval) {
        List<Interval> parts = new ArrayList<Interval>();
        int start = getFirstPos().getMin();
        int end = getLastPos().getMax();
        int otherStart = interval.getFirstPos().getMin();
        int otherEnd = interval.getLastPos().getMax();
        // With no overlap, including intervals that only touch, this interval itself is returned
        // unchanged inside the region.
        if (otherEnd <= start || end <= otherStart) {
            parts.add(this);
        } else {
            // For example, 0..10 minus 3..5 gives 0..3 and 5..10; 0..10 minus 0..12 leaves
            // nothing, so null.
            if (start < otherStart) {
                parts.add(getInterval(getFirstPos(), SimplePosition.valueOf(otherStart), getStrand()));
            }
            if (otherEnd < end) {
                parts.add(getInterval(SimplePosition.valueOf(otherEnd), getLastPos(), getStrand()));
            }
        }
        return parts.isEmpty() ? null : new Region(parts);
    }

    protected static int convertStrand2Int(Region.Strand strand) {
        // A null strand is stored as UNDEFINED's byte.
        return strand == null ? Region.Strand.UNDEFINED.asByte() : strand.asByte();
    }

    protected static Region.Strand convertInt2Strand(int strand) {
        // The int is narrowed to a byte, so only its low eight bits are used.
        return Region.Strand.fromByte((byte) strand);
    }

    @Override
    public String toString() {
        return getStrand().toShortString() + getFirstPos() + ".." + getLastPos();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The classes must match exactly, so subclasses with the same ends and strand are not
        // equal; this keeps equals symmetric.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Interval other = (Interval) obj;
        return getFirstPos().equals(other.getFirstPos()) && getLastPos().equals(other.getLastPos())
                && getStrand() == other.getStrand();
    }

    @Override
    public int hashCode() {
        int hash = getFirstPos().hashCode();
        hash = 31 * hash + getLastPos().hashCode();
        // A null strand hashes as 0, consistent with equals, which treats two null strands as
        // equal.
        return 31 * hash + (getStrand() == null ? 0 : getStrand().hashCode());
    }

}
