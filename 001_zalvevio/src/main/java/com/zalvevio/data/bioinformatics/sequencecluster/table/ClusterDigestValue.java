/*
 * Summarizes one cluster: its name, main and consensus lengths, read and paired match counts,
 * average coverage, and reference name and species names.
 */
package com.zalvevio.data.bioinformatics.sequencecluster.table;

import java.io.Serializable;

/**
 * The persisted form of a ClusterDigest.
 */
public class ClusterDigestValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public int mainLength;
    /**
     * This is a boxed Integer, so unlike the other lengths it can be null.
     */
    public Integer consensusLength;
    public long readCount;
    public long pairedMatchCount;
    public double averageCoverage;
    public String referenceName;
    public String referenceSpeciesCommon;
    public String referenceSpeciesLatin;
}
