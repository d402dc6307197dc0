/*
 * Value key describing how one residue is drawn: its symbol plus shaded, outlined and dashed
 * flags, compared field by field.
 */
package com.zalvevio.plugins.editors.graphics;

/**
 * Encapsulation for the style of a residue.
 */
public class ResidueStyleKey {
    public final byte symbol;
    public final boolean shaded;
    public final boolean outlined;
    public final boolean dashed;

    public ResidueStyleKey(byte symbol, boolean shaded, boolean outlined, boolean dashed) {
        this.symbol = symbol;
        this.shaded = shaded;
        this.outlined = outlined;
        this.dashed = dashed;
    }

    public boolean equals(final Object other) {
        if (other == this)
            return true;
        if (!(other instanceof ResidueStyleKey))
            return false;
        final ResidueStyleKey that = (ResidueStyleKey) other;
        return
                this.symbol == that.symbol && this.shaded == that.shaded && this.outlined == that.outlined &&
                this.dashed == that.dashed;
    }

    /**
     * Adds the symbol to a distinct prime for each flag state, so equal keys hash alike. Different
     * keys can collide, for example symbol 5 shaded and symbol 3 unshaded with the other flags
     * equal, and equals tells them apart.
     */
    public int hashCode() {
        int result = 31;
        result += symbol;
        result += shaded ? 101 : 103;
        result += outlined ? 107 : 109;
        result += dashed ? 113 : 127;
        return result;
    }
}
