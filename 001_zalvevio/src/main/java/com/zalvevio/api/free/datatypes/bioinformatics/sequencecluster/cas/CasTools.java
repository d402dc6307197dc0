package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas;

import com.zalvevio.api.base.math.misc.Triple;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceDataInterpreter;

/**
 * Reads the match data of a read mapping ({@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchDescriptor#getMatchData()}):
 * the alignment of the mapped part of a read against the reference.
 * <p>
 * Layout, from the given offset on:
 * <pre>
 *   int   matchStart    the read position of the first aligned read residue (read residues clipped before the alignment)
 *   int   columnCount   the number of alignment columns
 *   byte  column[columnCount]
 *                       bit 0 (1): the reference has a residue in the column
 *                       bit 1 (2): the read has a residue in the column
 *                       so 3 is a match or mismatch, 1 a reference residue against a read gap (deletion),
 *                       2 a read residue against a reference gap (insertion)
 * </pre>
 * Both ints are big-endian, as {@link java.io.DataOutputStream#writeInt(int)} writes them. The reference position
 * of the first aligned reference residue, the strand (the read is handed over as it aligns) and the spliced-out
 * stretches are not part of the match data: the match descriptor carries them.
 */
public final class CasTools {

    /**
     * The column byte is a bit mask; 3 sets both bits, so one column can carry a reference and a
     * read residue at once.
     */
    private static final int REFERENCE_RESIDUE = 1;
    private static final int READ_RESIDUE = 2;

    private CasTools() {
    }

    /**
     * The match data unpacked to column masks.
     *
     * @param matchData the match data
     * @param offset    the index of its first byte
     * @return left: for each column, true where the reference has a residue; middle: the read position of the first
     *         aligned read residue; right: for each column, true where the read has a residue
     */
    public static Triple<boolean[], Integer, boolean[]> getLocalAlignmentInfo(byte[] matchData, int offset) {
        // Fixed layout from offset: matchStart at offset..offset+3, columnCount at
        // offset+4..offset+7, columns from offset+8. With offset 0 and columnCount 3, the columns
        // are bytes 8, 9 and 10.
        final int matchStart = readInt(matchData, offset);
        final int columnCount = readInt(matchData, offset + 4);
        final boolean[] referenceResidues = new boolean[columnCount];
        final boolean[] readResidues = new boolean[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // The byte is sign-extended, so values 0x80 and above become negative and fail the
            // range check below like 0 does.
            final int column = matchData[offset + 8 + i];
            // Only 1, 2 and 3 are valid; 0 would be a column where neither side has a residue.
            if (column < 1 || column > 3) {
                throw new IllegalArgumentException("" + i + "" + column + "");
            }
            referenceResidues[i] = (column & REFERENCE_RESIDUE) != 0;
            readResidues[i] = (column & READ_RESIDUE) != 0;
        }
        return Triple.of(referenceResidues, matchStart, readResidues);
    }

    /**
     * The match data with the column masks in the packed form of {@link PackedAlignedSequenceDataInterpreter}.
     *
     * @param matchData the match data
     * @param offset    the index of its first byte
     */
    public static PackedLocalAlignmentInfo getPackedLocalAlignmentInfo(byte[] matchData, int offset) {
        final Triple<boolean[], Integer, boolean[]> info = getLocalAlignmentInfo(matchData, offset);
        // The length is the column count, so both packed arrays describe the same columns. The
        // casts assume createPackedData returns a char[] for boolean input; anything else throws
        // ClassCastException.
        return new PackedLocalAlignmentInfo(info.middle(), info.left().length,
                (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(info.left()),
                (char[]) PackedAlignedSequenceDataInterpreter.createPackedData(info.right()));
    }

    /**
     * Big-endian: the first byte is the most significant. The & 0xff stops sign extension, so
     * bytes 00 00 01 02 give 258.
     */
    private static int readInt(byte[] data, int index) {
        return ((data[index] & 0xff) << 24) | ((data[index + 1] & 0xff) << 16)
                | ((data[index + 2] & 0xff) << 8) | (data[index + 3] & 0xff);
    }

    /**
     * The alignment of one read match: the read position of its first aligned residue, the number of columns, and
     * for the reference and the read the counts of residues and gaps in turn over the columns, as
     * {@link PackedAlignedSequenceDataInterpreter} packs them (char[], starting with residues).
     */
    public static final class PackedLocalAlignmentInfo {
        private final int matchStart;
        private final int length;
        private final char[] mainData;
        private final char[] matchData;

        /**
         * The arrays are kept as given and the getters return these same arrays, so a change made
         * through a getter changes this object.
         */
        PackedLocalAlignmentInfo(int matchStart, int length, char[] mainData, char[] matchData) {
            this.matchStart = matchStart;
            this.length = length;
            this.mainData = mainData;
            this.matchData = matchData;
        }

        /**
         * @return the read position of the first aligned read residue
         */
        public int getMatchStart() {
            return matchStart;
        }

        /**
         * @return the number of alignment columns
         */
        public int getLength() {
            return length;
        }

        /**
         * @return the packed residues and gaps of the reference over the columns
         */
        public char[] getMainData() {
            return mainData;
        }

        /**
         * @return the packed residues and gaps of the read over the columns
         */
        public char[] getMatchData() {
            return matchData;
        }
    }
}
