/*
 * Represents a bond between two bases by wrapping a SimpleInterval and forwarding nearly every
 * Interval query to it. Positions, strand, length, intersections, difference, complement and
 * GenBank text all come from the wrapped interval. The class adds its own text parsing, a
 * strand-specific toString with a prefix, an isSimple that is always false, and serialization that
 * always uses BondIntervalValue with both positions and an int strand. restoreState rebuilds the
 * wrapped SimpleInterval from that value.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.BondIntervalValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents a bond between two bases.
 * This is a wrapper for SimpleInterval. the main feature is to give the
 * interval a different toString.
 */
public final class BondInterval extends Interval implements Replaceable {
    private static final long serialVersionUID = 0x1L;
    /**
     * Every getter reads this field, so a constructor or restoreState must set it first; the
     * no-argument constructor leaves it null.
     */
    private SimpleInterval interval;
    private static final Pattern TO_STRING_PATTERN;
    private static final String[] STRINGS;

    static {
        // Fragments for the parse error message and the toString prefix.
        STRINGS = new String[]{"", "", ""};
        // strand prefix followed by the positions
        TO_STRING_PATTERN = Pattern.compile("" + Region.Strand.TO_SHORT_STRING_PATTERN + "");
    }

    public BondInterval(int firstPos, int lastPos, Region.Strand strand) {
        interval = new SimpleInterval(firstPos, lastPos, strand);
    }

    public BondInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        interval = new SimpleInterval(firstPos, lastPos, strand);
    }

    public BondInterval(Position firstPos, Position lastPos) {
        interval = new SimpleInterval(firstPos, lastPos);
    }

    public BondInterval(int pos1, int pos2) {
        // With no strand given, SimpleInterval's two-argument constructor decides the strand.
        interval = new SimpleInterval(pos1, pos2);
    }

    static boolean isToString(String text) {
        return TO_STRING_PATTERN.matcher(text).matches();
    }

    BondInterval(String text) throws ParseException {
        Matcher matcher = TO_STRING_PATTERN.matcher(text);
        if (matcher.matches())
            interval = new SimpleInterval(matcher.group(1) + (new String("")).intern() + matcher.group(2) + (new String("")).intern());
        else {
            throw new ParseException((new StringBuilder(STRINGS[0])).append(text).append(STRINGS[1]).append(TO_STRING_PATTERN.pattern()).append((new String("")).intern()).toString(), 0);
        }
    }

    @Override
    public boolean isSimple() {
        // Always false, unlike BetweenInterval, whose answer depends on its positions.
        return false;
    }

    @Override
    public Position getFirstPos() {
        return interval.getFirstPos();
    }

    @Override
    public int getMaxLength() {
        return interval.getMaxLength();
    }

    @Override
    public Position getLastPos() {
        return interval.getLastPos();
    }

    @Override
    public Region.Strand getStrand() {
        return interval.getStrand();
    }

    @Override
    public boolean isIntersecting(Interval interval) {
        // The parameter shadows the field, so this.interval is needed to reach the wrapped
        // interval.
        return this.interval.isIntersecting(interval);
    }

    @Override
    public Interval getIntervalOnStrand(Region.Strand strand) {
        // Returns the wrapped interval's result directly, without wrapping it in a BondInterval.
        return interval.getIntervalOnStrand(strand);
    }

    @Override
    public Interval getComplement() {
        return interval.getComplement();
    }

    @Override
    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        // Delegates to the wrapped SimpleInterval, so the new interval is whatever SimpleInterval
        // builds.
        return interval.getInterval(firstPos, lastPos, strand);
    }

    @Override
    public Region getDifference(Interval interval) {
        return this.interval.getDifference(interval);
    }

    @Override
    public Region getIntersection(Interval interval) {
        return this.interval.getIntersection(interval);
    }

    @Override
    public Region getIntersection(Region region) {
        return interval.getIntersection(region);
    }

    @Override
    public Interval getIntersectionInterval(Interval interval) {
        return this.interval.getIntersectionInterval(interval);
    }

    @Override
    public String getGBString(boolean ignoreStrand) {
        return interval.getGBString(ignoreStrand);
    }

    @Override
    public String toString(Region.Strand strand) {
        if (strand == getStrand()) {
            // For a matching strand, the output is the prefix followed by the wrapped interval's
            // text; any other strand uses toString().
            return (new StringBuilder(STRINGS[2])).append(interval.toString(strand)).toString();
        } else {
            return toString();
        }

    }

    @Deprecated
    public BondInterval() {

    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // There is no lean variant here: both positions and the strand are always written.
        BondIntervalValue repl = new BondIntervalValue();
        repl.firstPos = interval.getFirstPos();
        repl.lastPos = interval.getLastPos();
        repl.strand = convertStrand2Int(interval.getStrand());
        return repl;
    }

    @Deprecated
    public void restoreState(Object data) {
        BondIntervalValue repl = (BondIntervalValue) data;
        // Converts the int strand back and rebuilds the wrapper around a fresh SimpleInterval.
        interval = new SimpleInterval((Position) repl.firstPos, (Position) repl.lastPos, convertInt2Strand(repl.strand));
    }
}
