package com.zalvevio.api.base.bioinformatics.cloning;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable POJO representing a linear piece of a {@link CircularFragment}: the positions from start
 * (inclusive) to end (exclusive). A wrapped circular fragment consists of two linear pieces.
 */
public final class LinearFragment implements Comparable<LinearFragment> {
    private final FragmentType type;
    private final int start;
    private final int end;
    private final CircularFragment circularFragment;

    /**
     * Values are taken as given; circularFragment must not be null, because equals calls it.
     */
    public LinearFragment(FragmentType type, int start, int end, CircularFragment circularFragment) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.circularFragment = circularFragment;
    }

    public FragmentType getType() {
        return type;
    }

    /**
     * The linear pieces of the circular fragments, sorted by their position.
     *
     * @param circularFragments the circular fragments
     * @return the first piece of each fragment and the last piece of each wrapped fragment, sorted
     */
    public static List<LinearFragment> linearizeSorted(List<CircularFragment> circularFragments) {
        List<LinearFragment> result = new ArrayList<LinearFragment>();
        for (CircularFragment fragment : circularFragments) {
            result.add(fragment.first());
            // Compared by reference: a fragment whose first and last pieces are the same object
            // adds it once.
            if (fragment.last() != fragment.first()) {
                result.add(fragment.last());
            }
        }
        // Sorts by start, then end, then type; the circular fragment is not compared, so pieces of
        // different fragments with the same span and type keep their list order.
        Collections.sort(result);
        return result;
    }

    @Override
    public int compareTo(LinearFragment other) {
        if (this.start != other.start) {
            // Explicit comparison instead of subtraction cannot overflow int for positions far
            // apart.
            return this.start < other.start ? -1 : 1;
        }
        if (this.end != other.end) {
            return this.end < other.end ? -1 : 1;
        }
        return this.type.compareTo(other.type);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinearFragment)) {
            return false;
        }
        LinearFragment that = (LinearFragment) obj;
        return this.type == that.type && this.start == that.start && this.end == that.end
                && this.circularFragment.equals(that.circularFragment);
    }

    @Override
    public int hashCode() {
        // circularFragment is left out of the hash, which keeps equal pieces hashing equal.
        int h = 19;
        h = 31 * h + type.hashCode();
        h = 31 * h + start;
        h = 31 * h + end;
        return h;
    }

    @Override
    public String toString() {
        return type + " [" + start + ", " + end + ")";
    }
}
