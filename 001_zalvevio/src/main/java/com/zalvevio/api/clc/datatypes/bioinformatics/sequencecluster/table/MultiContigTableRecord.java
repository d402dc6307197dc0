package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import java.io.Serializable;

/**
 * The summary values of one contig of a {@link MultiContigTableIF}, kept so that the table can be shown
 * without reading the contig: its name and length, the number of reads, the average coverage and, for a
 * mapping, the name, length and organism names of the reference.
 */
@Deprecated
public class MultiContigTableRecord implements Serializable {

    /**
     * Changing this makes records already written with Java serialization unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String clusterName;

    /**
     * 0 when the contig has no main sequence. All fields are final, so a record never changes once
     * built.
     */
    private final long mainSequenceLength;

    private final long readCount;

    /**
     * Summed span of the reads over the contig length, 0 for a contig of length 0.
     */
    private final double averageCoverage;

    /**
     * This and the two organism names are null for de novo contigs and for contigs without a main
     * sequence.
     */
    private final String referenceName;

    private final long lenReference;

    private final String refCommonName;

    private final String refLatinName;

    /**
     * @param lenReference the length of the reference, 0 when the contig has none (de novo)
     */
    public MultiContigTableRecord(String clusterName, long mainSequenceLength, long readCount, double averageCoverage,
            String referenceName, long lenReference, String refCommonName, String refLatinName) {
        this.clusterName = clusterName;
        this.mainSequenceLength = mainSequenceLength;
        this.readCount = readCount;
        this.averageCoverage = averageCoverage;
        this.referenceName = referenceName;
        this.lenReference = lenReference;
        this.refCommonName = refCommonName;
        this.refLatinName = refLatinName;
    }

    /**
     * @return the name of the contig, or null to use the name of the cluster
     */
    public String getClusterName() {
        return clusterName;
    }

    public long getMainSequenceLength() {
        return mainSequenceLength;
    }

    public long getReadCount() {
        return readCount;
    }

    public double getAverageCoverage() {
        return averageCoverage;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public long getLenReference() {
        return lenReference;
    }

    public String getRefCommonName() {
        return refCommonName;
    }

    public String getRefLatinName() {
        return refLatinName;
    }
}
