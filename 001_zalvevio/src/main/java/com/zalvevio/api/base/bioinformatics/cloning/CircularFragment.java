/*
 * Pairs a fragment type with a circular range built from an offset, size and circular length, and
 * precomputes the linear pieces of that range as a first and last linear fragment. Each linear
 * piece is given a reference back to this fragment while it is being built. A wrapped range yields
 * two distinct pieces, while an unwrapped range yields one piece shared by both accessors.
 * Ordering follows the range alone, whereas equality and hashing use both type and range.
 */
package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Immutable POJO representing a circular fragment. Such fragments are modeled with a {@link CircularRange}. So that
 * the linear ranges can also be accessed, they also consist of a 'first' and a 'last' linear fragment.
 */
public final class CircularFragment implements Comparable<CircularFragment> {
    private final FragmentType type;
    private final CircularRange range;

    private final LinearFragment first;
    private final LinearFragment last;

    public CircularFragment(FragmentType type, int offset, int size, int circularLength) {
        // A null type is rejected up front because hashCode dereferences it.
        if (type == null) {
            throw new NullPointerException();
        }
        this.type = type;
        this.range = CircularRange.fromOffsetAndSize(offset, size, circularLength);
        // A wrapped range is split in two: the first piece runs from the range start up to the
        // upper bound, and the last piece runs from the lower bound up to the range end.
        if (this.range.isWrapped()) {
            first = new LinearFragment(type, this.range.start(), this.range.upperBound(), this);
            last = new LinearFragment(type, this.range.lowerBound(), this.range.end(), this);
        } else {
            first = new LinearFragment(type, this.range.start(), this.range.end(), this);
            // The same instance is reused, so first() == last() holds exactly when the fragment is
            // not wrapped.
            last = first;
        }
    }

    public FragmentType getType() {
        return type;
    }

    public CircularRange range() {
        return range;
    }

    public boolean isWrapped() {
        return range.isWrapped();
    }

    public Region asRegion(Region.Strand strand) {
        return new Region(range, strand);
    }

    public LinearFragment first() {
        return first;
    }

    public LinearFragment last() {
        return last;
    }

    @Override
    public int compareTo(CircularFragment other) {
        // Type is ignored here, so two fragments with equal ranges but different types compare as
        // 0 while equals returns false.
        return this.range.compareTo(other.range);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CircularFragment)) {
            return false;
        }

        CircularFragment that = (CircularFragment) obj;
        // Type is compared by reference, and range by its own equals.
        return this.type == that.type && this.range.equals(that.range);
    }

    @Override
    public int hashCode() {
        // Combines exactly the two fields that equals compares, keeping hashCode consistent with
        // equals.
        int h = 19;
        h = 31 * h + type.hashCode();
        h = 31 * h + range.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return messages[1] + type + messages[0] + range;
    }

    private static final String[] messages;

    // Message fragments are stored encoded and XOR-decoded when the class is loaded.
    static {
        String[] encoded = {"", ""};
        int[] key = {120, 114, 10, 33, 92};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            messages[i] = new String(chars).intern();
        }
    }
}
