/*
 * Holds the contigs of an assembly or mapping in a lazily stored list reached through one lazy
 * reference, next to an in-memory list of summary records and running counts. addClusters fills
 * all three, adding for each cluster a record and the cluster in the same step, so the record at
 * an index describes the cluster at that index. Record and count readers never touch the list,
 * while cluster accessors check it out from the reference. The first cluster added to an empty
 * table fixes the table type. The reference to the list is the table's only lazy child, and the
 * table has no eager children.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.table;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMapping;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMappingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A table of contigs: the clusters are kept in a lazily stored list, and a record of summary values per
 * contig lets the table be shown without reading them.
 */
@Deprecated
public class MultiContigTable extends AbstractClcObject implements MultiContigTableIF, LazyReferenceClcObjectContainer, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    /** Counts over all contigs, kept up to date as contigs are added. */
    static final class Statistics implements Serializable {

        private static final long serialVersionUID = 1L;

        private long matchCount;

        private long pairedEndCount;

        private int consensusCount;

        long getMatchCount() {
            return matchCount;
        }

        long getPairedEndCount() {
            return pairedEndCount;
        }

        int getConsensusCount() {
            return consensusCount;
        }
    }

    /**
     * Created in the constructor with a new unique id; every access to the clusters in this class
     * goes through checkOut on it.
     */
    McListLazyReference mcLazyList;

    /** The counts over all contigs; null for a table that does not keep them. */
    Statistics statistics = new Statistics();

    /**
     * Kept in step with the cluster list by addClusters, so record i summarises cluster i and the
     * table can be shown from the records alone.
     */
    final List<MultiContigTableRecord> records = new ArrayList<MultiContigTableRecord>();

    /**
     * Defaults to de novo until addClusters sets it from the first cluster put into an empty
     * table; isDeNovoResult reads it.
     */
    private TableType tableType = TableType.NOVO_ASSEMBLY;

    /**
     * Transient, so it is not written out with the table; it is set at run time through
     * setLazyReferenceParent.
     */
    private transient LazyReference<?> lazyReferenceParent;

    public MultiContigTable() {
        mcLazyList = new McListLazyReference(this, LazyReference.getNewUniqueId());
    }

    @Override
    public String getClassKey() {
        return "multi_contig_table";
    }

    /**
     * Adds contigs to the table, with their records.
     *
     * @param release let each contig drop what it holds in memory once the table has stored it
     * @param activity shows the progress, or null
     * @throws InterruptedException if the thread is interrupted meanwhile
     */
    public void addClusters(List<AssemblySequenceCluster> clusters, boolean release, Activity activity) throws InterruptedException {
        // The list is checked out once for the whole batch and checked back in on both the normal
        // and the interrupted exit.
        ClcObjectIoList<AssemblySequenceCluster> list = mcLazyList.checkOut();
        int done = 0;
        for (AssemblySequenceCluster cluster : clusters) {
            // Thread.interrupted clears the flag; clusters added before the interruption stay,
            // because the list is checked in and the table marked dirty before the exception is
            // thrown.
            if (Thread.interrupted()) {
                mcLazyList.checkIn(list);
                setDirty(true);
                throw new InterruptedException();
            }
            // Only the first cluster of an empty table decides the type; adding a de novo cluster
            // and then a mapped one leaves NOVO_ASSEMBLY.
            if (records.isEmpty() && list.isEmpty()) {
                tableType = cluster.isDeNovoResult() ? TableType.NOVO_ASSEMBLY : TableType.REFERENCE_ASSEMBLY;
            }
            records.add(createRecord(cluster));
            list.add(cluster);
            if (statistics != null) {
                statistics.matchCount += cluster.getMatchCount();
                statistics.pairedEndCount += cluster.getStatistics().getPairedEndCount();
                // Only clusters with a main sequence count towards the consensus count.
                if (cluster.getMainSequence() != null) {
                    statistics.consensusCount++;
                }
            }
            cluster.setContainerObject(this);
            if (activity != null) {
                // Progress is clusters done out of the batch size, for example 3 of 10 after the
                // third cluster.
                activity.setProgress(++done, clusters.size());
            }
        }
        mcLazyList.checkIn(list);
        // The raise and drop of each cluster's usage is how release takes effect, and it runs only
        // after the list holding every cluster has been checked in.
        if (release) {
            for (AssemblySequenceCluster cluster : clusters) {
                cluster.increaseUsage();
                cluster.decreaseUsage();
            }
        }
        setDirty(true);
    }

    private MultiContigTableRecord createRecord(AssemblySequenceCluster cluster) {
        Sequence main = cluster.getMainSequence();
        // A cluster without a main sequence gets length 0, which also leaves its coverage at 0
        // instead of dividing by zero.
        long mainLength = main == null ? 0 : main.getLength();
        long spanned = 0;
        for (ScatteredLocalAlignment match : cluster.getMatches()) {
            spanned += match.getMainSpanSize();
        }
        // Coverage is the summed match span over the main sequence length: spans of 300, 500 and
        // 200 on a 400-long main sequence give 1000 / 400 = 2.5.
        double coverage = mainLength == 0 ? 0 : (double) spanned / mainLength;
        // De novo contigs and contigs without a main sequence get null reference names and a
        // reference length of 0.
        if (cluster.isDeNovoResult() || main == null) {
            return new MultiContigTableRecord(cluster.getName(), mainLength, cluster.getMatchCount(), coverage, null, 0, null, null);
        }
        // For a mapping, the main sequence's name, length (the same mainLength) and organism names
        // fill the reference fields.
        return new MultiContigTableRecord(cluster.getName(), mainLength, cluster.getMatchCount(), coverage, main.getName(),
                mainLength, main.getCommonName(), main.getLatinName());
    }

    @Override
    public TableType getTableType() {
        return tableType;
    }

    @Override
    public int getRecordCount() {
        return records.size();
    }

    @Override
    public MultiContigTableRecord getRecord(int index) {
        return records.get(index);
    }

    @Override
    public ClcObject getObservedCluster(int index) {
        // The index matches getRecord, since records and clusters are appended together.
        return mcLazyList.checkOut().get(index);
    }

    @Override
    public int size() {
        // Needs the stored list; getRecordCount answers from the records held in memory without
        // it.
        return mcLazyList.checkOut().size();
    }

    @Override
    public List<AssemblySequenceCluster> getClusters() {
        return Collections.unmodifiableList(mcLazyList.checkOut());
    }

    /** The table keeps contigs with reads only: it has no empty ones. */
    @Override
    public List<Sequence> getEmptyClusters() {
        return Collections.emptyList();
    }

    @Override
    public List<ClcObject> getAllClusters() {
        return Collections.<ClcObject>unmodifiableList(mcLazyList.checkOut());
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        return getAllClusters();
    }

    @Override
    public boolean isDeNovoResult() {
        return tableType == TableType.NOVO_ASSEMBLY;
    }

    @Override
    public int[] getMainSequenceLengths() {
        int[] lengths = new int[records.size()];
        for (int i = 0; i < lengths.length; i++) {
            // Read from the records so that no cluster is loaded; each long length is narrowed to
            // int.
            lengths[i] = (int) records.get(i).getMainSequenceLength();
        }
        return lengths;
    }

    @Override
    public ReadMapping asReadMapping() {
        List<ReadMapping> mappings = new ArrayList<ReadMapping>();
        for (AssemblySequenceCluster cluster : mcLazyList.checkOut()) {
            mappings.add(cluster.asReadMapping());
        }
        // An empty table gives an empty mapping of the table's own kind; otherwise the clusters'
        // mappings are combined in table order.
        return mappings.isEmpty() ? ReadMappingTools.empty(isDeNovoResult()) : ReadMappingTools.federated(mappings);
    }

    @Override
    @Deprecated
    public MatchListSession getMatchListSession(int index) throws IndexOutOfBoundsException {
        return MatchListSession.forCluster(mcLazyList.checkOut().get(index));
    }

    @Override
    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new MultiContigSequenceAccessor(this);
    }

    @Override
    public TypedClcTableModel getTableModel() {
        return new MultiContigTableBaseTableModel(this);
    }

    @Override
    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    @Override
    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    @Override
    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(mcLazyList);
    }

    /**
     * Nothing has to move, since the clusters already sit only behind the lazy reference, and
     * getEagerContainedObjects returns none.
     */
    @Override
    public void effectEagerToLazyTransition() {
    }

    @Override
    public List<ClcObject> getEagerContainedObjects() {
        return Collections.<ClcObject>emptyList();
    }
}
