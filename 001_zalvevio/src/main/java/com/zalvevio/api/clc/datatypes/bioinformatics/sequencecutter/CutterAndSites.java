/*
 * Bundles one SequenceCutter with the RestrictionHit list it produced and the name and length of
 * the sequence it was run on. The object is serialized through a CutterAndSitesValue: writeReplace
 * copies the four fields out, and restoreState copies them back in, casting the stored cutter to
 * SequenceCutter.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.CutterAndSitesValue;

import java.io.ObjectStreamException;
import java.util.List;

public class CutterAndSites implements Replaceable {
    public String sequenceName;
    public int sequenceLength;
    public SequenceCutter cutter;
    public List<RestrictionHit> positions;

    public CutterAndSites() {
    }

    /**
     * Used when no Sequence is at hand: the name is set to the empty string and the length to -1.
     */
    public CutterAndSites(SequenceCutter cutter, List<RestrictionHit> positions) {
        this.sequenceName = "";
        this.sequenceLength = -1;
        this.cutter = cutter;
        this.positions = positions;
    }

    /**
     * Only the name and length are read from the sequence; the Sequence object itself is not kept.
     */
    public CutterAndSites(Sequence sequence, SequenceCutter cutter, List<RestrictionHit> positions) {
        this.sequenceName = sequence.getName();
        this.sequenceLength = sequence.getLength();
        this.cutter = cutter;
        this.positions = positions;
    }

    public void restoreState(Object value) throws ObjectStreamException {
        // The argument must be a CutterAndSitesValue, as writeReplace produces; any other type
        // throws ClassCastException.
        CutterAndSitesValue cutterAndSitesValue = (CutterAndSitesValue) value;
        this.cutter = (SequenceCutter) cutterAndSitesValue.cutter;
        this.sequenceName = cutterAndSitesValue.sequenceName;
        this.sequenceLength = cutterAndSitesValue.sequenceLength;
        this.positions = cutterAndSitesValue.positions;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        CutterAndSitesValue value = new CutterAndSitesValue();
        value.sequenceName = this.sequenceName;
        value.sequenceLength = this.sequenceLength;
        // The cutter and the positions list are handed over by reference, so the value shares them
        // with this object.
        value.cutter = this.cutter;
        value.positions = this.positions;
        return value;
    }
}
