/*
 * Builds a four-state substitution rate matrix from pair counts and base counts, weighting each
 * rate by caller-supplied base frequencies. The constructor stores the frequencies.
 * buildRateMatrix then fills the off-diagonal entries of the inherited matrix for five state
 * pairs, and afterwards sets each diagonal entry so its row sums to zero. The same matrix object
 * is changed in place and returned.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;

public class RateMatrixModel extends BranchModel {
    /**
     * Creates a RateMatrixModel.
     *
     * @param rateMatrix
     *            the rate matrix
     * @param baseFrequencies
     *            the base frequencies
     */
    public RateMatrixModel(final Matrix rateMatrix, final double[] baseFrequencies) {
        super(rateMatrix);
        // buildRateMatrix reads indices 0 to 3 of this array, so it needs at least four entries.
        this.frequencies = baseFrequencies;
    }

    /**
     * Example: with all frequencies 0.25, every baseCount 10, alignment[0][1] = 3 and
     * alignment[1][0] = 1, rateAC = 4 / (10*0.25 + 10*0.25) = 0.8, so entries (0,1) and (1,0) both
     * become 0.25 * 0.8 = 0.2. A zero denominator yields infinity or NaN rather than an exception,
     * because the arithmetic is on doubles.
     */
    @Override
    public Matrix buildRateMatrix(final double[][] alignment, final double[] baseCounts) {
        // Each pair rate is the symmetric pair count divided by the frequency-weighted base counts
        final double rateAC = (alignment[0][1] + alignment[1][0])
                / (baseCounts[0] * frequencies[1] + baseCounts[1] * frequencies[0]);
        final double rateAT = (alignment[0][3] + alignment[3][0])
                / (baseCounts[0] * frequencies[3] + baseCounts[3] * frequencies[0]);
        final double rateCG = (alignment[1][2] + alignment[2][1])
                / (baseCounts[1] * frequencies[2] + baseCounts[2] * frequencies[1]);
        final double rateCT = (alignment[1][3] + alignment[3][1])
                / (baseCounts[1] * frequencies[3] + baseCounts[3] * frequencies[1]);
        final double rateGT = (alignment[2][3] + alignment[3][2])
                / (baseCounts[2] * frequencies[3] + baseCounts[3] * frequencies[2]);

        // Only the pairs (0,1), (0,3), (1,2), (1,3) and (2,3) are written, each in both
        // directions; any other off-diagonal entry keeps what the matrix already held.
        for (int i = 0; i < matrix.numRows(); i++) {
            for (int j = i + 1; j < matrix.numRows(); j++) {
                if (i == 0) {
                    if (j == 1) {
                        matrix.setEntry(i, j, frequencies[j] * rateAC);
                        matrix.setEntry(j, i, frequencies[i] * rateAC);
                    } else if (j == 3) {
                        matrix.setEntry(i, j, frequencies[j] * rateAT);
                        matrix.setEntry(j, i, frequencies[i] * rateAT);
                    }
                } else if (i == 1) {
                    if (j == 2) {
                        matrix.setEntry(i, j, frequencies[j] * rateCG);
                        matrix.setEntry(j, i, frequencies[i] * rateCG);
                    } else if (j == 3) {
                        matrix.setEntry(i, j, frequencies[j] * rateCT);
                        matrix.setEntry(j, i, frequencies[i] * rateCT);
                    }
                } else if (i == 2) {
                    if (j == 3) {
                        matrix.setEntry(i, j, frequencies[j] * rateGT);
                        matrix.setEntry(j, i, frequencies[i] * rateGT);
                    }
                }
            }
        }
        for (int i = 0; i < matrix.numRows(); i++) {
            double sum = 0;
            for (int j = 0; j < matrix.numColumns(); j++) {
                if (i != j) {
                    sum += matrix.getEntry(i, j);
                }
            }
            // Setting the diagonal to the negated off-diagonal sum makes every row sum to zero;
            // this loop must run after the pair loop, which fills the entries it reads.
            matrix.setEntry(i, i, -sum);
        }
        return matrix;
    }
}
