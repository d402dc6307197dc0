/*
 * Holds one integer label per position. The length comes from the label array, the symbol count is
 * the given maxLabel, and posterior handling comes from the superclass.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

public class LabelDataObject extends AbstractPosteriorDataObject
{
    private int[] labels;

    private int maxLabel;

    public LabelDataObject(int[] labels, int maxLabel)
    {
        this.labels = labels;
        this.maxLabel = maxLabel;
    }

    public int getLength()
    {
        return labels.length;
    }

    public int[] getLabels()
    {
        return labels;
    }

    public int getSymbolCount()
    {
        return maxLabel;
    }
}
