/*
 * Holds the per-read support arrays for a SNP: match and child indices, read values, reverse
 * statuses and quality scores. For Java serialization, writeReplace writes a SnpSupportValue in
 * its place. restoreState later copies the fields back into an empty instance. RESOLVABLE supplies
 * both the value class and that empty instance.
 */
package com.zalvevio.api.clc.algorithms.variation;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.polymorphism.SnpSupportValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;

public final class SnpSupport
    implements Replaceable
{

    /**
     * Supplies the persistence layer with the value class and a fresh empty SnpSupport for
     * restoreState to fill.
     */
    public static final Resolvable RESOLVABLE = new Resolvable() {

        @Override
        public Class<?> getValueObjectClass()
        {
            return SnpSupportValue.class;
        }

        @Override
        public Replaceable getReplaceable()
        {
            return new SnpSupport();
        }

    };
    public int matchIndices[];
    public int childIndices[];
    public byte readValues[];
    public boolean reverseStatuses[];
    public byte qualityScores[];

    public SnpSupport(int matchIndices[], int childIndices[], byte readValues[], boolean reverseStatuses[], byte qualityScores[])
    {
        this.matchIndices = matchIndices;
        this.childIndices = childIndices;
        this.readValues = readValues;
        this.reverseStatuses = reverseStatuses;
        this.qualityScores = qualityScores;
    }

    /**
     * Reachable only through RESOLVABLE; all arrays stay null until restoreState runs.
     */
    private SnpSupport()
    {
    }

    @Override
    public Object writeReplace()
        throws ObjectStreamException
    {
        // The arrays are handed over by reference, so changes to them after this call show in both
        // objects.
        SnpSupportValue snpsupportvalue = new SnpSupportValue();
        snpsupportvalue.matchIndices = matchIndices;
        snpsupportvalue.childIndices = childIndices;
        snpsupportvalue.readValues = readValues;
        snpsupportvalue.reverseStatuses = reverseStatuses;
        snpsupportvalue.qualityScores = qualityScores;
        return snpsupportvalue;
    }

    public void restoreState(Object obj)
        throws ObjectStreamException
    {
        // Throws ClassCastException when obj is not a SnpSupportValue; the arrays are taken by
        // reference, not copied.
        SnpSupportValue value = (SnpSupportValue)obj;
        matchIndices = value.matchIndices;
        childIndices = value.childIndices;
        readValues = value.readValues;
        reverseStatuses = value.reverseStatuses;
        qualityScores = value.qualityScores;
    }

}
