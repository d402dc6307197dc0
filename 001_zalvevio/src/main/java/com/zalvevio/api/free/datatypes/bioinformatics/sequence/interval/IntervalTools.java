/*
 * Static helpers for Interval objects: a comparator that orders by strand, then by start, then by
 * end; shifting by an offset, optionally bounded; bounds checks against a size or a CircularRange;
 * and cutting an interval into a Region at given positions. Every helper that builds an interval
 * calls interval.getInterval. That keeps the subclass and its extra data, such as an
 * ExternalInterval's accession. The private constructor stops instances from being created.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class IntervalTools {
    //~ Constructors --------------------------------------------------

    private IntervalTools() {
    }

    //~ Static variables/initializers ---------------------------------
    /**
     * A comparator for sorting by ascending first position, then by last position.
     * Intervals on different strands are ordered plus first, then undefined; any
     * other combination of strands is rejected with an exception.
     **/
    public static final Comparator<Interval> ASCENDING_FIRST_POSITION_COMPARATOR = new Comparator<Interval>() {
        // This text is the message of the exception thrown for strand pairs that cannot be
        // ordered.
        private final static String message = decode("");

        @Override
        public int compare(Interval interval1, Interval interval2) {
            // A null on either side compares as equal to anything, so nulls are not pushed to one
            // end of a sort.
            if (interval1 == null) {
                return 0;
            } else if (interval2 == null) {
                return 0;
            }

            Region.Strand strand1 = interval1.getStrand();
            Region.Strand strand2 = interval2.getStrand();
            // Strand order: if either side is plus, that side comes first; otherwise an undefined
            // side comes first. For example, undefined compared with plus returns 1.
            if (strand1 != strand2) {
                strand1 = interval1.getStrand();
                strand2 = Region.STRAND_PLUS;
                if (strand1 == strand2) {
                    return -1;
                }
                strand1 = interval2.getStrand();
                strand2 = Region.STRAND_PLUS;
                if (strand1 == strand2) {
                    return 1;
                }
                strand1 = interval1.getStrand();
                strand2 = Region.STRAND_UNDEFINED;
                if (strand1 == strand2) {
                    return -1;
                }
                strand1 = interval2.getStrand();
                strand2 = Region.STRAND_UNDEFINED;
                if (strand1 == strand2) {
                    return 1;
                }
                throw new IllegalStateException(message);
            }

            // The start minima are subtracted: starts of 10 and 4 give 6, so interval1 sorts after
            // interval2.
            int rc = interval1.getFirstPos().getMin() - interval2.getFirstPos().getMin();
            if (rc != 0) {
                return rc;
            }
            // Equal starts fall back to comparing the maxima of the last positions, so a shorter
            // interval sorts before a longer one.
            return interval1.getLastPos().getMax() - interval2.getLastPos().getMax();
        }
    };

    /**
     * Reverses the XOR encoding of the stored text constants.
     */
    private static String decode(String encoded) {
        // The key repeats every five characters according to the index, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    //~ Methods -------------------------------------------------------
    public static Interval getMovedInterval(Interval interval, int aMovement) {
        // Both ends move by the same amount and the strand is kept, so the length stays the same
        // unless Position adjusts it.
        Position fPos = interval.getFirstPos();
        Position lPos = interval.getLastPos();
        return interval.getInterval(fPos.getMovedPosition(aMovement),
                lPos.getMovedPosition(aMovement),
                interval.strand);
    }

    public static Interval getMovedIntervalBounded(Interval interval, int aMovement, int boundary) {
        Position fPos = interval.getFirstPos();
        Position lPos = interval.getLastPos();
        // The amount and boundary are passed to each position's getMovedPositionBounded; how the
        // boundary limits the move is decided there.
        return interval.getInterval(fPos.getMovedPositionBounded(aMovement, boundary),
                lPos.getMovedPositionBounded(aMovement, boundary),
                interval.strand);
    }

    public static boolean isWithinBounds(Interval in, int size) {
        Position fPos = in.getFirstPos();
        Position lPos = in.getLastPos();

        // Both ends are inclusive: with size 100, an interval from 0 to 100 is within bounds and
        // one ending at 101 is not.
        if (0 <= fPos.getMin()
                && lPos.getMax() <= size) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean intervalIsInside(Interval target, CircularRange container) {
        // The interval is reduced to its widest extent, the first position's minimum and the last
        // position's maximum, before the range test.
        return container.contains(target.getFirstPos().getMin(),
                target.getLastPos().getMax());
    }

    public static boolean intervalIsOutside(Interval target, CircularRange container) {
        // Outside means the whole extent lies in the range's complement; an interval that overlaps
        // the boundary is neither inside nor outside.
        return container.complement().contains(target.getFirstPos().getMin(),
                target.getLastPos().getMax());
    }

    public static Region getSlicedRegion(Interval interval, int[] oldPositions) {
        List<Interval> intervals = new ArrayList<Interval>();
        IntegerList positions = IntegerCollections.mutableListOf();
        int absoluteStart = interval.getFirstPos().getMin();
        int absoluteEnd = interval.getLastPos().getMax();
        for (int x : oldPositions) {
            // Cuts at or before the start are skipped, so no empty leading piece is made. For an
            // interval from 10 to 50 and cuts {5, 10, 20, 35, 50}, only 20 and 35 are kept.
            if (x <= absoluteStart) {
                continue;
            }
            // positions are expected in ascending order; stop at the first one past the end
            if (absoluteEnd <= x) {
                break;
            }
            positions.add(x);
        }
        Position prevPos = interval.getFirstPos();
        for (int i = 0, n = positions.size(); i < n; ++i) {
            // Cut points become SimplePositions, so the inner boundaries are simple even when the
            // original ends are not.
            SimplePosition nextPos = SimplePosition.valueOf(positions.get(i));
            Interval newVersion = interval.getInterval(prevPos, nextPos, interval.getStrand());
            intervals.add(newVersion);
            // Each piece starts where the previous one ended, so neighbouring pieces share a
            // boundary position: 10–20, 20–35.
            prevPos = nextPos;
        }
        // The last piece is always added and ends at the original last position; with no usable
        // cuts, the Region holds one interval with the original extent.
        Interval newVersion = interval.getInterval(prevPos, interval.getLastPos(), interval.getStrand());
        intervals.add(newVersion);
        return new Region(intervals);
    }
}
