/*
 * Static checks of whether the bases just before or just after a position all equal a given
 * residue. The length of the run checked is the length of the buffer the caller passes in. Both
 * constants are 1, so one neighbouring base decides. The caller's buffer is overwritten by each
 * call.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;

public class HomopolymerDetectorTools
{

    public static final int HOMOPOLYMER_INSERTION_LENGTH = 1;
    public static final int HOMOPOLYMER_DELETION_LENGTH = 1;

    public HomopolymerDetectorTools()
    {
    }

    /**
     * Reads length bases starting at position into the buffer. It gives false when fewer were
     * filled, for example at the sequence end, and otherwise true only if every byte equals
     * residue.
     */
    public static boolean isHomopolymerAfter(BulkByteIterator bulkbyteiterator, byte residue, int position, byte residues[])
    {
        boolean flag = AminoAcidChange.flag;
        int length = residues.length;
        bulkbyteiterator.moveTo(position);
        int filled = bulkbyteiterator.fill(residues);
        if (flag)
        {
            return filled == length;
        }
        if (filled != length)
        {
            return false;
        }
        return ArrayTools.countOccurrences(residues, residue) == length;
    }

    /**
     * Gives false when position is below length, so nothing before index 0 is read. Otherwise it
     * checks the length bases just before position; with length 1 and position 5, only base 4 is
     * read.
     */
    public static boolean isHomopolymerBefore(BulkByteIterator bulkbyteiterator, byte residue, int position, byte residues[])
    {
        boolean flag = AminoAcidChange.flag;
        int length = residues.length;
        if (flag)
        {
            return position == length;
        }
        if (position < length)
        {
            return false;
        }
        bulkbyteiterator.moveTo(position - length);
        bulkbyteiterator.fill(residues);
        return ArrayTools.countOccurrences(residues, residue) == length;
    }
}
