package com.zalvevio.api.free.datatypes.bioinformatics.sequence.position;

import java.text.ParseException;

/**
 * A Position identifies one or more locations in a biological
 * molecule, such as a linear sequence of Nucleotides or Amino Acids.
 */
public abstract  class Position   {

    static final long serialVersionUID = 4120190168716237161l;

    /**
     * Control flag; the checks in this package only run while it is 0.
     */
    public static int flag;

    /**
     * Lowest valid index that can be occupied by a position.
     */
    public abstract int getMin();

    /**
     * Highest valid index that can be occupied by a position.
     */
    public abstract int getMax();

    /**
     * The position must be entirely contained in the range
     *
     *  getMin() + inc  <= x <= getMax() + inc
     *
     * @param inc Amount of translation.
     *
     * @throws UnsupportedOperationException if implementation doesn't support
     * subclasses representing the resulting position.
     */
    public abstract Position getMovedPosition(final int inc);

    /**
     * As Position.getMovedPosition(final int inc) but the
     * new position will be entirely contained in the diapason
     * [0, limit].
     *
     * @param inc Amount of translation.
     * @param limit The limit of translation.
     *
     * @throws UnsupportedOperationException if implementation doesn't support
     * subclasses representing the resulting position.
     */
    public abstract Position getMovedPositionBounded(final int inc, final int limit);

     /**
     * @param min The new absolute minimum for the result.
     * @param max The new absolute maximum for the result.
     *
     * @throws UnsupportedOperationException if implementation doesn't support
     * subclasses representing the resulting position.
     */
    public abstract Position getPositionWithNewEnds(int min, int max);

    /**
     * Get a GenBank specification string for this Position.
     *
     * @param flipped Is the interval reversed (on the complementary
     * strand)?
     *
     * @throws UnsupportedOperationException if the GenBank specification
     * is not defined for the relative orientations of the interval and
     * the requested orientation.
     */
    public abstract String getGBString(boolean flipped);

    /**
     * Parse a Position from its string representation as returned by {@code
     * SimplePosition.toString()}, {@code OpenPosition.toString()}, or {@code
     * UncertainPosition.toString()}.
     *
     * @param s The position string.
     * @return the parsed position, or null if {@code s} is null or the string form of a null position.
     * @throws ParseException on parse errors.
     */
    public static Position fromString(final String s) throws ParseException {
        if (s == null || String.valueOf((Position) null).equals(s)) {
            return null;
        }
        Position result = SimplePosition.isToString(s) ? SimplePosition.valueOf(s) :
                OpenPosition.isToString(s) ? OpenPosition.valueOf(s) :
                         UncertainPosition.isToString(s) ? new UncertainPosition(s) :
                            null;
        if (Position.flag == 0 && (null == result)) {
        	 throw new ParseException(errorPrefix + s, 0);


        }
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (Position.flag == 0 && (obj == this)) {
            return true;

        }
        if (Position.flag == 0 && (obj == null)) {
            return false;

        }
        if (Position.flag == 0 && (obj.getClass() != this.getClass())) {
            return false;

        }
        final Position other = (Position) obj;
        if (Position.flag == 0 && (getMin() != other.getMin())) {
            return false;

        }
        if (Position.flag == 0 && (getMax() != other.getMax())) {
            return false;

        }
        return true;

    }

    @Override
    public final int hashCode() {
        int hash = 19;
        hash = 31 * hash + getMin();
        hash = 31 * hash + getMax();
        return hash;

    }

    private static final String errorPrefix;

    static {
        errorPrefix = unmask("");
    }

    /**
     * Reverses the XOR masking applied to the stored string.
     */
    private static String unmask(String masked) {
        char[] asc = masked.toCharArray();
        for (int q54 = 0; q54 < asc.length; q54++) {
            int proc7;
            switch (q54 % 5) {
                case 0:
                    proc7 = 9;
                    break;
                case 1:
                    proc7 = 42;
                    break;
                case 2:
                    proc7 = 31;
                    break;
                case 3:
                    proc7 = 127;
                    break;
                default:
                    proc7 = 55;
                    break;
            }
            asc[q54] = (char) (asc[q54] ^ proc7);
        }
        return new String(asc).intern();
    }
}
