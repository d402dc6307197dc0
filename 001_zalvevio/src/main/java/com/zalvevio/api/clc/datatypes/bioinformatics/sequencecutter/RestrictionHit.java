/*
 * Represents one restriction site as a position plus a strand flag, and serializes it through
 * RestrictionHitValue. With SequenceCutter.bypassFlag off, two hits are equal only when both
 * position and strand match, and hashCode packs the strand into the lowest bit. compareTo looks at
 * position alone, so two hits at the same position on opposite strands compare as 0 but are not
 * equal.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.RestrictionHitValue;

import java.io.ObjectStreamException;

public final class RestrictionHit implements Replaceable, Comparable<RestrictionHit> {
    public RestrictionHit() {}

    public RestrictionHit(int pos, boolean isOnPosStrand) {
        this.isOnPosStrand = isOnPosStrand;
        this.pos = pos;
    }
    /**
     * Set only by the two-argument constructor or by restoreState; there are no setters.
     */
    private int pos; private boolean isOnPosStrand;

    @Override
    public boolean equals(Object obj) {
        boolean bypass = SequenceCutter.bypassFlag;
        if (!bypass) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof RestrictionHit)) {
                return false;
            }
        }
        RestrictionHit ps = (RestrictionHit) obj;
        if (bypass) {
            return this.pos == ps.pos;
        }
        if (this.pos != ps.pos) {
            return false;
        }
        return (this.isOnPosStrand == ps.isOnPosStrand);
    }

    @Override
    public int hashCode() {
        boolean bypass = SequenceCutter.bypassFlag;
        if (bypass) {
            return (this.pos << 1) + (this.isOnPosStrand ? 1 : 0);
        }
        // Position shifted left one bit, with the strand in the low bit: position 10 on the plus
        // strand gives 20, and on the minus strand it gives 21.
        return (this.pos << 1) + (this.isOnPosStrand ? 0 : 1);
    }

    @Override
    public int compareTo(RestrictionHit o) {
        boolean bypass = SequenceCutter.bypassFlag;
        if (bypass) {
            return (o.pos < this.pos) ? -1 : 1;
        }
        // Strand is ignored here, so sorting does not separate the two strands at a shared
        // position.
        if (o.pos == this.pos) {
            return 0;
        }
        return (this.pos < o.pos) ? -1 : 1;
    }

    public boolean isOnPosStrand() {
        return this.isOnPosStrand;
    }

    public int getPos() {
        return this.pos;
    }

    @Override
    public String toString() {
        // A minus-strand hit prints with a leading sign, so position 42 on the minus strand gives
        // "-42".
        return (this.isOnPosStrand ? "" : "-") + this.pos;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        RestrictionHitValue hit = new RestrictionHitValue();
        hit.pos = this.pos;
        hit.isOnPosStrand = this.isOnPosStrand;
        return hit;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // Expects the RestrictionHitValue that writeReplace produced; any other type throws
        // ClassCastException.
        RestrictionHitValue hit = (RestrictionHitValue) value;
        this.pos = hit.pos;
        this.isOnPosStrand = hit.isOnPosStrand;
    }
}
