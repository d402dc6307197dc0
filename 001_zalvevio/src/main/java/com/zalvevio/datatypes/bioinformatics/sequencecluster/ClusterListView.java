package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;

import java.util.List;

/**
 * View of a cluster list, which may or may not be sorted and/or filtered.
 */
interface ClusterListView extends BlockChangeListener<ClcObject> {
	/**
	 * De Novo ClusterLists have cluster array even where no Cluster is present.
	 *
	 * @return true if cluster array is present for de novo assembly.
	 */
	public boolean isDeNovoResult();

	/**
	 * Get a view of the list of {@link AssemblySequenceCluster}s that are not empty. The
	 * view is either a version that is backed by the raw list, or a new list or list view
	 * where the order has changed.
	 *
	 * @param matchList A list of matches underlying the clusters.
	 * @return A cluster list where each cluster is not empty.
	 */
	public List<AssemblySequenceCluster> getNonEmptyClusterView(final List<ClcObject> matchList);

	/**
	 * Get a view of the list of contig sources for empty {@link AssemblySequenceCluster}s.
	 *
	 * @param matchList A list of matches underlying the clusters.
	 * @return A list of contig sources.
	 */
	public List<Sequence> getEmptyClusterView(final List<ClcObject> matchList);

	/**
	 * @return Number of sequences that have a match
	 */
	public long getMatchCount();

	/**
	 * Get the number of empty clusters (clusters with no members).
	 *
	 * @return Number of empty clusters.
	 */
	public int getEmptyClusterCount();

	/**
	 * @return true if list knows how many paired-end reads a sequence list contains.
	 */
	public boolean knowsPairedEndCount();

	/**
	 * Get the number of paired end matches for this list of clusters.
	 *
	 * @return Number of paired-end matches
	 */
	public long getPairedEndCount();

	/**
	 * @return Number of clusters including empty clusters
	 */
	public int size();

	/**
	 * Get a digest for viewing
	 *
	 * @param on The cluster digest to look at
	 * @return A {@link ClusterDigest}.
	 */
	public ClusterDigest getDigest(int on);
}
