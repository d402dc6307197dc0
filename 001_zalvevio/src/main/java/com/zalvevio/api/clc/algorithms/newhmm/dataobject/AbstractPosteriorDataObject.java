/*
 * Keeps a per-position table of posterior symbol weights that callers reset with clearPosterior
 * and then add into with addPosterior. It also turns a subclass's own distribution, or that table,
 * into a probability vector. getLastResidueDistribution shifts by one position, so position 0 gets
 * a uniform vector and position i gets position i-1's vector. Until clearPosterior runs, the table
 * is null and additions are ignored.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public abstract class AbstractPosteriorDataObject implements PosteriorDataObject, LastResidueDataObject
{
    private double[][] posterior = null;

    public void clearPosterior()
    {
        // Sized from getLength and getSymbolCount, and any values added earlier are discarded.
        posterior = new double[getLength()][getSymbolCount()];
    }

    public void addPosterior(int index, double[] a)
    {
        if (posterior != null) {
            for (int x = 0; x < a.length; x++)
                posterior[index][x] += a[x];
        }
    }

    public double[] getMapArray(int pos)
    {
        return null;
    }

    public double[] getPosterior(int i)
    {
        return posterior[i];
    }

    public double[] getLastResidueDistribution(int i)
    {
        if (i == 0)
            return getFlatDistribution();
        else
            return getDistribution(i - 1);
    }

    protected double[] getDistribution(int pos)
    {
        if (this instanceof DistributionDataObject) {
            double[] dist = ((DistributionDataObject) this).getDistribution(pos);
            double tot = 0;
            for (int i = 0; i < dist.length; i++)
                tot += dist[i];

            // The subclass's own distribution is used only if it sums to 1 within 1e-5.
            if (Math.abs(tot - 1) < 1e-5)
                return dist;
        }
        if (posterior == null)
            return getFlatDistribution();
        double[] arr = getPosterior(pos);
        if (arr != null) {
            double tot = 0;
            for (int i = 0; i < arr.length; i++)
                tot += arr[i];

            if (Math.abs(tot - 1) < 1e-5)
                return arr;
            else if (tot == 0)
                return getFlatDistribution();
            // Rescales the stored row in place, so {2, 6} becomes {0.25, 0.75} for later readers.
            for (int j = 0; j < arr.length; j++)
                arr[j] /= tot;

            return arr;
        }
        else
            return getFlatDistribution();
    }

    protected double[] getFlatDistribution()
    {
        int cnt = getSymbolCount();
        double[] f = new double[cnt];
        for (int i = 0; i < f.length; i++)
            f[i] = 1.0 / cnt;

        return f;
    }
}
