/*
 * Keeps per-block match and paired-end totals for a lazily loaded list of assembly clusters, keyed
 * by block id, and sums them only when asked. The block listener callbacks change the two maps and
 * set updateNeeded. Each getter calls updateGlobals, which rebuilds both totals only when that
 * flag is set. Serialization sends just the two maps through a value object, and restoreState
 * marks the totals for rebuilding. All map changes happen while holding this instance's monitor.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.AssemblySequenceClusterIoListStatisticsValue;

import java.io.ObjectStreamException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * IO list statistics for assemblies handling paired and non-paired reads separately.
 * <br>Maintains
 * <ul>
 * <li>matchCount - number of matches</li>
 * <li>pairedEndCount - number of paired matches</li>
 * </ul>
 */
public final class AssemblySequenceClusterIoListStatistics
	implements BlockChangeListener<AssemblySequenceCluster>, Replaceable
{

	public AssemblySequenceClusterIoListStatistics()
	{
	}

	/**
	 * Does nothing; the counts depend only on the block callbacks below.
	 */
	public void setBlockChangeSubject(AbstractLazyIoList<AssemblySequenceCluster> subject)
	{
	}

	/**
	 * Removes both of the block's counts; the totals change on the next getter call.
	 */
	public synchronized void blockDiscarded(String id)
	{
		blockMatchCounts.remove(id);
		blockPairedEndCounts.remove(id);
		updateNeeded = true;
	}

	/**
	 * Sums outside the lock so that only the map writes hold it. A repeated id replaces that
	 * block's earlier counts instead of adding to them; clusters with match counts 3 and 5 store 8
	 * under id.
	 */
	public void blockChanged(String id, List<AssemblySequenceCluster> block)
	{
		long matchCount = 0;
		long pairedEndCount = 0;
		for (AssemblySequenceCluster e : block)
		{
			matchCount += e.getMatchCount();
			pairedEndCount += e.getStatistics().getPairedEndCount();
		}
		synchronized (this)
			{
			blockMatchCounts.put(id, matchCount);
			blockPairedEndCounts.put(id, pairedEndCount);
			updateNeeded = true;
			}

	}

	/**
	 * Treats the iterator as the complete set of blocks, so any block missing from it stops
	 * counting. blockChanged takes the same monitor again, which works because Java locks are
	 * reentrant.
	 */
	public synchronized void blocksChanged(Iterator<Pair<String, List<AssemblySequenceCluster>>> requests)
	{
		blockMatchCounts.clear();
		blockPairedEndCounts.clear();
		while (requests.hasNext())
		{
			Pair<String, List<AssemblySequenceCluster>> request = requests.next();
			blockChanged(request.left(), request.right());
		}
		updateNeeded = true;
	}

	/**
	 * Moves both counts under the new id, so the block still counts after being renamed.
	 */
	public synchronized void blockReceivedNewID(String oldId, String newId)
	{
		CollectionTools.changeKey(blockMatchCounts, oldId, newId);
		CollectionTools.changeKey(blockPairedEndCounts, oldId, newId);
		updateNeeded = true;
	}

	/**
	 * Rebuilds the totals from scratch, so callbacks only need to set the flag. Callers must hold
	 * the monitor, as both getters do.
	 */
	private void updateGlobals()
	{
		if (!updateNeeded)
		{
			return;
		}
		globalMatchCount = 0;
		for (Long matchCount : blockMatchCounts.values())
		{
			globalMatchCount += matchCount;
		}

		globalPairedEndCount = 0;
		for (Long pairedEndCount : blockPairedEndCounts.values())
		{
			globalPairedEndCount += pairedEndCount;
		}

		updateNeeded = false;
	}

	public synchronized long getMatchCount()
	{
		updateGlobals();
		return globalMatchCount;
	}

	public synchronized long getPairedEndCount()
	{
		updateGlobals();
		return globalPairedEndCount;
	}

	/**
	 * Uses the restored maps as they are; setting the flag makes the first getter rebuild totals
	 * that would otherwise read zero.
	 */
	public void restoreState(Object state) throws ObjectStreamException
	{
		AssemblySequenceClusterIoListStatisticsValue value = (AssemblySequenceClusterIoListStatisticsValue)state;
		blockMatchCounts = value.blockMatchCounts;
		blockPairedEndCounts = value.blockPairedEndCounts;
		updateNeeded = true;
	}

	/**
	 * The value object holds these same map instances; the totals are not written because they can
	 * be rebuilt from the maps.
	 */
	@Override
	public Object writeReplace() throws ObjectStreamException
	{
		AssemblySequenceClusterIoListStatisticsValue value = new AssemblySequenceClusterIoListStatisticsValue();
		value.blockMatchCounts = blockMatchCounts;
		value.blockPairedEndCounts = blockPairedEndCounts;
		return value;
	}

	/**
	 * Starts false, which matches the zero totals of the empty maps.
	 */
	private boolean updateNeeded;
	private long globalMatchCount = 0;
	private long globalPairedEndCount = 0;
	private Map<String, Long> blockMatchCounts = new HashMap<String, Long>();
	private Map<String, Long> blockPairedEndCounts = new HashMap<String, Long>();
}
