/*
 * Keeps length, feature-type and annotation-key statistics for a lazily loaded sequence list, one
 * entry per block in four maps keyed by block ID. Block events from the list add, replace, remove
 * or rename a block's entries, and each event sets updateNeeded. The getters then rebuild the
 * global minimum, maximum and sets from all block entries, but only when the flag is set. Map
 * access happens under the object's monitor. Serialization writes the block maps in one of two
 * value formats, chosen by version.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.util.CollectionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.lazycontainer.AbstractLazyIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.BlockChangeListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue;
import com.zalvevio.data.bioinformatics.sequences.list.DefaultSequenceListStatisticsValue2;

import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of SequenceListStatistics, intended for use with {@link DefaultSequenceList}.
 */
final class DefaultSequenceListStatistics implements SequenceListStatistics,
		BlockChangeListener<BasicSequence>, Replaceable {
	/**
	 * Stays 2 when statistics are built from block events. Restoring the newer format gives stored
	 * version plus one, and writeReplace stores version minus one, so 2 is written as 1 and read
	 * back as 2. The older format restores as 0.
	 */
	private int version = 2;
	private Map<String, Integer> blockMinSequenceLengths = new HashMap<String, Integer>();
	private Map<String, Integer> blockMaxSequenceLengths = new HashMap<String, Integer>();
	private Map<String, Set<Object>> blockAnnotationKeys = new HashMap<String, Set<Object>>();
	private Map<String, Set<String>> blockFeatureTypes = new HashMap<String, Set<String>>();

	/**
	 * With no blocks, getMinSequenceLength returns Integer.MAX_VALUE, while getMaxSequenceLength
	 * returns 0.
	 */
	private int globalMinSequenceLength = Integer.MAX_VALUE;
	private int globalMaxSequenceLength = 0;
	private final Set<Object> globalAnnotationKeys = new HashSet<Object>();
	/**
	 * The getters hand out these read-only views. The views stay current because updateGlobals
	 * clears and refills the same underlying sets.
	 */
	private final Set<Object> publicAnnotationKeys = Collections.unmodifiableSet(globalAnnotationKeys);
	private final Set<String> globalFeatureTypes = new HashSet<String>();
	private final Set<String> publicGlobalFeatureTypes = Collections.unmodifiableSet(globalFeatureTypes);

	private boolean updateNeeded;

	public DefaultSequenceListStatistics() {
	}

	public int getVersion() {
		return version;
	}

	public void setBlockChangeSubject(final AbstractLazyIoList<BasicSequence> subject) {
		// Do nothing
	}

	public synchronized void blockDiscarded(final String ID) {
		blockMinSequenceLengths.remove(ID);
		blockMaxSequenceLengths.remove(ID);
		blockAnnotationKeys.remove(ID);
		blockFeatureTypes.remove(ID);
		updateNeeded = true;
	}

	/**
	 * Scans the block without holding the lock and only stores the results under it. For lengths
	 * 30, 12 and 45 it stores min 12 and max 45. An empty block stores min Integer.MAX_VALUE and
	 * max 0, which leave the global minimum and maximum unchanged.
	 */
	public void blockChanged(final String ID, final List<BasicSequence> block) {
		int blockMin = Integer.MAX_VALUE;
		int blockMax = 0;
		final HashSet<String> blockFeatures = new HashSet<String>();
		final HashSet<Object> blockAnnotations = new HashSet<Object>();

		for (final BasicSequence seq : block) {
			seq.collectFeatureTypes(blockFeatures);
			seq.collectAnnotationKeys(blockAnnotations);
			final int len = seq.getLength();
			blockMax = Math.max(blockMax, len);
			blockMin = Math.min(blockMin, len);
		}
		synchronized (this) {
			blockMinSequenceLengths.put(ID, blockMin);
			blockMaxSequenceLengths.put(ID, blockMax);
			blockAnnotationKeys.put(ID, blockAnnotations);
			blockFeatureTypes.put(ID, blockFeatures);
			updateNeeded = true;
		}
	}

	/**
	 * Replaces the data of every block. The nested blockChanged calls re-enter the monitor this
	 * thread already holds. Setting version 2 afterwards marks all four maps as filled, so
	 * writeReplace uses the newer format.
	 */
	public synchronized void blocksChanged(final Iterator<Pair<String, List<BasicSequence>>> blockData) {
		blockMinSequenceLengths.clear();
		blockMaxSequenceLengths.clear();
		blockAnnotationKeys.clear();
		blockFeatureTypes.clear();
		while (blockData.hasNext()) {
			final Pair<String, List<BasicSequence>> idAndSeqs = blockData.next();
			blockChanged(idAndSeqs.left(), idAndSeqs.right());
		}
		version = 2;
		updateNeeded = true;
	}

	/**
	 * Moves the block's entries in all four maps from the old ID to the new one through
	 * CollectionTools.changeKey.
	 */
	public synchronized void blockReceivedNewID(final String oldID, final String newID) {
		CollectionTools.changeKey(blockFeatureTypes, oldID, newID);
		CollectionTools.changeKey(blockAnnotationKeys, oldID, newID);
		CollectionTools.changeKey(blockMinSequenceLengths, oldID, newID);
		CollectionTools.changeKey(blockMaxSequenceLengths, oldID, newID);
		updateNeeded = true;
	}

	/** Update the values that need to be collected from blockwise data */
	private void updateGlobals() {
		// Runs with the monitor held by the calling getter. For example, blocks with minimums 12
		// and 7 and maximums 40 and 55 give a global minimum of 7 and a global maximum of 55.
		if (updateNeeded) {
			globalMinSequenceLength = Integer.MAX_VALUE;
			for (final Integer blockMinSequenceLength : blockMinSequenceLengths.values()) {
				globalMinSequenceLength = Math.min(globalMinSequenceLength, blockMinSequenceLength);
			}
			globalMaxSequenceLength = 0;
			for (final Integer blockMaxSequenceLength : blockMaxSequenceLengths.values()) {
				globalMaxSequenceLength = Math.max(globalMaxSequenceLength, blockMaxSequenceLength);
			}
			// Clearing and refilling, rather than creating new sets, keeps publicAnnotationKeys
			// and publicGlobalFeatureTypes pointing at the current data.
			globalAnnotationKeys.clear();
			for (final Set<Object> annotationKeys : blockAnnotationKeys.values()) {
				globalAnnotationKeys.addAll(annotationKeys);
			}
			globalFeatureTypes.clear();
			for (final Set<String> featureTypes : blockFeatureTypes.values()) {
				globalFeatureTypes.addAll(featureTypes);
			}
			updateNeeded = false;
		}
	}

	public synchronized int getMinSequenceLength() {
		updateGlobals();
		return globalMinSequenceLength;
	}

	public synchronized int getMaxSequenceLength() {
		updateGlobals();
		return globalMaxSequenceLength;
	}

	@Override
	public synchronized Set<String> getFeatureTypes() {
		updateGlobals();
		return publicGlobalFeatureTypes;
	}

	public synchronized Set<Object> getAnnotationKeys() {
		updateGlobals();
		return publicAnnotationKeys;
	}

	@SuppressWarnings("unchecked")
	public void restoreState(final Object restoreValue) throws ObjectStreamException {
		// The newer format carries all four maps, and the restored maps are assigned directly to
		// the fields.
		if (restoreValue instanceof DefaultSequenceListStatisticsValue2) {
			final DefaultSequenceListStatisticsValue2 v = (DefaultSequenceListStatisticsValue2)restoreValue;
			blockMinSequenceLengths = v.blockMinSequenceLengths;
			blockMaxSequenceLengths = v.blockMaxSequenceLengths;
			blockFeatureTypes = v.blockFeatureTypes;
			blockAnnotationKeys = v.blockAnnotationKeys;
			version = v.version + 1;
		} else {
			DefaultSequenceListStatisticsValue v = (DefaultSequenceListStatisticsValue)restoreValue;

			// The old format holds no minimum lengths and no annotation keys.
			blockMaxSequenceLengths = (Map) v.blockMaxSequenceLengths;
			blockFeatureTypes = (Map) v.blockFeatureTypes;
			// Version 0 makes writeReplace keep using the older format for this data until
			// blocksChanged fills all maps and sets version 2.
			version = 0;
		}
		// The global values are rebuilt from the restored maps on the next getter call.
		updateNeeded = true;
	}

	@Override
	public Object writeReplace() throws ObjectStreamException {
		// Versions above 0 are written in the newer value format.
		if (version >= 1) {
			final DefaultSequenceListStatisticsValue2 v = new DefaultSequenceListStatisticsValue2();
			v.blockMinSequenceLengths = blockMinSequenceLengths;
			v.blockMaxSequenceLengths = blockMaxSequenceLengths;
			v.blockFeatureTypes = blockFeatureTypes;
			v.blockAnnotationKeys = blockAnnotationKeys;
			v.version = version - 1;
			return v;
		} else {
			// The older format holds only the maximum lengths and feature types, so only those two
			// maps are written.
			final DefaultSequenceListStatisticsValue v = new DefaultSequenceListStatisticsValue();
			v.blockMaxSequenceLengths = blockMaxSequenceLengths;
			v.blockFeatureTypes = blockFeatureTypes;
			return v;
		}
	}
}
