package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.process.Activity;

/**
 * Maximizes the log likelihood of a tree over its branch lengths and the parameters of the substitution
 * model, one parameter at a time (cyclic coordinate ascent with golden section line searches).
 * The parameters are the branch lengths (one per node, when branch lengths are optimized) followed by
 * the model parameters: one (the transition/transversion ratio of the HKY model) or five (the rates of
 * the GTR model relative to the G-T rate).
 */
public class BranchLengthOptimizer {

    private static final double GOLDEN = (Math.sqrt(5) - 1) / 2;
    private static final int ROUNDS = 5;
    private static final int LINE_ITERATIONS = 25;
    private static final double MIN_LENGTH = 1e-8;
    private static final double MAX_LENGTH = 10.0;
    private static final double MIN_RATE = 1e-3;
    private static final double MAX_RATE = 100.0;

    private final TreeLikelihoodCalculator calculator;
    private final int dimension;
    private final boolean branchLengths;
    private final boolean models;
    private final Activity activity;

    /**
     * @param calculator    the calculator of the tree
     * @param dimension     the number of parameters
     * @param branchLengths true if the first parameters are branch lengths
     * @param models        true if the last parameters are model parameters
     * @param activity      reports progress and tells when to stop; may be null
     */
    public BranchLengthOptimizer(final TreeLikelihoodCalculator calculator, final int dimension,
                                 final boolean branchLengths, final boolean models, final Activity activity) {
        this.calculator = calculator;
        this.dimension = dimension;
        this.branchLengths = branchLengths;
        this.models = models;
        this.activity = activity;
    }

    /**
     * @param start the parameters to start from
     * @return the parameters with the highest log likelihood found
     */
    public double[] optimize(final double[] start) {
        // Works on a copy; start is not changed.
        final double[] params = start.clone();
        final int nodes = calculator.tree.getNodeCount();
        // Parameters past the node count are model parameters, even when branch lengths are
        // optimized.
        final int lengthCount = branchLengths ? Math.min(nodes, dimension) : 0;
        for (int round = 0; round < ROUNDS; round++) {
            for (int k = 0; k < params.length; k++) {
                // The calculator is brought in line with the returned parameters before stopping
                // early.
                if (activity != null && activity.shouldStop()) {
                    apply(params);
                    return params;
                }
                final boolean isLength = k < lengthCount;
                // Bounds: lengths 1e-8..10, model rates 1e-3..100. Both lower bounds must be
                // positive because the search is on a log scale.
                params[k] = lineSearch(params, k, isLength ? MIN_LENGTH : MIN_RATE, isLength ? MAX_LENGTH : MAX_RATE);
            }
            if (activity != null) {
                activity.setProgress((double) (round + 1) / ROUNDS);
            }
        }
        apply(params);
        return params;
    }

    private double lineSearch(final double[] params, final int k, final double min, final double max) {
        double a = Math.log(min);
        double b = Math.log(max);
        double c = b - GOLDEN * (b - a);
        double d = a + GOLDEN * (b - a);
        double fc = evaluate(params, k, Math.exp(c));
        double fd = evaluate(params, k, Math.exp(d));
        for (int i = 0; i < LINE_ITERATIONS; i++) {
            if (fc > fd) {
                b = d;
                d = c;
                fd = fc;
                c = b - GOLDEN * (b - a);
                fc = evaluate(params, k, Math.exp(c));
            } else {
                a = c;
                c = d;
                fc = fd;
                d = a + GOLDEN * (b - a);
                fd = evaluate(params, k, Math.exp(d));
            }
        }
        final double current = params[k];
        final double candidate = Math.exp((a + b) / 2);
        // keep the old value unless the candidate is at least as good
        return evaluate(params, k, candidate) >= evaluate(params, k, current) ? candidate : current;
    }

    private double evaluate(final double[] params, final int k, final double value) {
        // Restores params[k], so only the value returned by lineSearch changes the array. The
        // calculator keeps the last evaluated parameters until apply is called.
        final double old = params[k];
        params[k] = value;
        apply(params);
        final double result = calculator.getScore();
        params[k] = old;
        // NaN counts as the worst score, so a comparison never picks it.
        return Double.isNaN(result) ? Double.NEGATIVE_INFINITY : result;
    }

    /**
     * Puts the parameters into the tree and the branch models.
     */
    private void apply(final double[] params) {
        final int nodes = calculator.tree.getNodeCount();
        int next = 0;
        if (branchLengths) {
            // One length per node in node order. Each node's site model gets the same length
            // without renormalizing its rate matrix.
            for (int i = 0; i < nodes && next < params.length; i++, next++) {
                calculator.tree.getNode(i).setBranchLength(params[next]);
                ((BranchModel) calculator.siteModels[i]).setDistance(params[next], false);
            }
        }
        if (models && next < params.length) {
            final BranchModel last = (BranchModel) calculator.siteModels[calculator.siteModels.length - 1];
            // Exactly five remaining parameters are read as GTR rates. Any other count uses only
            // the first remaining parameter, as the HKY ratio.
            final int remaining = params.length - next;
            final Matrix q;
            if (remaining == 5) {
                q = GtrRateMatrix.createGtrMatrix(params[next], params[next + 1], params[next + 2], params[next + 3],
                        params[next + 4], last.frequencies);
            } else {
                q = SearchWizard.createRateMatrix(params[next], last.frequencies);
            }
            // All site models share this one matrix object.
            for (int i = 0; i < calculator.siteModels.length; i++) {
                ((BranchModel) calculator.siteModels[i]).setRateMatrix(q);
            }
        }
    }
}
