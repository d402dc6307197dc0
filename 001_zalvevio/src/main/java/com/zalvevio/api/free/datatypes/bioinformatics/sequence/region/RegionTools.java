package com.zalvevio.api.free.datatypes.bioinformatics.sequence.region;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceProvider;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.ExternalInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Operations on regions: moving them between sequence and alignment coordinates, and between
 * the linear and the circular view of a circular sequence.
 */
public final class RegionTools {

    private RegionTools() {
    }

    /**
     * The type of table columns that show a region as text.
     */
    public static final class RegionString implements Comparable<RegionString> {

        private final Region region;

        public RegionString(Region region) {
            this.region = region;
        }

        public Region getRegion() {
            return region;
        }

        public int compareTo(RegionString other) {
            return region.getFirstPos().getMin() - other.region.getFirstPos().getMin();
        }

        @Override
        public String toString() {
            return region.toUserString();
        }
    }

    // Sequence and alignment coordinates.

    /**
     * The sequence position (counted in residues before it) at alignment column {@code alignmentPosition};
     * a gap column gives the position after the residues to its left.
     */
    public static int convertFromAlignmentCoordinates(int alignmentPosition, BasicIndexer indexer) {
        // Scans left from the column, clamped to the last column, for the nearest residue; a
        // negative sequence position marks a gap column.
        for (int column = Math.min(alignmentPosition, indexer.getLength() - 1); column >= 0; column--) {
            int sequencePosition = indexer.getSequencePosition(column);
            if (sequencePosition >= 0) {
                // A gap column gives the position after the residue to its left. With residues at
                // columns 0 and 2 and a gap at 1, column 1 gives 0 + 1 = 1.
                return column == alignmentPosition ? sequencePosition : sequencePosition + 1;
            }
        }
        // There is no residue at or left of the column, the column is negative, or the indexer is
        // empty.
        return 0;
    }

    /**
     * The sequence residues in the alignment columns of {@code region}, or an empty region where the columns hold none.
     */
    public static Region convertFromAlignmentCoordinates(Region region, BasicIndexer indexer) {
        List<Interval> parts = new ArrayList<Interval>();
        for (Interval interval : region) {
            int start = convertFromAlignmentCoordinates(interval.getFirstPos().getMin(), indexer);
            int end = convertFromAlignmentCoordinates(interval.getLastPos().getMax(), indexer);
            // An interval whose columns hold no residues is dropped. An empty interval is kept as
            // an empty interval at its converted position.
            if (start < end || interval.getMaxLength() == 0) {
                parts.add(new SimpleInterval(start, end, interval.getStrand()));
            }
        }
        // When every interval is dropped, the result is an empty region at the start of the region
        // rather than no region.
        int at = convertFromAlignmentCoordinates(region.getFirstPos().getMin(), indexer);
        return parts.isEmpty() ? new Region(at, at) : new Region(parts);
    }

    public static Region convertFromAlignmentCoordinates(Interval interval, BasicIndexer indexer) {
        return convertFromAlignmentCoordinates(new Region(interval), indexer);
    }

    /**
     * The alignment column where a stretch of the sequence that starts at {@code sequencePosition} starts.
     */
    public static int convertFirstPosition(int sequencePosition, SequenceProvider indexer) {
        int length = sequenceLength(indexer);
        // Past the end, a start is the same as an end, so it maps to the column after the last
        // residue. An empty sequence falls through to position 0.
        if (sequencePosition >= length && length > 0) {
            return convertLastPosition(sequencePosition, indexer);
        }
        // Negative positions count as 0.
        return alignmentPosition(indexer, Math.max(0, sequencePosition));
    }

    /**
     * The alignment column where a stretch of the sequence that ends at {@code sequencePosition} ends
     * (the column after its last residue).
     */
    public static int convertLastPosition(int sequencePosition, SequenceProvider indexer) {
        // An end at or before 0 covers no residue, so it maps to the column of the first residue.
        if (sequencePosition <= 0) {
            return alignmentPosition(indexer, 0);
        }
        int length = sequenceLength(indexer);
        // The end is exclusive: take the column of residue end - 1, plus one. With residues at
        // columns 0, 2 and 3, end 2 gives column 2 + 1 = 3.
        return alignmentPosition(indexer, Math.min(sequencePosition, length) - 1) + 1;
    }

    /** The indexers of a single sequence are either kind; both know the columns of residues. */
    private static int alignmentPosition(SequenceProvider indexer, int sequencePosition) {
        // Any provider that is not a BasicIndexer is cast to SingleIndexer, so any other kind
        // throws ClassCastException.
        if (indexer instanceof BasicIndexer) {
            return ((BasicIndexer) indexer).getAlignmentPosition(sequencePosition, false);
        }
        return ((SingleIndexer) indexer).getAlignmentPosition(sequencePosition, false);
    }

    private static int sequenceLength(SequenceProvider indexer) {
        if (indexer instanceof BasicIndexer) {
            return ((BasicIndexer) indexer).getBasicSequence().getLength();
        }
        return ((SingleIndexer) indexer).getBasicSequence().getLength();
    }

    /**
     * The alignment columns of the residues of {@code region}.
     */
    public static Region convertToAlignmentCoordinates(Region region, SequenceProvider indexer) {
        List<Interval> parts = new ArrayList<Interval>(region.numIntervals());
        for (Interval interval : region) {
            int start = interval.getFirstPos().getMin();
            int end = interval.getLastPos().getMax();
            int alignedStart = convertFirstPosition(start, indexer);
            // An empty interval maps to one column at both ends, so it never spans the gap columns
            // after its position.
            int alignedEnd = start == end ? alignedStart : convertLastPosition(end, indexer);
            parts.add(new SimpleInterval(alignedStart, alignedEnd, interval.getStrand()));
        }
        return new Region(parts);
    }

    // Bounds and order.

    /**
     * The part of {@code region} between {@code min} and {@code max}, or null if nothing is left.
     */
    public static Region getBounded(Region region, int min, int max) {
        return region.getIntersection(min, max);
    }

    /**
     * The intervals of {@code region} from left to right, overlapping intervals merged.
     */
    public static Region getOrderedRegionWithoutOverlaps(Region region) {
        List<Interval> sorted = new ArrayList<Interval>();
        for (Interval interval : region) {
            sorted.add(interval);
        }
        // The sort is by start only. Collections.sort is stable, so intervals with equal starts
        // keep their input order.
        Collections.sort(sorted, new Comparator<Interval>() {

            public int compare(Interval a, Interval b) {
                return a.getFirstPos().getMin() - b.getFirstPos().getMin();
            }
        });
        List<Interval> merged = new ArrayList<Interval>();
        Interval current = null;
        for (Interval interval : sorted) {
            // Strictly less: intervals that only touch (one ends where the next starts) stay
            // separate.
            if (current != null && interval.getFirstPos().getMin() < current.getLastPos().getMax()) {
                if (interval.getLastPos().getMax() > current.getLastPos().getMax()) {
                    // The merged interval keeps the strand of the first interval.
                    current = current.getInterval(current.getFirstPos(), interval.getLastPos(), current.getStrand());
                }
            } else {
                if (current != null) {
                    merged.add(current);
                }
                current = interval;
            }
        }
        merged.add(current);
        return new Region(merged);
    }

    /**
     * {@code region} without its intervals on other sequences, or null if it has no others.
     */
    public static Region getRegionWithoutExternalIntervals(Region region) {
        if (region == null) {
            return null;
        }
        List<Interval> own = new ArrayList<Interval>();
        for (Interval interval : region) {
            if (!(interval instanceof ExternalInterval)) {
                own.add(interval);
            }
        }
        // Null, not an empty region, when only external intervals were given.
        return own.isEmpty() ? null : new Region(own);
    }

    // Circular sequences.

    /**
     * {@code region} of a circular sequence of {@code length} with every interval moved into
     * 0..length; an interval that runs past the origin is split in two.
     */
    public static Region getCircularized(Region region, int length) {
        List<Interval> parts = new ArrayList<Interval>();
        for (Interval interval : region) {
            int start = interval.getFirstPos().getMin();
            int end = interval.getLastPos().getMax();
            // The length must be positive, since floorMod throws on 0. With length 100 and
            // interval -5..10, the shift is 100, giving 95..110, which is split into 95..100 and
            // 0..10.
            int shift = Math.floorMod(start, length) - start;
            start += shift;
            end += shift;
            if (end <= length) {
                parts.add(shift == 0 ? interval : new SimpleInterval(start, end, interval.getStrand()));
            } else if (interval.getStrand() == Region.STRAND_MINUS) {
                parts.add(new SimpleInterval(0, end - length, interval.getStrand()));
                parts.add(new SimpleInterval(start, length, interval.getStrand()));
            } else {
                parts.add(new SimpleInterval(start, length, interval.getStrand()));
                parts.add(new SimpleInterval(0, end - length, interval.getStrand()));
            }
        }
        return new Region(parts);
    }

    /**
     * The reverse of {@link #getCircularized}: when {@code region} runs over the origin of a circular
     * sequence of {@code length}, the intervals after the origin are moved past {@code length} and
     * the two pieces at the origin joined.
     */
    public static Region getLinearized(Region region, int length) {
        Interval atEnd = null;
        boolean atStart = false;
        for (Interval interval : region) {
            // If several intervals end at the length, the last one found sets the pivot.
            if (interval.getLastPos().getMax() == length) {
                atEnd = interval;
            }
            if (interval.getFirstPos().getMin() == 0) {
                atStart = true;
            }
        }
        // Nothing runs over the origin unless one interval ends at the length and another starts
        // at 0. A single interval is never changed.
        if (atEnd == null || !atStart || region.isSingleInterval()) {
            return region;
        }
        // Intervals that start before the piece at the end lie after the origin. With length 100,
        // [90,100) and [0,10) give pivot 90, and [0,10) becomes [100,110).
        int pivot = atEnd.getFirstPos().getMin();
        List<Interval> moved = new ArrayList<Interval>();
        for (Interval interval : region) {
            int start = interval.getFirstPos().getMin();
            if (start < pivot) {
                moved.add(new SimpleInterval(start + length, interval.getLastPos().getMax() + length, interval.getStrand()));
            } else {
                moved.add(interval);
            }
        }
        List<Interval> joined = new ArrayList<Interval>();
        for (Interval interval : moved) {
            Interval last = joined.isEmpty() ? null : joined.get(joined.size() - 1);
            // Plus order: [90,100) followed by [100,110) is joined to [90,110).
            if (last != null && last.getLastPos().getMax() == length && interval.getFirstPos().getMin() == length) {
                joined.set(joined.size() - 1, new SimpleInterval(last.getFirstPos().getMin(),
                        interval.getLastPos().getMax(), last.getStrand()));
            } else if (last != null && interval.getLastPos().getMax() == length && last.getFirstPos().getMin() == length) {
                joined.set(joined.size() - 1, new SimpleInterval(interval.getFirstPos().getMin(),
                        last.getLastPos().getMax(), last.getStrand()));
            } else {
                joined.add(interval);
            }
        }
        return new Region(joined);
    }

}
