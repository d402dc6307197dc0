package com.zalvevio.algorithms.tree;

/**
 * The log likelihood of a tree with fixed branches as a function of the shape of the gamma distribution
 * of the rates across sites; finds the shape that maximizes it.
 */
public class BranchLengthFunction {

    private static final double MIN_SHAPE = 0.05;
    private static final double MAX_SHAPE = 100.0;
    /**
     * Each iteration shrinks the interval by GOLDEN (about 0.618). 40 iterations reduce
     * ln(100/0.05), about 7.6, to roughly 3e-8.
     */
    private static final double GOLDEN = (Math.sqrt(5) - 1) / 2;
    private static final int ITERATIONS = 40;

    private final TreeLikelihoodCalculator calculator;

    public BranchLengthFunction(final TreeLikelihoodCalculator calculator) {
        this.calculator = calculator;
    }

    /**
     * @return the log likelihood with the given gamma shape
     */
    public double value(final double shape) {
        calculator.setGammaShape(shape);
        return calculator.gammaLikelihood();
    }

    /**
     * Searches the gamma shape (golden section search on a log scale) that maximizes the log likelihood.
     * The calculator is left with the best shape.
     *
     * @return the best shape
     */
    public double optimizeBranchLength() {
        // Searching the logarithm gives the same relative resolution at 0.05 as at 100.
        double a = Math.log(MIN_SHAPE);
        double b = Math.log(MAX_SHAPE);
        double c = b - GOLDEN * (b - a);
        double d = a + GOLDEN * (b - a);
        double fc = value(Math.exp(c));
        double fd = value(Math.exp(d));
        for (int i = 0; i < ITERATIONS; i++) {
            // Keeps the side with the higher value; this finds the maximum only if there is one
            // peak in the range.
            if (fc > fd) {
                b = d;
                d = c;
                fd = fc;
                c = b - GOLDEN * (b - a);
                fc = value(Math.exp(c));
            } else {
                a = c;
                c = d;
                fc = fd;
                d = a + GOLDEN * (b - a);
                fd = value(Math.exp(d));
            }
        }
        final double best = Math.exp((a + b) / 2);
        // The calculator still holds the last evaluated shape, so the best shape is set again.
        calculator.setGammaShape(best);
        return best;
    }
}
