/*
 * Exposes the sequences of a multi-contig table by handing each request to the accessors of the
 * clusters in the table's lazily held cluster list. Counts come from the table's stored statistics
 * when present, otherwise they are rebuilt from the table records or summed over the clusters. The
 * constructor fixes the cluster list and the match, paired-end and consensus counts once, and
 * every count method combines them with the cluster count. Each iterator method maps every cluster
 * to its own accessor's iterator and flattens the results, so sequences arrive cluster by cluster
 * in list order.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;

import java.util.Iterator;

class MultiContigSequenceAccessor extends AbstractBasicSequenceAccessor {
    private final IoList<AssemblySequenceCluster> clusters;
    /**
     * Total read count of the table, taken either from the statistics or from summing record read
     * counts.
     */
    private final long matchCount;
    /**
     * Holds -1 when there are no statistics; it is read only on the statistics path of the grouped
     * count, so the -1 never reaches a result.
     */
    private final long pairedEndCount;
    /**
     * Number of records with a nonzero reference length, or the stored consensus count.
     */
    private final int consensusCount;
    final MultiContigTable table;
    private static final String errorMessagePrefix = "".intern();

    MultiContigSequenceAccessor(MultiContigTable multiContigTable) {
        super();
        this.table = multiContigTable;
        // This checked-out list backs the cluster count and all iterators for the accessor's
        // lifetime.
        this.clusters = this.table.mcLazyList.checkOut();
        // Without precomputed statistics the counts are derived from the table records
        if (this.table.statistics == null) {
            this.matchCount = this.countMatches();
        } else {
            this.matchCount = this.table.statistics.getMatchCount();
        }
        if (this.table.statistics == null) {
            this.pairedEndCount = -1;
        } else {
            this.pairedEndCount = this.table.statistics.getPairedEndCount();
        }
        if (this.table.statistics == null) {
            this.consensusCount = this.countConsensus();
        } else {
            this.consensusCount = this.table.statistics.getConsensusCount();
        }
    }

    /**
     * Sums getReadCount over every record; records with 3, 0 and 5 reads give 8, and an empty
     * table gives 0.
     */
    private long countMatches() {
        long l = 0;
        Iterator iterator = this.table.records.iterator();
        while (iterator.hasNext()) {
            MultiContigTableRecord multiContigTableRecord = (MultiContigTableRecord)iterator.next();
            l += multiContigTableRecord.getReadCount();
        }
        return l;
    }

    private int countConsensus() {
        int n = 0;
        for (MultiContigTableRecord multiContigTableRecord : this.table.records) {
            long l;
            // Takes the sign of the reference length, and the next line turns both -1 and 1 into
            // 1, so only zero-length records are left out; lengths 120, 0 and -1 count 2.
            int n2 = (l = multiContigTableRecord.getLenReference()) > 0 ? 1 : (l == 0 ? 0 : -1);
            n2 = n2 == 0 ? 0 : 1;
            n += n2;
        }
        return n;
    }

    public BasicSequenceAccessible getBasicSequenceAccessible() {
        return this.table;
    }

    @Override
    public long getBasicSequenceCount(SequenceType sequenceType) {
        switch (sequenceType) {
            case ALL: {
                // ALL is SPECIAL plus REGULAR; 4 clusters, 3 consensus records and 100 matches
                // give 107.
                return this.clusters.size() + this.consensusCount + this.matchCount;
            }
            case SPECIAL: {
                return this.clusters.size() + this.consensusCount;
            }
            case REGULAR: {
                return this.matchCount;
            }
        }
        throw new IllegalArgumentException(errorMessagePrefix + sequenceType);
    }

    @Override
    public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType sequenceType) {
        // Each cluster's iterator is created only when the flattened iterator reaches that
        // cluster, and the sequence type is passed through unchanged.
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.clusters.iterator(), new Mapper<AssemblySequenceCluster, Iterator<BasicSequence>>(){

            @Override
            public Iterator<BasicSequence> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
                return assemblySequenceCluster.getBasicSequenceAccessor().getBasicSequenceIterator(sequenceType);
            }
        }));
    }

    @Override
    public Iterator<Sequence> getSequenceIterator(final SequenceType sequenceType) {
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.clusters.iterator(), new Mapper<AssemblySequenceCluster, Iterator<Sequence>>(){

            @Override
            public Iterator<Sequence> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
                return assemblySequenceCluster.getBasicSequenceAccessor().getSequenceIterator(sequenceType);
            }
        }));
    }

    @Override
    public boolean knowsGroupedBasicSequenceCounts() {
        // When false, grouped counts are summed cluster by cluster instead of split from the
        // stored counts.
        return this.table.statistics != null;
    }

    @Override
    public long getGroupedBasicSequenceCount(SequenceType sequenceType, int n) {
        long l;
        // Only groups 1 and 2 exist
        if (n < 1 || n > 2) {
            // This range check runs before the type is looked at, so any type asked for another
            // group gets 0 rather than an exception.
            return 0;
        }
        if (this.table.statistics == null) {
            l = 0;
            // Checking the sequence type is left to the cluster accessors on this path.
            for (AssemblySequenceCluster assemblySequenceCluster : this.clusters) {
                l += ((BasicSequenceAccessible)assemblySequenceCluster).getBasicSequenceAccessor().getGroupedBasicSequenceCount(sequenceType, n);
            }
            return l;
        }
        switch (sequenceType) {
            case ALL: {
                if (n != 1) {
                    return this.pairedEndCount;
                }
                // Group 1 holds everything that is not paired-end; with 4 clusters, 3 consensus,
                // 100 matches and 30 paired-end reads it is 77, and group 2 is 30, adding up to
                // the ALL count of 107.
                return this.clusters.size() + this.consensusCount + this.matchCount - this.pairedEndCount;
            }
            case SPECIAL: {
                // Clusters and consensus sequences all fall in group 1.
                return n != 1 ? 0 : this.clusters.size() + this.consensusCount;
            }
            case REGULAR: {
                // Regular reads split by pairing; 100 matches with 30 paired-end give 70 in group
                // 1 and 30 in group 2.
                return n == 1 ? this.matchCount - this.pairedEndCount : this.pairedEndCount;
            }
        }
        throw new IllegalArgumentException(errorMessagePrefix + sequenceType);
    }

    @Override
    public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType sequenceType) {
        // Groups are flattened lazily in cluster order, the same way as the plain iterators.
        return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(this.clusters.iterator(), new Mapper<AssemblySequenceCluster, Iterator<BasicSequenceAccessor.BasicSequenceGroup>>(){

            @Override
            public Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappingOf(AssemblySequenceCluster assemblySequenceCluster) {
                return assemblySequenceCluster.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(sequenceType);
            }
        }));
    }
}
