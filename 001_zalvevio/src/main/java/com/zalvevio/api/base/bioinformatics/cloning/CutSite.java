package com.zalvevio.api.base.bioinformatics.cloning;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Immutable POJO representing the place where a cutter cuts a sequence: the cutter, the position
 * where its pattern matches (the leftmost position on the plus strand) and the strand it matches on.
 * A cut position is the position before which the strand is cut; on a sequence that allows
 * wrapping (a circular sequence) the cut positions are taken modulo the sequence length.
 */
public final class CutSite {
    private final Cutter cutter;
    private final int pos;
    private final Region.Strand strand;
    /**
     * Used only when allowWrapping is set, as the modulus of the cut positions, and in equals.
     */
    private final int sequenceLength;
    private final boolean allowWrapping;

    public CutSite(Cutter cutter, int pos, Region.Strand strand, int sequenceLength, boolean allowWrapping) {
        // Validation runs before any field is set, so every instance has both cuts inside the
        // sequence, or a positive length to wrap on.
        if (!isValid(cutter, pos, strand, sequenceLength, allowWrapping)) {
            throw new IllegalArgumentException("" + cutter + "" + pos + ""
                    + strand + "" + sequenceLength);
        }
        this.cutter = cutter;
        this.pos = pos;
        this.strand = strand;
        this.sequenceLength = sequenceLength;
        this.allowWrapping = allowWrapping;
    }

    /**
     * Tells whether a cutter matching at the given position cuts the sequence there: both cuts must
     * lie inside a sequence that does not allow wrapping, not at its ends.
     */
    public static boolean isValid(Cutter cutter, int pos, Region.Strand strand, int sequenceLength,
                                  boolean allowWrapping) {
        // Any other strand, such as UNDEFINED, is refused.
        if (strand != Region.Strand.PLUS && strand != Region.Strand.MINUS) {
            return false;
        }
        if (allowWrapping) {
            // On a circle every position is accepted because the cuts are wrapped later; only a
            // positive length is needed for the modulo.
            return sequenceLength > 0;
        }
        int plus = rawCutPosition(cutter, pos, strand, Region.Strand.PLUS);
        int minus = rawCutPosition(cutter, pos, strand, Region.Strand.MINUS);
        // Strict bounds: a cut at 0 or at sequenceLength would lie at an end. With length 10, cuts
        // at 3 and 5 pass, and a cut at 10 fails.
        return Math.min(plus, minus) > 0 && Math.max(plus, minus) < sequenceLength;
    }

    /* The cut position in the given strand of the sequence, before wrapping */
    private static int rawCutPosition(Cutter cutter, int pos, Region.Strand matchStrand, Region.Strand cutStrand) {
        // The pattern at 4 with offsets 1 and 5 cuts the plus strand before 5 and the minus strand
        // before 9. A minus match of a length-6 pattern at 4 mirrors them: plus 4+6-5 = 5, minus
        // 4+6-1 = 9.
        if (matchStrand == Region.Strand.PLUS) {
            return pos + cutter.cutOffset(cutStrand == Region.Strand.PLUS);
        }
        // read on the minus strand the pattern runs right to left: its own strand is our minus strand
        return pos + cutter.pattern().length() - cutter.cutOffset(cutStrand == Region.Strand.MINUS);
    }

    private int wrap(int position) {
        if (!allowWrapping) {
            return position;
        }
        // The double modulo keeps negative positions in [0, length): with length 10, -3 gives 7
        // and 12 gives 2.
        return ((position % sequenceLength) + sequenceLength) % sequenceLength;
    }

    public Cutter cutter() {
        return cutter;
    }

    public int pos() {
        return pos;
    }

    public Region.Strand strand() {
        return strand;
    }

    /**
     * @param cutStrand the strand of the sequence
     * @return the position before which the cutter cuts that strand
     */
    public int cutPosition(Region.Strand cutStrand) {
        return wrap(rawCutPosition(cutter, pos, strand, cutStrand));
    }

    /**
     * Compares unwrapped positions so that the order of the two cuts holds across the origin.
     */
    private int rawMin() {
        return Math.min(rawCutPosition(cutter, pos, strand, Region.Strand.PLUS),
                rawCutPosition(cutter, pos, strand, Region.Strand.MINUS));
    }

    private int rawMax() {
        return Math.max(rawCutPosition(cutter, pos, strand, Region.Strand.PLUS),
                rawCutPosition(cutter, pos, strand, Region.Strand.MINUS));
    }

    /** @return the first of the two cut positions */
    public int minCutPosition() {
        // Wrapped after taking the minimum, so on a circle this can exceed maxCutPosition: with
        // length 10 and raw cuts 8 and 12, min is 8 and max is 2.
        return wrap(rawMin());
    }

    /** @return the last of the two cut positions */
    public int maxCutPosition() {
        return wrap(rawMax());
    }

    /**
     * Two cut sites are consistent when both can be cut: they cut at the same places, or the stretches
     * between their two cuts do not overlap.
     */
    public boolean isConsistentWith(CutSite other) {
        int plus = cutPosition(Region.Strand.PLUS);
        int minus = cutPosition(Region.Strand.MINUS);
        // Two sites with the same cuts on both strands never conflict with each other.
        if (plus == other.cutPosition(Region.Strand.PLUS) && minus == other.cutPosition(Region.Strand.MINUS)) {
            return true;
        }
        int min1 = rawMin();
        int max1 = rawMax();
        int min2 = other.rawMin();
        int max2 = other.rawMax();
        if (!allowWrapping) {
            return !overlap(min1, max1, min2, max2);
        }
        // on a circle, compare with the other stretch moved by whole turns next to this one
        int shift = Math.floorDiv(min1, sequenceLength) * sequenceLength - Math.floorDiv(min2, sequenceLength) * sequenceLength;
        for (int turn = -1; turn <= 1; turn++) {
            int moved = shift + turn * sequenceLength;
            if (overlap(min1, max1, min2 + moved, max2 + moved)) {
                return false;
            }
        }
        return true;
    }

    /* Whether two stretches between cuts overlap; a blunt cut overlaps a stretch that it lies inside */
    private static boolean overlap(int min1, int max1, int min2, int max2) {
        // A blunt cut conflicts only with a stretch it lies strictly inside, not one it touches;
        // two blunt cuts never overlap here.
        if (min1 == max1) {
            return min2 < min1 && min1 < max2;
        }
        if (min2 == max2) {
            return min1 < min2 && min2 < max1;
        }
        // Ends are exclusive: stretches 3..5 and 5..8 only touch and do not overlap.
        return Math.max(min1, min2) < Math.min(max1, max2);
    }

    /**
     * The single-stranded stretch that the cut leaves at the given end of a strand, shifted by the
     * offset: a cut that leaves a 5' overhang has it between the plus-strand cut and the minus-strand
     * cut, a cut that leaves a 3' overhang between the minus-strand cut and the plus-strand cut. The
     * region is empty (at the plus-strand cut) when the cut leaves no overhang of that kind.
     *
     * @param offset the shift of the region
     * @param sequenceEnd the kind of overhang
     * @return the overhang region
     */
    public Region overhang(int offset, SequenceEnd sequenceEnd) {
        int plus = rawCutPosition(cutter, pos, strand, Region.Strand.PLUS);
        int minus = rawCutPosition(cutter, pos, strand, Region.Strand.MINUS);
        // A plus cut left of the minus cut leaves a 5' overhang, one right of it a 3' overhang;
        // equal cuts are blunt, so both kinds are empty. Cuts 5 and 9 give the 5' overhang [5, 9).
        boolean fivePrime = plus < minus;
        boolean threePrime = plus > minus;
        int start = plus;
        int end = plus;
        if (sequenceEnd == SequenceEnd.FIVE_PRIME && fivePrime || sequenceEnd == SequenceEnd.THREE_PRIME && threePrime) {
            start = Math.min(plus, minus);
            end = Math.max(plus, minus);
        }
        // Built from unwrapped positions, so on a circle the region can reach past the sequence
        // length.
        Region region = new Region(start, end, Region.Strand.UNDEFINED);
        return region.getShifted(offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CutSite)) {
            return false;
        }
        CutSite that = (CutSite) obj;
        return this.pos == that.pos && this.strand == that.strand && this.sequenceLength == that.sequenceLength
                && this.allowWrapping == that.allowWrapping && this.cutter.equals(that.cutter);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal sites hash equal.
        int h = 19;
        h = 31 * h + cutter.hashCode();
        h = 31 * h + pos;
        h = 31 * h + strand.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return cutter + "" + pos + " (" + strand + ")";
    }
}
