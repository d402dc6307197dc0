package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * FrequencyWeightedModel uses caller-supplied base frequencies and does not override the buildRateMatrix method.
 *
 */
public class FrequencyWeightedModel extends BranchModel {
    /**
     * Creates a FrequencyWeightedModel. The size of the baseFrequencies is used to determine the number of states.
     *
     * @param rateMatrix
     *            the transition rates
     * @param baseFrequencies
     *            the nucleotide frequencies
     */
    public FrequencyWeightedModel(final Matrix rateMatrix, final double[] baseFrequencies) {
        super(rateMatrix);
        this.frequencies = baseFrequencies;
        this.stateCount = frequencies.length;
    }
}
