/*
 * Stores the clusters of an assembly, together with the sequences of references that got no reads,
 * in one lazily loaded list of blocks. A statistics object listens to the block changes and keeps
 * a digest per cluster. Sizes, main sequence lengths and the table come from those digests or the
 * list size, without loading the clusters. The split into clusters and empty clusters is made by
 * the statistics as views over the full list. Storage writes only the statistics and the ids of
 * the lazy list, and restoreState rebuilds the reference from them. Each checkout through the
 * inner reference attaches the owner and the statistics listener, so loaded lists report to the
 * current statistics.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Comprehension;
import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.TypedClcTableModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.AbstractBasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchListSession;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMapping;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMappingTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.table.SequenceClusterListImplValue;

import java.io.ObjectStreamException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The clusters of a de novo assembly or of a mapping to references, in a lazily stored list, with
 * the references that got no reads as empty clusters (their sequences). A digest of each cluster,
 * kept by the statistics as the blocks of the list are stored, shows the list without reading them.
 */
final class SequenceClusterListImpl extends AbstractClcObject implements SequenceClusterList, LazyReferenceClcObjectContainer, Replaceable {

    private static final long serialVersionUID = 1L;

    /** Block size of the lazily stored list. */
    private static final int BLOCK_SIZE = 50;

    /**
     * Also holds the de novo flag, so isDeNovoResult reads it from here rather than from a field
     * of the list.
     */
    private SequenceClusterListStatisticsImpl statistics;

    private ClustersLazyReference clusters;

    private transient LazyReference<?> lazyReferenceParent;

    SequenceClusterListImpl(boolean isDeNovoResult) {
        statistics = new SequenceClusterListStatisticsImpl(isDeNovoResult);
        clusters = new ClustersLazyReference(LazyReference.getNewUniqueId());
    }

    /**
     * An empty list for restoreState to fill.
     */
    SequenceClusterListImpl() {
        // The statistics and lazy reference made here are replaced by restoreState.
        this(false);
    }

    /**
     * A list of the given clusters and empty clusters, in their order.
     */
    static SequenceClusterListImpl of(boolean isDeNovoResult, ClcObject[] clusters) {
        final SequenceClusterListImpl list = new SequenceClusterListImpl(isDeNovoResult);
        // The fill runs inside one no-undo block, the same pattern the list builder uses.
        list.startNoUndoBlock();
        list.addAll(Arrays.asList(clusters));
        list.endNoUndoBlock();
        return list;
    }

    /**
     * Adds clusters and empty clusters to the end of the list.
     */
    void addAll(List<? extends ClcObject> objects) {
        // Each object gets this list as its container before it goes in, and the list is checked
        // back in afterwards.
        final ClcObjectIoList<ClcObject> list = clusters.checkOut();
        for (ClcObject object : objects) {
            object.setContainerObject(this);
        }
        list.addAll(objects);
        clusters.checkIn(list);
        setDirty(true);
    }

    /**
     * A copy of the list with copies of its clusters.
     */
    @Override
    protected ClcObject createObjectInner() {
        // Copies every entry, empty clusters included, in the original order, and keeps the de
        // novo flag.
        final List<ClcObject> all = getAllClusters();
        final ClcObject[] copies = new ClcObject[all.size()];
        for (int i = 0; i < copies.length; i++) {
            // Each element's own createObject makes its copy, so the copy does not share entries
            // with this list.
            copies[i] = all.get(i).createObject();
        }
        final SequenceClusterListImpl copy = of(isDeNovoResult(), copies);
        copyFields(copy);
        return copy;
    }

    @Override
    public String getClassKey() {
        return "sequence_cluster_list";
    }

    @Override
    public int size() {
        // Goes through a checkout, which may load the list from storage.
        return clusters.checkOut().size();
    }

    public boolean isDeNovoResult() {
        return statistics.isDeNovoResult();
    }

    public List<AssemblySequenceCluster> getClusters() {
        // The statistics split the full list into clusters and empty clusters; both views start
        // from all entries in order.
        return statistics.getNonEmptyClusterView(getAllClusters());
    }

    public List<Sequence> getEmptyClusters() {
        return statistics.getEmptyClusterView(getAllClusters());
    }

    public List<ClcObject> getAllClusters() {
        return Collections.unmodifiableList(clusters.checkOut());
    }

    @Override
    public List<ClcObject> getContainedObjects() {
        return getAllClusters();
    }

    public int[] getMainSequenceLengths() {
        // Built from the digests alone, one per entry, empty clusters included, so no cluster is
        // loaded.
        final int[] lengths = new int[statistics.size()];
        for (int i = 0; i < lengths.length; i++) {
            lengths[i] = statistics.getDigest(i).mainLength;
        }
        return lengths;
    }

    public ReadMapping asReadMapping() {
        final List<ClcObject> all = getAllClusters();
        // An empty list still gives a read mapping, with its de novo flag.
        return all.isEmpty() ? ReadMappingTools.empty(isDeNovoResult()) : ReadMappingTools.asReadMapping(all);
    }

    @Deprecated
    public MatchListSession getMatchListSession(int index) throws IndexOutOfBoundsException {
        final ClcObject cluster = getAllClusters().get(index);
        // An empty cluster has no matches, so its index is rejected like an out-of-range one; an
        // index past the end already throws from get.
        if (!(cluster instanceof AssemblySequenceCluster)) {
            throw new IndexOutOfBoundsException("" + index + "");
        }
        return MatchListSession.forCluster((AssemblySequenceCluster) cluster);
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        // The non-empty clusters are read once here, so the accessor does not see later changes to
        // the list.
        final List<AssemblySequenceCluster> nonEmpty = getClusters();
        return new AbstractBasicSequenceAccessor() {
            public BasicSequenceAccessible getBasicSequenceAccessible() {
                return SequenceClusterListImpl.this;
            }

            public long getBasicSequenceCount(SequenceType type) {
                long count = 0;
                for (AssemblySequenceCluster cluster : nonEmpty) {
                    // Sums the counts of each cluster; empty clusters add nothing since they are
                    // left out.
                    count += cluster.getBasicSequenceAccessor().getBasicSequenceCount(type);
                }
                return count;
            }

            @Override
            public long getGroupedBasicSequenceCount(SequenceType type, int arity) {
                long count = 0;
                for (AssemblySequenceCluster cluster : nonEmpty) {
                    count += cluster.getBasicSequenceAccessor().getGroupedBasicSequenceCount(type, arity);
                }
                return count;
            }

            public Iterator<Sequence> getSequenceIterator(final SequenceType type) {
                // Chains the iterators of the clusters one after another, cluster by cluster in
                // list order, each one asked for lazily as the previous one ends.
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(nonEmpty.iterator(),
                        new Mapper<AssemblySequenceCluster, Iterator<Sequence>>() {
                            public Iterator<Sequence> getMappingOf(AssemblySequenceCluster cluster) {
                                return cluster.getBasicSequenceAccessor().getSequenceIterator(type);
                            }
                        }));
            }

            @Override
            public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
                return Comprehension.flattenIteratorOfIterators(IteratorTools.getMappedIterator(nonEmpty.iterator(),
                        new Mapper<AssemblySequenceCluster, Iterator<BasicSequenceGroup>>() {
                            public Iterator<BasicSequenceGroup> getMappingOf(AssemblySequenceCluster cluster) {
                                return cluster.getBasicSequenceAccessor().getGroupedBasicSequenceIterator(type);
                            }
                        }));
            }
        };
    }

    /**
     * One row for each cluster, empty ones included, from the digests: name, length, reads and
     * coverage, and for a mapping the reference with its length and organism names.
     */
    public TypedClcTableModel getTableModel() {
        final boolean deNovo = isDeNovoResult();
        // A de novo result shows the first four columns only; a mapping adds the four reference
        // columns.
        final String[] names = deNovo ? new String[] {"", "", "", ""}
                : new String[] {"", "", "", "", "", "", "", ""};
        // Always eight types; a de novo table asks only for the first four, through
        // getColumnCount.
        final Class<?>[] types = {String.class, Integer.class, Long.class, Double.class, String.class, Integer.class, String.class, String.class};
        return new TypedClcTableModel() {
            public Object getValueAt(int row, int column) {
                // The row index is the position in the list, and the digest is read without
                // loading the cluster.
                final ClusterDigest digest = statistics.getDigest(row);
                switch (column) {
                    case 0: return digest.name;
                    case 1: return digest.getConsensusLength();
                    case 2: return digest.readCount;
                    case 3: return digest.averageCoverage;
                    case 4: return digest.referenceName;
                    case 5: return digest.mainLength;
                    case 6: return digest.referenceSpeciesCommon;
                    // Column 7 and any higher index land here.
                    default: return digest.referenceSpeciesLatin;
                }
            }

            public String getColumnName(int column) {
                return names[column];
            }

            public int getRowCount() {
                return statistics.size();
            }

            public int getColumnCount() {
                return names.length;
            }

            public String getHeaderText() {
                return getName();
            }

            public Class<?> getColumnClass(int column) {
                return types[column];
            }

            public String getColumnDescription(int column) {
                return names[column];
            }

            public boolean containsSecondaryData(int column) {
                // The two organism name columns are marked as secondary data.
                return column >= 6;
            }
        };
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // Only the statistics and the ids of the lazy list are stored; the clusters stay where the
        // lazy list keeps them.
        final SequenceClusterListImplValue value = new SequenceClusterListImplValue();
        writeReplaceClcObject(value);
        value.statistics = statistics;
        value.clustersUniqueId = clusters.getUniqueId();
        value.clustersId = clusters.getId();
        return value;
    }

    @Override
    public void restoreState(Object state) throws ObjectStreamException {
        final SequenceClusterListImplValue value = (SequenceClusterListImplValue) state;
        restoreStateClcObject(value);
        statistics = (SequenceClusterListStatisticsImpl) value.statistics;
        // Built with the stored unique id and id, so the next checkout goes back to the stored
        // list instead of creating a new one.
        clusters = new ClustersLazyReference(value.clustersUniqueId);
        clusters.setId(value.clustersId);
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(clusters);
    }

    /**
     * Does nothing here; the clusters are held only through the lazy reference.
     */
    public void effectEagerToLazyTransition() {
    }

    public List<ClcObject> getEagerContainedObjects() {
        return Collections.<ClcObject>emptyList();
    }

    /**
     * Lazy reference to the list of clusters; the statistics follow the blocks of the list.
     */
    private final class ClustersLazyReference extends LazyReference<ClcObjectIoList<ClcObject>> {

        private static final long serialVersionUID = 1L;

        ClustersLazyReference(String uniqueId) {
            super(SequenceClusterListImpl.this, uniqueId);
        }

        @Override
        public synchronized ClcObjectIoList<ClcObject> checkOut() {
            final ClcObjectIoList<ClcObject> list = super.checkOut();
            // Set at every checkout, so a list that has just been loaded gets this list as owner
            // and the current statistics as listener.
            list.setTransientContext(SequenceClusterListImpl.this, null);
            list.setBlockChangeListener(statistics);
            return list;
        }

        @Override
        protected ClcObjectIoList<ClcObject> createObject() {
            // Used only for a new list: blocks of BLOCK_SIZE, with the statistics listening from
            // the start.
            final ClcObjectIoList<ClcObject> list = new ClcObjectIoList<ClcObject>(SequenceClusterListImpl.this, null, BLOCK_SIZE);
            list.setLazyReferenceParent(this);
            list.setBlockChangeListener(statistics);
            return list;
        }
    }
}
