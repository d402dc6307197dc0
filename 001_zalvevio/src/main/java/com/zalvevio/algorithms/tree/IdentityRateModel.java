package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * IdentityRateModel uses uniform base frequencies and returns the rate matrix unchanged.
 *
 */
public class IdentityRateModel extends BranchModel {
    /**
     * Creates an IdentityRateModel.
     *
     * @param rateMatrix
     *            the rate matrix
     */
    public IdentityRateModel(final Matrix rateMatrix) {
        super(rateMatrix);
        this.frequencies = new double[] { 0.25, 0.25, 0.25, 0.25 };
        this.stateCount = frequencies.length;
    }

    @Override
    public Matrix buildRateMatrix(final double[][] alignment, final double[] baseCounts) {
        return matrix;
    }

}
