/*
 * Tells whether a residue at a position sits next to a run of the same residue in a reference
 * sequence, by checking the bases before the position and then the bases after it. The residue
 * iterator is created on first use and reused by later calls, and the two buffers belong to the
 * instance. The method is synchronized so concurrent calls do not move the shared iterator or
 * overwrite a buffer. An insertion uses one buffer and a deletion the other, each sized by a
 * constant in HomopolymerDetectorTools.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public class HomopolymerDetector
{

    private final byte deleteResidues[] = new byte[HomopolymerDetectorTools.HOMOPOLYMER_DELETION_LENGTH];
    private final byte insertResidues[] = new byte[HomopolymerDetectorTools.HOMOPOLYMER_INSERTION_LENGTH];
    private BulkByteIterator residueIterator;
    private final SymbolSource symbolSource;

    public HomopolymerDetector(SymbolSource symbolsource)
    {
        symbolSource = symbolsource;
    }

    public synchronized boolean isHomopolymer(byte residue, int position, boolean insertion)
    {
        boolean flag = AminoAcidChange.flag;
        if (flag || residueIterator == null)
        {
            residueIterator = symbolSource.getResidueIterator();
        }
        byte residues[];
        if (insertion)
        {
            residues = insertResidues;
        } else
        {
            residues = deleteResidues;
        }
        if (!flag && HomopolymerDetectorTools.isHomopolymerBefore(residueIterator, residue, position, residues))
        {
            return true;
        }
        int offset = insertion ? 1 : 0;
        if (!flag)
        {
            // When the bases before do not match, an insertion checks the bases starting at
            // position itself. A deletion starts one past it, so a deletion at 10 checks from 11
            // and skips the deleted base.
            offset = insertion ? 0 : 1;
        }
        return HomopolymerDetectorTools.isHomopolymerAfter(residueIterator, residue, position + offset, residues);
    }
}
