package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;

/**
 * Points at one sequence of a multi-sequence object (by its {@link SequenceLocator}), or at one
 * of its child sequences (by child index, for example a read of a paired read), and at the copy
 * of it meant when it wraps around a circular sequence.
 */
public final class SequencePart implements Comparable<SequencePart> {

    public static int a;

    /**
     * -1 marks a whole sequence. Because it is below every child index, compareTo puts the whole
     * sequence before child 0.
     */
    private static final int PARENT = -1;

    /** The sequence of an object that holds only one. */
    public static final SequencePart SINGLE = valueOf(SequenceIndexer.LOCATOR);

    /** The main sequence of a sequence cluster. */
    public static final SequencePart MAIN = valueOf(ClusterSpecialLocator.MAIN);

    private final SequenceLocator locator;

    private final int childIndex;

    private final Wrap wrap;

    private SequencePart(SequenceLocator locator, int childIndex, Wrap wrap) {
        // Rejected here because equals, hashCode, compareTo and toString all dereference the
        // locator without a check.
        if (locator == null) {
            throw new NullPointerException("locator");
        }
        this.locator = locator;
        this.childIndex = childIndex;
        this.wrap = wrap;
    }

    public static SequencePart valueOf(SequenceLocator locator) {
        return new SequencePart(locator, PARENT, Wrap.CURRENT);
    }

    public static SequencePart valueOf(SequenceLocator locator, int childIndex) {
        return new SequencePart(locator, childIndex, Wrap.CURRENT);
    }

    public static SequencePart valueOf(SequenceLocator locator, Wrap wrap) {
        return new SequencePart(locator, PARENT, wrap);
    }

    /**
     * The sequence with index {@code index}.
     */
    public static SequencePart valueOf(int index) {
        return valueOf(IndexSequenceLocator.valueOf(index));
    }

    /**
     * Child {@code childIndex} of the sequence with index {@code index}.
     */
    public static SequencePart valueOf(int index, int childIndex) {
        return valueOf(IndexSequenceLocator.valueOf(index), childIndex);
    }

    public SequenceLocator locator() {
        return locator;
    }

    /**
     * The index of the child sequence, or -1 if this part is a whole sequence.
     */
    public int childIndex() {
        return childIndex;
    }

    public boolean isChild() {
        return childIndex != PARENT;
    }

    public boolean isSpecial() {
        return locator.isSpecial();
    }

    public Wrap wrap() {
        return wrap;
    }

    /**
     * Child {@code childIndex} of the same sequence.
     */
    public SequencePart forChild(int childIndex) {
        // An equal part is returned as the same instance, so no object is allocated when the child
        // is unchanged.
        return childIndex == this.childIndex ? this : new SequencePart(locator, childIndex, wrap);
    }

    /**
     * The whole sequence this part belongs to.
     */
    public SequencePart forParent() {
        // The wrap is kept, so the head copy of a child maps to the head copy of its sequence.
        return isChild() ? new SequencePart(locator, PARENT, wrap) : this;
    }

    /**
     * Orders by sequence, then child (the whole sequence first), then wrap.
     */
    public int compareTo(SequencePart other) {
        int c = locator.compareTo(other.locator);
        if (c != 0) {
            return c;
        }
        if (childIndex != other.childIndex) {
            // Indices are -1 or child indices, so -1 (whole) sorts before 0, 1, and so on.
            return childIndex < other.childIndex ? -1 : 1;
        }
        // Wrap order is the enum declaration order: CURRENT, BEFORE, AFTER.
        return wrap.compareTo(other.wrap);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SequencePart)) {
            return false;
        }
        SequencePart other = (SequencePart) obj;
        return locator.equals(other.locator) && childIndex == other.childIndex && wrap == other.wrap;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. For example, a locator hash of 7 with child -1 and
        // CURRENT gives (7*31 - 1)*31 + 0 = 6696.
        return (locator.hashCode() * 31 + childIndex) * 31 + wrap.ordinal();
    }

    @Override
    public String toString() {
        // Prints, for example, "<locator>/2 BEFORE". A whole sequence omits "/n" and CURRENT omits
        // the wrap.
        return locator + (isChild() ? "/" + childIndex : "") + (wrap == Wrap.CURRENT ? "" : " " + wrap);
    }

}
