/*
 * Keeps per-block tallies of paired-end alignments, annotation keys and feature types for a
 * block-based list of alignments, and merges them on demand into cluster-wide totals. Block change
 * callbacks replace or drop a block's entries and set updateNeeded. The synchronized getters then
 * rebuild the totals once through updateGlobals before returning them. For serialization the
 * object is swapped for a value holding only the per-block maps, in a newer or older format chosen
 * by version, and restoreState reverses that.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue;
import com.zalvevio.data.bioinformatics.sequencecluster.DefaultSequenceClusterStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DefaultSequenceClusterStatistics implements SequenceClusterStatistics, BlockChangeListener<MutableScatteredLocalAlignment>, Replaceable {
	/**
	 * Chooses the serial format: 1 writes all three block maps and 0 writes only feature types. It
	 * becomes 0 only when an older-format state is restored, and returns to 1 on any single block
	 * change.
	 */
	private int version = 1;
	private Map<String, Integer> blockPairedEndCount = new HashMap<String, Integer>();
	private Map<String, Set<Object>> blockAnnotationKeys = new HashMap<String, Set<Object>>();
	private Map<String, Set<String>> blockFeatureTypes = new HashMap<String, Set<String>>();

	private int globalPairedEndCount = 0;
	private final Set<Object> globalAnnotationKeys = new HashSet<Object>();
	/**
	 * Read-only views over the global sets, so callers see later rebuilds through the same object
	 * but cannot change the sets.
	 */
	private final Set<Object> publicAnnotationKeys = Collections.unmodifiableSet(globalAnnotationKeys);
	private final Set<String> globalFeatureTypes = new HashSet<String>();
	private final Set<String> publicGlobalFeatureTypes = Collections.unmodifiableSet(globalFeatureTypes);

	/**
	 * Marks the global totals as stale; every mutation sets it and updateGlobals clears it.
	 */
	private boolean updateNeeded;

	@Override
	public int getVersion() {
		return version;
	}

	public void setBlockChangeSubject(AbstractLazyIoList<MutableScatteredLocalAlignment> subject) {

	}

	public synchronized void blockDiscarded(String blockId) {
		blockPairedEndCount.remove(blockId);
		blockAnnotationKeys.remove(blockId);
		blockFeatureTypes.remove(blockId);
		updateNeeded = true;
	}

	public void blockChanged(String blockId, List<MutableScatteredLocalAlignment> alignments) {
		int pairedEndCount = 0;
		Set<String> featureTypes = new HashSet<String>();
		Set<Object> annotationKeys = new HashSet<Object>();
		// The scan runs without the lock, so collecting from a large block does not hold up the
		// getters; only the map updates below are synchronized.
		int i = 0, n = alignments.size();
		while (i < n) {
			MutableScatteredLocalAlignment alignment = alignments.get(i);
			if (alignment instanceof PairedEndLocalAlignment) {
				pairedEndCount += 1;
			}
			BasicSequence sequence = alignment.getBasicSequence();
			sequence.collectFeatureTypes(featureTypes);
			sequence.collectAnnotationKeys(annotationKeys);
			i = i + 1;
		}
		synchronized (this) {
			blockPairedEndCount.put(blockId, pairedEndCount);
			blockAnnotationKeys.put(blockId, annotationKeys);
			blockFeatureTypes.put(blockId, featureTypes);
			// New block data fills all three maps, so the newer format is used from here on.
			version = 1;
			updateNeeded = true;
		}
	}

	public synchronized void blocksChanged(Iterator<Pair<String, List<MutableScatteredLocalAlignment>>> blocks) {
		// Clearing first means any block not yielded by the iterator loses its tallies.
		blockPairedEndCount.clear();
		blockAnnotationKeys.clear();
		blockFeatureTypes.clear();
		while (blocks.hasNext()) {
			Pair<String, List<MutableScatteredLocalAlignment>> block = blocks.next();
			// This thread already holds this object's lock, and Java monitors are reentrant, so
			// the synchronized block inside blockChanged does not deadlock.
			blockChanged(block.left(), block.right());
		}
		updateNeeded = true;
	}

	public synchronized void blockReceivedNewID(String oldID, String newID) {
		CollectionTools.changeKey(blockFeatureTypes, oldID, newID);
		CollectionTools.changeKey(blockAnnotationKeys, oldID, newID);
		CollectionTools.changeKey(blockPairedEndCount, oldID, newID);
		updateNeeded = true;
	}

	/**
	 * Must run under the lock, and every caller is a synchronized getter. For example, blocks with
	 * pair counts 3 and 2 give a total of 5, and because the sets are unioned, a key seen in
	 * several blocks appears once.
	 */
	private void updateGlobals() {
		if (updateNeeded) {
			globalPairedEndCount = 0;
			for (Integer c : blockPairedEndCount.values()) {
				globalPairedEndCount += c;
			}
			globalAnnotationKeys.clear();
			for (Set<Object> keys : blockAnnotationKeys.values()) {
				globalAnnotationKeys.addAll(keys);
			}
			globalFeatureTypes.clear();
			for (Set<String> features : blockFeatureTypes.values()) {
				globalFeatureTypes.addAll(features);
			}
			updateNeeded = false;
		}
	}

	@Override
	public synchronized int getPairedEndCount() {
		updateGlobals();
		return globalPairedEndCount;
	}

	@Override
	public synchronized Set<String> getFeatureTypes() {
		updateGlobals();
		return publicGlobalFeatureTypes;
	}

	@Override
	public synchronized Set<Object> getAnnotationKeys() {
		updateGlobals();
		return publicAnnotationKeys;
	}

	public void restoreState(Object state) throws ObjectStreamException {
		if (state instanceof DefaultSequenceClusterStatisticsValue2) {
			DefaultSequenceClusterStatisticsValue2 value = (DefaultSequenceClusterStatisticsValue2) state;
			this.blockFeatureTypes = value.blockFeatureTypes;
			this.blockAnnotationKeys = value.blockAnnotationKeys;
			this.blockPairedEndCount = value.blockPairedEndCount;
			version = 1;
		} else {
			// Older format: only feature types were stored
			DefaultSequenceClusterStatisticsValue value = (DefaultSequenceClusterStatisticsValue) state;
			// The raw Map assignment lets the older value's map serve as this map. Annotation keys
			// and pair counts are left as they were.
			this.blockFeatureTypes = (Map) value.blockFeatureTypes;
			version = 0;
		}
		updateNeeded = true;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// With version 0 only feature types are written, so an object restored from the older
		// format keeps writing that format until a block changes.
		if (version == 1) {
			DefaultSequenceClusterStatisticsValue2 result = new DefaultSequenceClusterStatisticsValue2();
			result.blockPairedEndCount = blockPairedEndCount;
			result.blockFeatureTypes = blockFeatureTypes;
			result.blockAnnotationKeys = blockAnnotationKeys;
			return result;
		} else {
			DefaultSequenceClusterStatisticsValue result = new DefaultSequenceClusterStatisticsValue();
			result.blockFeatureTypes = blockFeatureTypes;
			return result;
		}
	}
}
