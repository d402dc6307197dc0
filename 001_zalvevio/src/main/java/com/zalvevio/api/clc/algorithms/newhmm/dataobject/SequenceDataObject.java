/*
 * Exposes a Sequence as per-position distributions. The length and symbol count come from the
 * sequence and its alphabet, and each position's distribution is what AlphabetTools gives for the
 * residue index at that position.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

public class SequenceDataObject extends AbstractPosteriorDataObject implements DistributionDataObject
{
    private Sequence sequence;

    public SequenceDataObject(Sequence sequence)
    {
        this.sequence = sequence;
    }

    public Sequence getSequence()
    {
        return sequence;
    }

    public int getLength()
    {
        return sequence.getLength();
    }

    public int getSymbolCount()
    {
        return sequence.getAlphabet().size();
    }

    /**
     * Always returns null, as the superclass version does.
     */
    public double[] getMapArray(int pos)
    {
        return null;
    }

    public double[] getDistribution(int j)
    {
        byte b = sequence.getResidueIndexAt(j);
        return AlphabetTools.getDistribution(sequence.getAlphabet(), b);
    }
}
