/*
 * Builds the 4x4 equal-rate matrix: every off-diagonal entry is 1/3 and every diagonal entry is
 * -1, so each row sums to zero.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class JukesCantorRateMatrix {
    public static Matrix createMatrix() {
        Matrix mat = new SimpleMatrix(4);

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (j != i) {
                    mat.setEntry(i, j, 1.0 / 3.0);
                } else {
                    mat.setEntry(i, j, -1);
                }
            }
        }

        return mat;
    }
}
