/*
 * Builds a 20x20 equal-rate matrix: every off-diagonal entry is 1/19 and every diagonal entry is
 * -1, so each row sums to 19 × 1/19 − 1 = 0.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class PoissonRateMatrix {
    public static Matrix createMatrix() {
        Matrix mat = new SimpleMatrix(20);

        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                if (j != i) {
                    mat.setEntry(i, j, 1.0 / 19.0);
                } else {
                    mat.setEntry(i, j, -1);
                }
            }
        }

        return mat;
    }
}
