package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;

/**
 * A table of contigs (the clusters of a de novo assembly or of a mapping to references), with one record
 * of summary values per contig. The clusters themselves are read only when they are asked for.
 */
@Deprecated
public interface MultiContigTableIF extends SequenceClusterList {

    /** What the contigs of the table came from. */
    enum TableType {
        /** Contigs of a de novo assembly: no references. */
        NOVO_ASSEMBLY,
        /** Contigs of reads mapped to references. */
        REFERENCE_ASSEMBLY
    }

    /**
     * In MultiContigTable this is decided by the first contig added, and it stays NOVO_ASSEMBLY
     * while the table is empty.
     */
    TableType getTableType();

    /**
     * @return the number of records (contigs)
     */
    int getRecordCount();

    /**
     * @return the summary of the contig at the index
     */
    MultiContigTableRecord getRecord(int index);

    /**
     * @return the contig at the index, as an object whose changes the table follows
     */
    ClcObject getObservedCluster(int index);
}
