package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * UniformFrequencyModel uses uniform base frequencies.
 *
 */
public class UniformFrequencyModel extends BranchModel {
    /**
     * Creates a UniformFrequencyModel.
     *
     * @param rateMatrix
     *            the transition rates
     */
    public UniformFrequencyModel(final Matrix rateMatrix) {
        super(rateMatrix);
        this.frequencies = new double[] { 0.25, 0.25, 0.25, 0.25 };
        this.stateCount = frequencies.length;
    }
}
