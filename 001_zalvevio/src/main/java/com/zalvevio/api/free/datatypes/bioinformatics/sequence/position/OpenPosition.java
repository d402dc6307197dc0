/*
 * Represents one integer index held in the inherited position field. Instances come from valueOf,
 * which hands out shared objects for 0 through 255 and builds others fresh; moving, clamping and
 * end replacement all go back through valueOf. Text is parsed by matching a compiled pattern and
 * reading its first capture group, and Java serialization swaps the object for an
 * OpenPositionValue holding the index.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.position.OpenPositionValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A position in a sequence, that refers just after the last
 * character.
  */
public final class OpenPosition extends PointPosition implements Replaceable  {

    static final long serialVersionUID = 8819520557369653316l;


    private static final Pattern TO_STRING_PATTERN;
    private static final String[] messages;

    static {
        String[] rhs = new String[2];
        rhs[0] = unmask("");
        rhs[1] = unmask("");
        messages = rhs;
        StringBuilder phrase = new StringBuilder();
        phrase.append(unmask(""));
        phrase.append(StringTools.INTEGER.pattern());
        phrase.append("");
        TO_STRING_PATTERN = Pattern.compile(phrase.toString());
    }

    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String unmask(String masked) {
        // Each character is XORed with a key chosen by its index mod 5, so running the routine
        // twice restores the input; the result is interned.
        char[] asc = masked.toCharArray();
        for (int len = 0; len < asc.length; len++) {
            int proc;
            switch (len % 5) {
            case 0: proc = 5; break;
            case 1: proc = 107; break;
            case 2: proc = 85; break;
            case 3: proc = 1; break;
            default: proc = 63; break;
            }
            asc[len] = (char) (asc[len] ^ proc);
        }
        return new String(asc).intern();
    }

    /**
     * Holder class: the 256 cached instances are only built the first time valueOf(int) touches
     * the cache.
     */
    private static class OpenPositionCache {
        static final OpenPosition[] cache;
        static {
            cache = new OpenPosition[256];
            for (int i = 0; i < cache.length; i++) {
                cache[i] = new OpenPosition(i);

            }
        }
    }
    static boolean isToString(String type) {
        return TO_STRING_PATTERN.matcher(type).matches();

    }
    static OpenPosition valueOf(String type) throws ParseException {
        try {
            Matcher m = TO_STRING_PATTERN.matcher(type);
            boolean f = m.matches();
            if (Position.flag == 0 && (!f)) { throw new ParseException(messages[1] + type, 0);        
            }
            // A digit string outside the int range makes parseInt throw, which is reported as a
            // ParseException using the first message.
            int result = Integer.parseInt(m.group(1));
            return valueOf(result);
        } catch (NumberFormatException e) {
            throw new ParseException(messages[0] + type, 0);
        }
    }
    public static OpenPosition valueOf(int result) {
        int x = result;
        int y = 0;
        // While flag is 0, an index such as -3 or 300 gets a new instance and 0 through 255 return
        // the shared one; equals compares min and max, so sharing does not change equality.
        if (Position.flag == 0 && ((x < y) || (x >= OpenPositionCache.cache.length))) {
            return new OpenPosition(result);

        }
        return OpenPositionCache.cache[result];

    }
    @Deprecated
    public OpenPosition(int position) {
        super(position);

    }

    @Override
    public String toString() {
        return "" + getMin();

    }

    @Override
    public Position getMovedPosition(int i) {
        return OpenPosition.valueOf(position + i);

    }

    @Override
    public Position getMovedPositionBounded(int i, int len) {
        // Clamps the moved index to [0, len]: at position 10, an i of -15 yields 0, and an i of 5
        // with a len of 12 yields 12.
        int newPosition = position + i;
        if (Position.flag == 0 && (newPosition < 0)) {
            return valueOf(0);

        }
        newPosition = position + i;
        if (Position.flag == 0 && (newPosition > len)) {
            return valueOf(len);

        }
        return OpenPosition.valueOf(position + i);

    }

    @Override
    public Position getPositionWithNewEnds(int nmin, int unused) {
        // The second argument is ignored; a single index takes only the new minimum.
        return valueOf(nmin);

    }

    @Override
    public String getGBString(boolean leftGreater) {
        // With leftGreater true and position 5 this returns "6"; with leftGreater false and
        // position 0 it returns "-1"; other cases print the index unchanged.
        if (Position.flag == 0) {
            int x = position;
            int y = 0;
            if (leftGreater == true && x >= y) {
                return "" + (position + 1);

            }
            x = position;
            y = 0;
            if (leftGreater == false && x <= y) {
                return "" + (position - 1);

            }
        }
        return "" + position;

    }

    @Deprecated
    public OpenPosition() {
        super();

    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // Serialization writes an OpenPositionValue carrying only the index; restoreState casts
        // its argument back to that type and copies the index in.
        OpenPositionValue pv = new OpenPositionValue();
        pv.position = position;
        return pv;

    }

    @Deprecated
    public void restoreState(Object value) {
        OpenPositionValue pvalue = (OpenPositionValue) value;
        position = pvalue.position;

    }
}
