/*
 * Builds the 4x4 general time-reversible rate matrix from six pair rates and the base frequencies
 * in f. Each off-diagonal entry (i, j) is f[j] times the rate for that pair, and the pair (0, 2)
 * uses an implicit rate of 1. Each diagonal entry is then set so that its row sums to zero. f must
 * hold four entries.
 */
package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;

public class GtrRateMatrix {
    public static Matrix createGtrMatrix(
            final double a,
            final double b,
            final double c,
            final double d,
            final double e,
            final double[] f) {
        Matrix mat = new SimpleMatrix(4);
        for (int i = 0; i < mat.numRows(); i++) {
            for (int j = i + 1; j < mat.numRows(); j++) {
                // Each pair is visited once with i < j and both directions are written. For
                // example, with f all 0.25 and d = 2, entries (0,1) and (1,0) are both 0.5.
                if (i == 0 && j == 1) {
                    mat.setEntry(i, j, f[j] * d);
                    mat.setEntry(j, i, f[i] * d);
                } else if (i == 0 && j == 2) {
                    mat.setEntry(i, j, f[j]);
                    mat.setEntry(j, i, f[i]);
                } else if (i == 0 && j == 3) {
                    mat.setEntry(i, j, f[j] * b);
                    mat.setEntry(j, i, f[i] * b);
                } else if (i == 1 && j == 2) {
                    mat.setEntry(i, j, f[j] * e);
                    mat.setEntry(j, i, f[i] * e);
                } else if (i == 1 && j == 3) {
                    mat.setEntry(i, j, f[j] * a);
                    mat.setEntry(j, i, f[i] * a);
                } else if (i == 2 && j == 3) {
                    mat.setEntry(i, j, f[j] * c);
                    mat.setEntry(j, i, f[i] * c);
                }
            }
        }
        // With f all 0.25, d = 2 and b = 1, row 0 holds 0.5, 0.25 and 0.25, so its diagonal
        // becomes -1.0.
        for (int i = 0; i < f.length; i++) {
            double sum = 0;
            for (int j = 0; j < f.length; j++) {
                if (i != j) {
                    sum += mat.getEntry(i, j);
                }
            }
            mat.setEntry(i, i, -sum);
        }
        return mat;
    }
}
