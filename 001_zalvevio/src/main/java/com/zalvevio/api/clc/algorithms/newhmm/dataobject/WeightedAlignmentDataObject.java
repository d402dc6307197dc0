package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * An alignment whose sequences have weights, e.g. to lower the influence of
 * closely related sequences; its positions are the alignment columns.
 */
public class WeightedAlignmentDataObject extends AlignmentDataObject
{
    private final double[] weights;

    /**
     * @param weights the weight of each sequence of the alignment, in the
     *        order of the alignment
     */
    public WeightedAlignmentDataObject(Alignment alignment, double[] weights)
    {
        super(alignment);
        // Exactly one weight per sequence is required, so every valid sequence index has a weight.
        if (weights.length != alignment.getSequenceCount())
            throw new IllegalArgumentException("" + weights.length + ""
                    + alignment.getSequenceCount() + "");
        // The array is kept as given, so later changes the caller makes to it show through here.
        this.weights = weights;
    }

    /**
     * @return the weight of the sequence with the given index
     */
    public double getWeight(int sequenceIndex)
    {
        return weights[sequenceIndex];
    }
}
