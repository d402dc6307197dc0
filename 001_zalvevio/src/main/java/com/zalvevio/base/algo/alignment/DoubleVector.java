package com.zalvevio.base.algo.alignment;

import java.util.Arrays;

/**
 * A node state made of a vector of numbers, for instance the probabilities of the states of a site.
 */
public class DoubleVector implements NodeState
{
    private double[] values;

    public DoubleVector(double[] values)
    {
        // The array is not copied, so changes by the caller show through.
        this.values = values;
    }

    public double[] getValues()
    {
        return values;
    }

    @Override
    public NodeState copy()
    {
        // Clones the array, so a copy and its source never share values.
        return new DoubleVector(values.clone());
    }

    @Override
    public void assign(NodeState state)
    {
        // Takes a copy of the source's array; any other NodeState type throws ClassCastException.
        values = ((DoubleVector) state).values.clone();
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality by content, consistent with hashCode.
        return o instanceof DoubleVector && Arrays.equals(((DoubleVector) o).values, values);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString()
    {
        return Arrays.toString(values);
    }
}
