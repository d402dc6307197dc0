package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

/**
 * Builds the rate matrices of the one parameter models searched by the optimizer.
 */
public final class SearchWizard {

    private SearchWizard() {
    }

    /**
     * Creates the rate matrix of the HKY model: transitions (A-G, C-T) have the rate kappa, transversions
     * the rate one, each times the frequency of the target state. States are ordered A, C, G, T.
     *
     * @param kappa       the transition/transversion rate ratio
     * @param frequencies the equilibrium frequencies of A, C, G and T
     * @return the rate matrix (rows sum to zero)
     */
    public static Matrix createRateMatrix(final double kappa, final double[] frequencies) {
        // The transition test below assumes exactly four states in the order A, C, G, T. n only
        // sets the size of the matrix.
        final int n = frequencies.length;
        final Matrix q = new SimpleMatrix(n);
        for (int i = 0; i < n; i++) {
            double sum = 0;
            for (int j = 0; j < n; j++) {
                if (i == j) {
                    continue;
                }
                final boolean transition = (i == 0 && j == 2) || (i == 2 && j == 0) || (i == 1 && j == 3) || (i == 3 && j == 1);
                final double rate = frequencies[j] * (transition ? kappa : 1.0);
                q.setEntry(i, j, rate);
                sum += rate;
            }
            // The diagonal makes each row sum to zero. Example: kappa 2 and all frequencies 0.25
            // give row A as C 0.25, G 0.5, T 0.25, with diagonal -1.0.
            q.setEntry(i, i, -sum);
        }
        return q;
    }
}
