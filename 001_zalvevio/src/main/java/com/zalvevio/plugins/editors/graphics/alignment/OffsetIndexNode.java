package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * A sequence of entries, each with a width (for instance the widths of the columns or rows of a
 * view), that finds the offset of an entry (the sum of the widths before it) and the entry at an
 * offset.
 */
public abstract class OffsetIndexNode {

    /** @return the number of entries */
    public abstract int getLength();

    /** @return the sum of all widths */
    public abstract double getExtent();

    /**
     * @return the entry at the distance from the start: the entry whose span [offset, offset +
     *         width) holds it; -1 for a negative distance and the length for a distance at or
     *         beyond the extent
     */
    public abstract int findIndex(double distance);

    /** @return the sum of the widths of the entries before entry ix */
    public abstract double getOffset(int ix);

    /**
     * Sets the width of entry i.
     *
     * @return true if the width changed
     */
    public abstract boolean setValue(int i, double value);
}
