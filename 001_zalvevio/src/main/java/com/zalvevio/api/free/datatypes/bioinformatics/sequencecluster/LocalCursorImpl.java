/*
 * Maps positions on the main sequence and on the read to columns of one child's pairwise
 * alignment. Columns run from padding unaligned read residues, through the aligned part, to
 * trailing unaligned residues. The constructor takes per-column residue flags from the child, and
 * both moveTo variants count them to find a column. moveTo enforces the range 0 to length()
 * inclusive.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;

/**
 * A cursor over the columns of one child of a match: its own pairwise columns, preceded and followed
 * by one column per unaligned read residue when the unaligned ends are included.
 */
final class LocalCursorImpl implements LocalCursor {

    private final BulkByteIterator mainIterator;
    private final int mainLength;
    private final BasicLocalAlignment child;
    private final boolean[] mainResidues;
    private final boolean[] matchResidues;
    private final int padding;
    private final int trailing;
    private final int readStart;
    private final int readEnd;
    private int position;

    LocalCursorImpl(BulkByteIterator mainIterator, int mainLength, ScatteredLocalAlignment alignment, int index, UnalignedEnds ends) {
        this.mainIterator = mainIterator;
        this.mainLength = mainLength;
        this.child = alignment.getChildLocalAlignment(index);
        final int length = child.getMatchLength();
        // Per aligned column: true where the main sequence has a residue, false at its gaps.
        this.mainResidues = child.getMainResidues(0, length);
        this.matchResidues = child.getMatchResidues(0, length);
        final boolean include = ends == UnalignedEnds.INCLUDE;
        // With INCLUDE, the separators bound the read's whole share. Otherwise the bounds are
        // those of the aligned part, so padding and trailing are 0.
        this.readStart = include ? alignment.getChildLocalAlignmentSeparator(index) : child.getMatchStartPosition();
        this.readEnd = include ? alignment.getChildLocalAlignmentSeparator(index + 1) : child.getMatchEndPosition();
        // For example, separator 0 and match start 5 give five padding columns.
        this.padding = child.getMatchStartPosition() - readStart;
        this.trailing = readEnd - child.getMatchEndPosition();
    }

    public int length() {
        return padding + mainResidues.length + trailing;
    }

    public int localAlignmentPosition() {
        return position;
    }

    public void moveTo(int pos) {
        // pos may equal length(), the position after the last column.
        if (pos < 0 || pos > length()) {
            throw new IndexOutOfBoundsException("" + pos + "" + length());
        }
        this.position = pos;
    }

    public int mainStart() {
        return Math.max(0, child.getMainStartPosition() - padding);
    }

    public int mainEnd() {
        return Math.min(mainLength, child.getMainEndPosition() + trailing);
    }

    /**
     * To the column of the main position; the unaligned ends lie against the main positions next to
     * the aligned part.
     */
    public void moveToMain(int pos) {
        final int start = child.getMainStartPosition();
        if (pos < start) {
            // Unaligned columns lie against the main positions just before the aligned part. With
            // start 100 and padding 5, pos 97 gives column 2, and pos 90 is clamped to 0.
            moveTo(Math.max(0, padding - (start - pos)));
            return;
        }
        int main = start;
        // Counts main residues column by column, so gaps in the main sequence are skipped when
        // matching pos.
        for (int i = 0; i < mainResidues.length; i++) {
            if (mainResidues[i]) {
                if (main == pos) {
                    moveTo(padding + i);
                    return;
                }
                main++;
            }
        }
        // Past the aligned part, the trailing columns are taken one per main position, clamped at
        // length().
        moveTo(Math.min(length(), padding + mainResidues.length + (pos - main)));
    }

    public int matchStart() {
        return readStart;
    }

    public int matchEnd() {
        return readEnd;
    }

    public int matchPadding() {
        return padding;
    }

    public void moveToMatch(int pos) {
        if (pos < child.getMatchStartPosition()) {
            // Not clamped: a pos before readStart gives a negative column, and moveTo throws.
            moveTo(pos - readStart);
            return;
        }
        int match = child.getMatchStartPosition();
        for (int i = 0; i < matchResidues.length; i++) {
            if (matchResidues[i]) {
                if (match == pos) {
                    moveTo(padding + i);
                    return;
                }
                match++;
            }
        }
        // As in moveToMain, but not clamped, so a pos past readEnd makes moveTo throw.
        moveTo(padding + matchResidues.length + (pos - match));
    }
}
