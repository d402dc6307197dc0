/*
 * Represents an exact position between residues and hands out instances through valueOf, which
 * shares one instance for each of the positions 0 to 1023 and makes new ones for the rest. String
 * parsing accepts the form that toString writes, moves produce new positions through valueOf, and
 * persistence goes through a SimplePositionValue.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.SimplePositionValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An exact position between two residues (0 is before the first residue).
 */
public final class SimplePosition extends PointPosition implements Replaceable {

    static final long serialVersionUID = -2985412364512983475l;

    private static final Pattern TO_STRING_PATTERN = Pattern.compile("(-?\\d+)");

    private static class SimplePositionCache {

        /**
         * Filled in the holder's static initializer, which runs only when the cache is first used,
         * so the 1024 instances are created on first access rather than when SimplePosition loads.
         */
        static final SimplePosition[] cache;

        static {
            cache = new SimplePosition[1024];
            for (int i = 0; i < cache.length; i++) {
                cache[i] = new SimplePosition(i);
            }
        }
    }

    static boolean isToString(String s) {
        return TO_STRING_PATTERN.matcher(s).matches();
    }

    static SimplePosition valueOf(String s) throws ParseException {
        Matcher m = TO_STRING_PATTERN.matcher(s);
        // Only an optional minus and digits match, so "12" parses and " 12" or "+12" do not; a
        // number too large for an int fails parseInt and is reported as a ParseException too.
        if (!m.matches()) {
            throw new ParseException(s, 0);
        }
        try {
            return valueOf(Integer.parseInt(m.group(1)));
        } catch (NumberFormatException e) {
            throw new ParseException(s, 0);
        }
    }

    /**
     * The position {@code position}; small positions are shared.
     */
    public static SimplePosition valueOf(int position) {
        // Negative or large positions get a fresh object, so two equal positions are not always
        // the same instance.
        if (position < 0 || position >= SimplePositionCache.cache.length) {
            return new SimplePosition(position);
        }
        return SimplePositionCache.cache[position];
    }

    @Deprecated
    public SimplePosition(int position) {
        super(position);
    }

    @Override
    public String toString() {
        return "" + position;
    }

    @Override
    public Position getMovedPosition(int inc) {
        return valueOf(position + inc);
    }

    @Override
    public Position getMovedPositionBounded(int inc, int limit) {
        int newPosition = position + inc;
        // Clamps into 0..limit: position 10 moved by -15 gives 0, and moved by 5 with limit 12
        // gives 12.
        if (newPosition < 0) {
            return valueOf(0);
        }
        if (newPosition > limit) {
            return valueOf(limit);
        }
        return valueOf(newPosition);
    }

    @Override
    public Position getPositionWithNewEnds(int min, int max) {
        // An exact position has one value, so only min is used.
        return valueOf(min);
    }

    /**
     * The 1-based residue number: of the residue after this position when it starts an
     * interval ({@code flipped}), else of the residue before it.
     */
    @Override
    public String getGBString(boolean flipped) {
        // Position 3 gives "4" when flipped and "3" otherwise.
        return "" + (flipped ? position + 1 : position);
    }

    @Deprecated
    public SimplePosition() {
        super();
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        SimplePositionValue value = new SimplePositionValue();
        value.position = position;
        return value;
    }

    @Deprecated
    public void restoreState(Object value) {
        position = ((SimplePositionValue) value).position;
    }
}
