/*
 * Cuts one gapped alignment of a whole read into one child per unspliced stretch. Splice k falls
 * before mask column splicePositions[k] and moves the main position on by spliceLengths[k] without
 * using any columns. Main and read positions are advanced by counting residues in each stretch. A
 * separator, the read position where the piece begins, is recorded for every piece after the
 * first.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SplicedLocalAlignment;

import java.util.ArrayList;
import java.util.List;

/**
 * A read aligned in pieces that skip stretches of the main sequence (introns): one child per piece.
 */
class PackedSplicedLocalAlignment extends PackedScatteredLocalAlignment implements SplicedLocalAlignment {

    private static final long serialVersionUID = 1L;

    /**
     * The read aligned from main position mainStart with the column masks of the two sequences (true
     * at a residue), the read starting at matchStart; before column splicePositions[k] of the masks
     * the alignment skips spliceLengths[k] main residues.
     */
    PackedSplicedLocalAlignment(BasicSequence sequence, int multiMatchCount, int mainStart, boolean[] mainMask, int matchStart,
            boolean[] matchMask, int[] splicePositions, int[] spliceLengths) {
        super(sequence, multiMatchCount);
        BasicLocalAlignmentImpl.validate(sequence.getLength(), mainStart, mainMask, matchStart, matchMask);
        final List<BasicLocalAlignmentImpl> pieces = new ArrayList<BasicLocalAlignmentImpl>();
        final List<Integer> separators = new ArrayList<Integer>();
        int column = 0;
        int mainPosition = mainStart;
        int matchPosition = matchStart;
        // Runs once more than there are splices so that the stretch after the last splice becomes
        // a piece.
        for (int k = 0; k <= splicePositions.length; k++) {
            final int to = k < splicePositions.length ? splicePositions[k] : mainMask.length;
            // An empty stretch, from a splice at column 0 or two splices at one column, gives no
            // piece, but its splice length is still added.
            if (to > column) {
                final boolean[] pieceMain = new boolean[to - column];
                final boolean[] pieceMatch = new boolean[to - column];
                System.arraycopy(mainMask, column, pieceMain, 0, pieceMain.length);
                System.arraycopy(matchMask, column, pieceMatch, 0, pieceMatch.length);
                if (!pieces.isEmpty()) {
                    separators.add(matchPosition);
                }
                pieces.add(new BasicLocalAlignmentImpl(mainPosition, pieceMain, matchPosition, pieceMatch));
                // Example: 10 full columns from main 100 and read position 0, splice at column 4
                // of length 50. The first piece is main 100, read 0, 4 columns. The second is main
                // 154, read 4, 6 columns, with separators [4].
                for (int i = column; i < to; i++) {
                    if (mainMask[i]) {
                        mainPosition++;
                    }
                    if (matchMask[i]) {
                        matchPosition++;
                    }
                }
                column = to;
            }
            if (k < splicePositions.length) {
                mainPosition += spliceLengths[k];
            }
        }
        this.children = pieces.toArray(new BasicLocalAlignmentImpl[pieces.size()]);
        this.childSeparators = new int[separators.size()];
        for (int i = 0; i < childSeparators.length; i++) {
            childSeparators[i] = separators.get(i);
        }
        validate(sequence, children, childSeparators);
    }

    @Override
    public boolean isSplicedAlignment() {
        return true;
    }
}
