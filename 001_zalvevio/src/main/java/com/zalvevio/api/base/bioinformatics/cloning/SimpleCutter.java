package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;

/**
 * A cutter that cuts each strand once: the cut offsets are counted from the start of the pattern
 * on the plus strand, for the cut in the plus strand and the cut in the minus strand.
 */
public final class SimpleCutter implements Cutter {
    private final AlphabetPattern pattern;
    private final int plusCutOffset;
    private final int minusCutOffset;

    /**
     * @param pattern the recognition pattern
     * @param plusCutOffset the offset of the cut in the plus strand from the start of the pattern
     * @param minusCutOffset the offset of the cut in the minus strand from the start of the pattern
     */
    public SimpleCutter(AlphabetPattern pattern, int plusCutOffset, int minusCutOffset) {
        // Checked at once because pattern() returns it to callers and equals, hashCode and
        // toString read it.
        if (pattern == null) {
            throw new NullPointerException();
        }
        this.pattern = pattern;
        this.plusCutOffset = plusCutOffset;
        this.minusCutOffset = minusCutOffset;
    }

    @Override
    public AlphabetPattern pattern() {
        return pattern;
    }

    /**
     * @param leftForward true for the cut in the strand the pattern is read on, false for the other strand
     * @return the offset of the cut from the start of the pattern
     */
    @Override
    public int cutOffset(boolean leftForward) {
        // Both offsets count from the start of the pattern on the strand it is read on; CutSite
        // mirrors them for a minus-strand match.
        return leftForward ? plusCutOffset : minusCutOffset;
    }

    @Override
    public int minCutOffset() {
        return Math.min(plusCutOffset, minusCutOffset);
    }

    @Override
    public int maxCutOffset() {
        return Math.max(plusCutOffset, minusCutOffset);
    }

    /**
     * A cutter is palindromic when its pattern is its own reverse complement and it cuts both strands
     * at the same place of the pattern read on either strand.
     */
    @Override
    public boolean isPalindromic() {
        // A palindromic pattern of length 6 with offsets 1 and 5 qualifies (1 + 5 = 6); offsets 1
        // and 4 do not, since the two reading strands would cut at different places.
        return pattern.isPalindromic() && plusCutOffset + minusCutOffset == pattern.length();
    }

    @Override
    public boolean isBlunt() {
        // Equal offsets cut both strands at one place and leave no overhang.
        return plusCutOffset == minusCutOffset;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SimpleCutter)) {
            return false;
        }
        SimpleCutter that = (SimpleCutter) obj;
        // Patterns compare by their string form, so two pattern objects with the same text are
        // equal; hashCode uses the same form to stay consistent.
        return this.plusCutOffset == that.plusCutOffset && this.minusCutOffset == that.minusCutOffset
                && this.pattern.toString().equals(that.pattern.toString());
    }

    @Override
    public int hashCode() {
        int h = 19;
        h = 31 * h + pattern.toString().hashCode();
        h = 31 * h + plusCutOffset;
        h = 31 * h + minusCutOffset;
        return h;
    }

    @Override
    public String toString() {
        return pattern + " (" + plusCutOffset + "/" + minusCutOffset + ")";
    }
}
