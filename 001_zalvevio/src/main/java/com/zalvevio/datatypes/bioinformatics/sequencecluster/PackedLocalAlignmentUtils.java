package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * Helpers of the packed local alignments: conversion of children to the packed form, the read group
 * index kept in a short, and the joining and splitting of children.
 */
final class PackedLocalAlignmentUtils {

    private PackedLocalAlignmentUtils() {
    }

    /**
     * The children in packed form; packed children are copied too, so that the result owns them.
     */
    static BasicLocalAlignmentImpl[] toImplArray(BasicLocalAlignment[] alignments) {
        final BasicLocalAlignmentImpl[] result = new BasicLocalAlignmentImpl[alignments.length];
        for (int i = 0; i < alignments.length; i++) {
            // Every entry is wrapped in a new BasicLocalAlignmentImpl, including ones that already
            // are one.
            result[i] = new BasicLocalAlignmentImpl(alignments[i]);
        }
        return result;
    }

    static BasicLocalAlignmentImpl[] toImplArray(ScatteredLocalAlignment original) {
        final BasicLocalAlignment[] children = new BasicLocalAlignment[original.getChildLocalAlignmentCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = original.getChildLocalAlignment(i);
        }
        return toImplArray(children);
    }

    /**
     * The read group index in the short that the packed alignments keep.
     */
    static short toReadGroupIndex(int readGroupIndex) {
        // The index must fit in 0..Short.MAX_VALUE, because a plain cast would wrap: 40000 would
        // become -25536.
        if (readGroupIndex < 0 || readGroupIndex > Short.MAX_VALUE) {
            throw new IllegalArgumentException("" + readGroupIndex);
        }
        return (short) readGroupIndex;
    }

    /**
     * The read group index of a persisted alignment; older files stored none, read as 0.
     */
    static short restoreReadGroupIndex(int persisted) {
        // A negative value means that no index was stored. Values above Short.MAX_VALUE still
        // throw.
        return persisted < 0 ? 0 : toReadGroupIndex(persisted);
    }

    /**
     * The read group index that the match recorder put on the read as an annotation, 0 without one.
     */
    static short readGroupIndexOf(BasicSequence sequence) {
        final Object value = sequence == null ? null : sequence.getAnnotation(AbstractMatchRecorder.readGroupIndexKey());
        // A missing annotation, a null sequence or a value that is not a Number gives 0. A Number
        // is truncated by intValue, so 2.7 gives 2, and is then range checked.
        return value instanceof Number ? toReadGroupIndex(((Number) value).intValue()) : 0;
    }

    /**
     * One pairwise alignment for the children of a scattered alignment, in read order: between two
     * children, the main residues that the first leaves before the next starts become read gaps, and
     * the read residues between them become main gaps.
     */
    static AlignmentChild createSingleView(BasicLocalAlignment[] children, int[] separators, int sequenceLength) {
        // The first pass only sizes the masks. It counts each child's columns plus, between
        // neighbours, one main-only column per main residue skipped and one read-only column per
        // read residue skipped. Overlaps count as 0. Example: B main start minus A main end = 5,
        // and B read start minus A read end = 2, gives 7 extra columns.
        int columns = 0;
        for (int i = 0; i < children.length; i++) {
            columns += children[i].getMatchLength();
            if (i > 0) {
                columns += Math.max(0, children[i].getMainStartPosition() - children[i - 1].getMainEndPosition());
                columns += Math.max(0, children[i].getMatchStartPosition() - children[i - 1].getMatchEndPosition());
            }
        }
        final boolean[] main = new boolean[columns];
        final boolean[] match = new boolean[columns];
        int column = 0;
        for (int i = 0; i < children.length; i++) {
            final BasicLocalAlignment child = children[i];
            if (i > 0) {
                // Main-only columns go before read-only columns, in the same amounts the first
                // pass counted, so column ends exactly at the array length.
                final int deleted = Math.max(0, child.getMainStartPosition() - children[i - 1].getMainEndPosition());
                for (int k = 0; k < deleted; k++) {
                    main[column++] = true;
                }
                final int inserted = Math.max(0, child.getMatchStartPosition() - children[i - 1].getMatchEndPosition());
                for (int k = 0; k < inserted; k++) {
                    match[column++] = true;
                }
            }
            final int length = child.getMatchLength();
            System.arraycopy(child.getMainResidues(0, length), 0, main, column, length);
            System.arraycopy(child.getMatchResidues(0, length), 0, match, column, length);
            column += length;
        }
        // The children must be in read order: the view is anchored at the first child's starts.
        return new BasicLocalAlignmentImpl(children[0].getMainStartPosition(), main, children[0].getMatchStartPosition(), match);
    }

    /**
     * Splits one packed alignment at the read positions of the separators: piece k holds the columns
     * from the first read residue at or after separator k-1 up to the last read residue before
     * separator k; the main residues between two pieces belong to neither.
     */
    static BasicLocalAlignmentImpl[] splitImpl(BasicLocalAlignmentImpl whole, int[] separators) {
        final int length = whole.getMatchLength();
        final boolean[] main = whole.getMainResidues(0, length);
        final boolean[] match = whole.getMatchResidues(0, length);
        final BasicLocalAlignmentImpl[] result = new BasicLocalAlignmentImpl[separators.length + 1];
        int column = 0;
        int mainPosition = whole.getMainStartPosition();
        int matchPosition = whole.getMatchStartPosition();
        for (int piece = 0; piece < result.length; piece++) {
            // The last piece runs to the end of the alignment.
            final int to = piece < separators.length ? separators[piece] : Integer.MAX_VALUE;
            // skip the read gaps before the first read residue of the piece
            while (column < length && !match[column]) {
                if (main[column]) {
                    mainPosition++;
                }
                column++;
            }
            final int first = column;
            final int pieceMain = mainPosition;
            final int pieceMatch = matchPosition;
            int last = column;
            // A column stays in the piece while it has no read residue or its read position is
            // still before the separator. Example: with separators {5} and a read starting at 0,
            // piece 0 takes read positions 0..4.
            while (column < length && (!match[column] || matchPosition < to)) {
                if (match[column]) {
                    matchPosition++;
                    // last only moves on read residues, so trailing main-only columns are walked,
                    // which keeps mainPosition right, but stay out of the piece. A piece with no
                    // read residue gets zero-length masks.
                    last = column + 1;
                }
                if (main[column]) {
                    mainPosition++;
                }
                column++;
            }
            // the read gaps after the last read residue are left to the space between pieces
            final boolean[] pieceMainMask = new boolean[last - first];
            final boolean[] pieceMatchMask = new boolean[last - first];
            System.arraycopy(main, first, pieceMainMask, 0, last - first);
            System.arraycopy(match, first, pieceMatchMask, 0, last - first);
            result[piece] = new BasicLocalAlignmentImpl(pieceMain, pieceMainMask, pieceMatch, pieceMatchMask);
        }
        return result;
    }
}
