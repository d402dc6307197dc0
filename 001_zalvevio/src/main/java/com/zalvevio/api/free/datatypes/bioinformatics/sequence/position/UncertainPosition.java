/*
 * Represents a position known only to lie between two bounds, kept as min and max. It is created
 * from two ints, parsed from the "(min.max)" string that toString writes, or restored from an
 * UncertainPositionValue, and its moves return new instances built by the checking constructor.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.UncertainPositionValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A position known only to lie between two positions (written {@code (min.max)}).
 */
public final class UncertainPosition extends Position implements Replaceable {

    static final long serialVersionUID = 6215049914315725133l;

    private static final Pattern TO_STRING_PATTERN = Pattern.compile("\\((-?\\d+)\\.(-?\\d+)\\)");

    private int min;

    private int max;

    public UncertainPosition(int min, int max) {
        // Equal bounds are allowed, so (4.4) is a valid position; only max below min is rejected.
        if (max < min) {
            throw new IllegalArgumentException(max + " < " + min);
        }
        this.min = min;
        this.max = max;
    }

    static boolean isToString(String s) {
        return TO_STRING_PATTERN.matcher(s).matches();
    }

    /**
     * Parses the form written by {@link #toString()}.
     */
    UncertainPosition(String s) throws ParseException {
        Matcher m = TO_STRING_PATTERN.matcher(s);
        // Both numbers may be negative, as in "(-2.5)"; a number too large for an int is reported
        // as a ParseException.
        if (!m.matches()) {
            throw new ParseException(s, 0);
        }
        try {
            min = Integer.parseInt(m.group(1));
            max = Integer.parseInt(m.group(2));
        } catch (NumberFormatException e) {
            throw new ParseException(s, 0);
        }
    }

    @Override
    public int getMin() {
        return min;
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public Position getMovedPosition(int inc) {
        // Both ends shift by the same amount, so their order is kept.
        return new UncertainPosition(min + inc, max + inc);
    }

    @Override
    public Position getMovedPositionBounded(int inc, int limit) {
        // Each end is clamped separately into 0..limit: (2.6) moved by -4 with limit 10 gives
        // (0.2), and moved by 6 gives (8.10).
        int newMin = Math.max(0, Math.min(limit, min + inc));
        int newMax = Math.max(0, Math.min(limit, max + inc));
        return new UncertainPosition(newMin, newMax);
    }

    @Override
    public Position getPositionWithNewEnds(int min, int max) {
        return new UncertainPosition(min, max);
    }

    /**
     * The GenBank form {@code (a.b)} with residues counted from 1, as for {@link SimplePosition#getGBString(boolean)}.
     */
    @Override
    public String getGBString(boolean flipped) {
        // Both ends get the same offset: (3.7) is written "(4.8)" when flipped and "(3.7)"
        // otherwise.
        int add = flipped ? 1 : 0;
        return "(" + (min + add) + "." + (max + add) + ")";
    }

    @Override
    public String toString() {
        return "(" + min + "." + max + ")";
    }

    @Deprecated
    public UncertainPosition() {
    }

    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        UncertainPositionValue value = new UncertainPositionValue();
        value.min = min;
        value.max = max;
        return value;
    }

    @Deprecated
    public void restoreState(Object state) {
        UncertainPositionValue value = (UncertainPositionValue) state;
        min = value.min;
        max = value.max;
    }

}
