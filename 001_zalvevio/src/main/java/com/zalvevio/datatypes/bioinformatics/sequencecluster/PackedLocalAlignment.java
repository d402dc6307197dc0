package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;

/**
 * A read aligned in one piece: a packed scattered alignment with a single child.
 */
class PackedLocalAlignment extends PackedScatteredLocalAlignment {

    /**
     * Needed for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, BasicLocalAlignment alignment) {
        super(sequence, multiMatchCount);
        init(new BasicLocalAlignmentImpl(alignment));
    }

    /**
     * The read aligned from main position mainStart with the column masks of the two sequences (true
     * at a residue), the read starting at matchStart.
     */
    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, int mainStart, boolean[] mainMask, int matchStart, boolean[] matchMask) {
        super(sequence, multiMatchCount);
        BasicLocalAlignmentImpl.validate(sequence.getLength(), mainStart, mainMask, matchStart, matchMask);
        init(new BasicLocalAlignmentImpl(mainStart, mainMask, matchStart, matchMask));
    }

    /**
     * The read aligned from main position mainStart as the match data of a mapping describes it.
     */
    PackedLocalAlignment(BasicSequence sequence, int multiMatchCount, int mainStart, CasTools.PackedLocalAlignmentInfo info) {
        super(sequence, multiMatchCount);
        init(new BasicLocalAlignmentImpl(mainStart, info));
    }

    PackedLocalAlignment() {
        // deserializing constructor
    }

    /**
     * A single child is always paired with an empty separator array, since there is one separator
     * between each two neighbouring children.
     */
    private void init(BasicLocalAlignmentImpl child) {
        child.validate(sequence.getLength());
        this.children = new BasicLocalAlignmentImpl[] {child};
        this.childSeparators = new int[0];
    }

    @Override
    public PackedScatteredLocalAlignment createObject() {
        // The new object is built from the child alone. The read group index is not a constructor
        // argument, so it is copied afterwards; without this line the copy would fall back to the
        // field's default.
        final PackedLocalAlignment result = new PackedLocalAlignment(sequence, multiMatchCount, children[0]);
        result.readGroupIndex = readGroupIndex;
        return result;
    }
}
