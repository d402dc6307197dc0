/*
 * Wraps an Alignment and reports its length as the length of this sequential data object; it holds
 * no posterior or distribution data.
 */
package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

public class AlignmentDataObject implements SequentialDataObject
{
    private Alignment alignment;

    public AlignmentDataObject(Alignment alignment)
    {
        this.alignment = alignment;
    }

    public Alignment getAlignment()
    {
        return alignment;
    }

    public int getLength()
    {
        return alignment.getLength();
    }

}
