/*
 * Gathers the residue bytes of one sequence across a range of alignment columns, marking gaps.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.base.util.iterator.MovableByteIterator;

public final class IndexerTools {
    private IndexerTools() { } // utility class

    /**
     * Returns one byte per column in [alignmentStart, alignmentEnd); for example, 10 to 13 gives 3
     * bytes. If alignmentEnd is below alignmentStart, the array size is negative and the
     * allocation throws. The iterator is moved with moveTo before each read, so the columns need
     * not map to consecutive sequence positions.
     */
    public static byte[] getAlignedSymbols(int alignmentStart, int alignmentEnd, MovableByteIterator residual, BasicIndexer indexer) {
        int counter = SequencePart.a;
        final byte[] buffer = new byte[alignmentEnd - alignmentStart];
        int i = 0;
        while (i < buffer.length) {
            int sequencePosition = indexer.getSequencePosition(alignmentStart + i);
            if (counter != 0) {
                buffer[i] = residual.next();
            } else {
                if (sequencePosition < 0) {
                    buffer[i] = -1; // gap
                } else {
                    residual.moveTo(sequencePosition);
                    buffer[i] = residual.next();
                }
            }
            i++;
            if (counter != 0) {
                return buffer;
            }
        }
        return buffer;
    }
}
