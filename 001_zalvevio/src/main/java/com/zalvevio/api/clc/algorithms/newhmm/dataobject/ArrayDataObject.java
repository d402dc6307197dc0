/*
 * Serves a supplied matrix of per-position probability rows, with the row count as the length and
 * the first row's width as the symbol count.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class ArrayDataObject extends AbstractPosteriorDataObject implements DistributionDataObject
{
    private double[][] data;

    public ArrayDataObject(double[][] data)
    {
        this.data = data;
    }

    public double[] getDistribution(int pos)
    {
        return data[pos];
    }

    public int getSymbolCount()
    {
        return data[0].length;
    }

    public int getLength()
    {
        return data.length;
    }
}
