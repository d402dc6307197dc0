package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A read mapping of one contig: the reads aligned to a main sequence (the reference, or the
 * consensus of a de novo assembly). As a read mapping object it is its own single cluster.
 */
public interface AssemblySequenceCluster extends SequenceCluster, ClusterBasedReadMappingObject {
    /**
     * The average number of reads covering a position of the main sequence.
     */
    double getAverageCoverage();
}
