package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;

import java.util.List;

/**
 * Receives the clusters an assembly or read mapping produces: clusters with reads, and empty
 * clusters (references without reads), which are plain sequences. It counts what it received; the
 * subclasses keep the objects.
 */
public abstract class AbstractSequenceClusterTarget {

	public static boolean controlFlag;

	/** Whether the clusters come from a de novo assembly; null if the target takes no empty clusters. */
	private final Boolean deNovo;
	private int clusterCount;
	private int emptyClusterCount;

	/**
	 * A target for clusters with reads only; empty clusters put to it are dropped.
	 */
	protected AbstractSequenceClusterTarget() {
		this.deNovo = null;
	}

	/**
	 * A target for all clusters of a de novo assembly or a read mapping.
	 */
	protected AbstractSequenceClusterTarget(boolean deNovo) {
		this.deNovo = Boolean.valueOf(deNovo);
	}

	/**
	 * Adds a cluster: an {@link AssemblySequenceCluster}, or a {@link Sequence} for an empty one.
	 */
	public void put(ClcObject cluster) {
		if (cluster instanceof AssemblySequenceCluster) {
			// The count goes up before the subclass is called, so a cluster counts even if
			// putCluster throws.
			clusterCount++;
			putCluster((AssemblySequenceCluster) cluster);
		} else if (cluster instanceof Sequence) {
			// A target built without a deNovo setting drops empty clusters uncounted, so
			// getClusterCount and hasOnlyEmptyClusters never see them.
			if (deNovo == null) {
				return;
			}
			emptyClusterCount++;
			putEmptyCluster((Sequence) cluster);
		} else {
			// Anything else, null included, is rejected.
			throw new IllegalArgumentException("" + cluster);
		}
	}

	protected abstract void putCluster(AssemblySequenceCluster cluster);

	protected abstract void putEmptyCluster(Sequence emptyCluster);

	/**
	 * @return whether the clusters come from a de novo assembly, null if not known
	 */
	public Boolean isDeNovo() {
		return deNovo;
	}

	/**
	 * @return the number of clusters received, empty ones included
	 */
	public int getClusterCount() {
		// For example, 3 clusters with reads and 2 empty ones give 5.
		return clusterCount + emptyClusterCount;
	}

	/**
	 * @return true if clusters were received and all of them are empty
	 */
	public boolean hasOnlyEmptyClusters() {
		// False when nothing has been received.
		return emptyClusterCount > 0 && clusterCount == 0;
	}

	public abstract List<Sequence> getEmptyClusters();

	public abstract List<AssemblySequenceCluster> getClusters();

	public abstract List<ClcObject> getAllClusters();

	/**
	 * Forgets the clusters received, without releasing them.
	 */
	public void reset() {
		clusterCount = 0;
		emptyClusterCount = 0;
		resetInner();
	}

	/**
	 * Releases the clusters received and not yet taken out.
	 */
	public void cleanup() {
		// cleanupInner runs first, while the subclass still holds the clusters it has to release;
		// reset then forgets them.
		cleanupInner();
		reset();
	}

	protected abstract void resetInner();

	protected abstract void cleanupInner();
}
