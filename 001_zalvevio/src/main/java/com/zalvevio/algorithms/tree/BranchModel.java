package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.base.algo.alignment.MatrixPropagator;

import java.util.Arrays;

/**
 * The substitution model of one branch of a tree: a rate matrix, the equilibrium frequencies of the states
 * and the length of the branch. Without further knowledge the rate matrix is estimated as a general time
 * reversible matrix from the expected numbers of state pairs.
 */
public class BranchModel extends MatrixPropagator {

    /** The equilibrium frequencies of the states. */
    public double[] frequencies;

    /** The number of states. */
    protected int stateCount;

    /** The rate matrix (the same object as the matrix used to propagate). */
    public Matrix rateMatrix;

    /** The pairwise frequency ratios sqrt(f_i f_j / (f_k f_l)) of the calculator. */
    protected double[][][][] jointRates;

    public BranchModel(final Matrix rateMatrix) {
        super(rateMatrix);
        this.rateMatrix = rateMatrix;
        this.stateCount = rateMatrix.numRows();
        this.frequencies = new double[stateCount];
        Arrays.fill(frequencies, 1.0 / stateCount);
    }

    /**
     * A copy of the model with its own rate matrix.
     */
    public BranchModel(final BranchModel other) {
        // The matrix and frequencies are copied so the copy can change them; jointRates is shared
        // with the original.
        this((Matrix) other.matrix.clone());
        this.frequencies = other.frequencies.clone();
        this.stateCount = other.stateCount;
        this.jointRates = other.jointRates;
        setTime(other.getTime());
    }

    @Override
    public void setMatrix(final Matrix q) {
        super.setMatrix(q);
        this.rateMatrix = q;
    }

    public void setRateMatrix(final Matrix q) {
        setMatrix(q);
    }

    /**
     * @return the length of the branch (expected substitutions per site when the rate matrix is
     *         normalized)
     */
    public double getDistance() {
        return getTime();
    }

    /**
     * Sets the length of the branch.
     *
     * @param distance  the branch length
     * @param normalize true to scale the rate matrix first so that the mean rate of substitution is one
     */
    public void setDistance(final double distance, final boolean normalize) {
        if (normalize) {
            double rate = 0;
            for (int i = 0; i < matrix.numRows(); i++) {
                // Mean rate = -sum f_i q_ii. E.g. a mean rate of 2 halves the matrix, so the
                // branch length becomes expected substitutions per site.
                rate -= frequencies[i] * matrix.getEntry(i, i);
            }
            // A matrix with zero mean rate is left unscaled.
            if (rate > 0) {
                setMatrix(matrix.product(1.0 / rate));
            }
        }
        // Negative lengths become 0.
        setTime(Math.max(0, distance));
    }

    public void setJointRates(final double[][][][] jointRates) {
        this.jointRates = jointRates;
    }

    /**
     * Estimates a general time reversible rate matrix: the rate between two states is their number of
     * pairs (both ways) over the frequency weighted counts of the two states.
     */
    @Override
    public Matrix buildRateMatrix(final double[][] pairCounts, final double[] stateCounts) {
        final int n = matrix.numRows();
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                final double weighted = stateCounts[i] * frequencies[j] + stateCounts[j] * frequencies[i];
                // If neither state was seen, weighted is 0 and the rate is 0, which avoids
                // dividing by zero.
                final double rate = weighted == 0 ? 0 : (pairCounts[i][j] + pairCounts[j][i]) / weighted;
                // Both directions use the same rate, so f_i q_ij = f_i f_j rate = f_j q_ji, which
                // makes the matrix reversible.
                matrix.setEntry(i, j, frequencies[j] * rate);
                matrix.setEntry(j, i, frequencies[i] * rate);
            }
        }
        for (int i = 0; i < n; i++) {
            double sum = 0;
            for (int j = 0; j < n; j++) {
                if (i != j) {
                    sum += matrix.getEntry(i, j);
                }
            }
            // The diagonal makes every row sum to zero.
            matrix.setEntry(i, i, -sum);
        }
        // The entries were changed in place; setMatrix passes them on to the propagator.
        setMatrix(matrix);
        return matrix;
    }
}
