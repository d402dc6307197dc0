package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.math.matrix.Matrix;

/**
 * A branch model that carries state likelihood vectors along a branch of length t with the transition
 * probabilities P(t) = exp(Qt) of a rate matrix Q. It also collects the expected numbers of state pairs
 * (upper, lower) on the branch over the sites, from which the branch length and the rate matrix are
 * estimated again (expectation maximization).
 */
public abstract class MatrixPropagator implements NodeStateTransform
{
    /**
     * Bounds of the branch length search, 1e-8 to 10, searched on a log scale.
     */
    private static final double MIN_TIME = 1e-8;
    private static final double MAX_TIME = 10.0;
    /**
     * About 0.618; each golden-section step keeps this fraction of the interval.
     */
    private static final double GOLDEN = (Math.sqrt(5) - 1) / 2;

    protected Matrix matrix;
    protected double time;
    /**
     * Cached P(t). Change time through setTime, not the field, so the cache is cleared.
     */
    private double[][] transition;
    private double[][] counts;

    protected MatrixPropagator(Matrix rateMatrix)
    {
        this.matrix = rateMatrix;
    }

    /**
     * Builds a rate matrix from the expected numbers of state pairs and the frequencies of the states.
     */
    public abstract Matrix buildRateMatrix(double[][] pairCounts, double[] stateCounts);

    /**
     * @return a rate matrix estimated from the pair counts and state frequencies of all branches
     */
    public Matrix createMatrix(double[][] pairCounts, double[] stateFrequencies)
    {
        return buildRateMatrix(pairCounts, stateFrequencies);
    }

    public void setMatrix(Matrix rateMatrix)
    {
        this.matrix = rateMatrix;
        transition = null;
    }

    /**
     * @return the length of the branch
     */
    public double getTime()
    {
        return time;
    }

    protected void setTime(double time)
    {
        this.time = time;
        transition = null;
    }

    /**
     * @return P(t), where entry (i, j) is the probability of state j at the lower end given state i at the
     *         upper end
     */
    public double[][] getTransitionProbabilities()
    {
        if (transition == null)
        {
            // exp(Qt) is computed once per rate matrix and length.
            transition = matrix.product(time).getExponential().getEntries();
        }
        return transition;
    }

    @Override
    public NodeState transform(NodeState state)
    {
        double[] lower = ((DoubleVector) state).getValues();
        double[][] p = getTransitionProbabilities();
        // upper[i] = sum over j of P[i][j] * lower[j]; with P = [[0.9, 0.1], [0.2, 0.8]] and lower
        // = [1, 0], upper = [0.9, 0.2].
        double[] upper = new double[p.length];
        for (int i = 0; i < p.length; i++)
        {
            double sum = 0;
            for (int j = 0; j < lower.length; j++)
            {
                sum += p[i][j] * lower[j];
            }
            upper[i] = sum;
        }
        return new DoubleVector(upper);
    }

    @Override
    public void apply(NodeState source, NodeState target)
    {
        target.assign(transform(source));
    }

    /**
     * Forgets the collected pair counts.
     */
    public void reset()
    {
        int n = matrix.numRows();
        // Sized by the current rate matrix; setMatrix does not clear the counts.
        counts = new double[n][n];
    }

    /**
     * Adds the expected numbers of state pairs of one site pattern on this branch.
     *
     * @param lower     the likelihood vector of the subtree below the branch
     * @param upper     the likelihood vector of the rest of the tree at the upper end
     * @param siteValue the likelihood of the site
     * @param weight    the number of sites with the pattern
     */
    public void interpolate(NodeState lower, NodeState upper, double siteValue, double weight)
    {
        if (counts == null)
        {
            reset();
        }
        // A non-positive site likelihood cannot divide the pair weights, so such patterns add
        // nothing.
        if (siteValue <= 0 || upper == null || lower == null)
        {
            return;
        }
        double[] l = ((DoubleVector) lower).getValues();
        double[] u = ((DoubleVector) upper).getValues();
        double[][] p = getTransitionProbabilities();
        for (int a = 0; a < u.length; a++)
        {
            for (int b = 0; b < l.length; b++)
            {
                // Posterior of pair (a, b) times the pattern weight; if siteValue is the sum of
                // u[a] * p[a][b] * l[b], one pattern adds weight in total.
                counts[a][b] += weight * u[a] * p[a][b] * l[b] / siteValue;
            }
        }
    }

    /**
     * @return the expected number of pairs with state i at the upper end and state k at the lower end
     */
    public double getEntry(int i, int k)
    {
        // Zero before the first interpolate or reset.
        return counts == null ? 0 : counts[i][k];
    }

    /**
     * @return the fraction of the pairs with state i at the upper end
     */
    public double getRowValue(int i)
    {
        if (counts == null)
        {
            return 0;
        }
        double row = 0;
        double total = 0;
        for (int a = 0; a < counts.length; a++)
        {
            for (int b = 0; b < counts.length; b++)
            {
                total += counts[a][b];
                if (a == i)
                {
                    row += counts[a][b];
                }
            }
        }
        // For counts [[3, 1], [0, 4]], row 0 gives 4 / 8 = 0.5; with no counts it gives 0.
        return total == 0 ? 0 : row / total;
    }

    /**
     * Sets the branch length to the one that makes the collected pairs most likely.
     */
    public void initialize()
    {
        if (counts == null)
        {
            return;
        }
        // In log t the range runs from about -18.42 to 2.30.
        double a = Math.log(MIN_TIME);
        double b = Math.log(MAX_TIME);
        double c = b - GOLDEN * (b - a);
        double d = a + GOLDEN * (b - a);
        double fc = pairLogLikelihood(Math.exp(c));
        double fd = pairLogLikelihood(Math.exp(d));
        // 60 steps shrink the interval by 0.618^60, about 3e-13.
        for (int i = 0; i < 60; i++)
        {
            // Keeps the side of the higher log-likelihood, so it maximizes, assuming one peak in
            // the range.
            if (fc > fd)
            {
                b = d;
                d = c;
                fd = fc;
                // The old c becomes d, so each step evaluates the function once.
                c = b - GOLDEN * (b - a);
                fc = pairLogLikelihood(Math.exp(c));
            }
            else
            {
                a = c;
                c = d;
                fc = fd;
                d = a + GOLDEN * (b - a);
                fd = pairLogLikelihood(Math.exp(d));
            }
        }
        // Takes the midpoint of the final interval on the log scale.
        setTime(Math.exp((a + b) / 2));
    }

    private double pairLogLikelihood(double t)
    {
        // Not cached, since t changes on every call.
        double[][] p = matrix.product(t).getExponential().getEntries();
        double sum = 0;
        for (int a = 0; a < counts.length; a++)
        {
            for (int b = 0; b < counts.length; b++)
            {
                // Zero counts are skipped, which also avoids 0 * log(0).
                if (counts[a][b] > 0)
                {
                    // The 1e-300 floor keeps the log finite, at about -690.8.
                    sum += counts[a][b] * Math.log(Math.max(p[a][b], 1e-300));
                }
            }
        }
        return sum;
    }
}
