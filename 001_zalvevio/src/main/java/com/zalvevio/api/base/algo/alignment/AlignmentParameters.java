package com.zalvevio.api.base.algo.alignment;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.util.Collection;
import java.util.Set;

/**
 * The parameters of a multiple alignment.
 */
public class AlignmentParameters extends AlgoParametersInterpreter {

	private static final String CLASS_KEY = "alignment";

	/**
	 * The cost of gaps at the ends of the sequences.
	 */
	public enum EndGapCost {
		/** End gaps cost as much as other gaps. */
		AS_ANY_OTHER,
		/** End gaps cost only their extension. */
		CHEAP,
		/** End gaps cost nothing. */
		FREE
	}

	/**
	 * Speed against accuracy of the alignment.
	 */
	public enum AlignmentMode {
		/** Fast, by seeds of word matches. */
		LESS_ACCURATE,
		/** Full dynamic programming. */
		VERY_ACCURATE
	}

	/**
	 * Both gap costs have an inclusive lower bound of zero and no upper bound.
	 */
	public final DoubleKey gapOpenCost = Keys.newDoubleKey(this, "gap_open_cost")
			.defaultsTo(10.0)
			.minMax(0.0, true, null, false)
			.labelled("")
			.describedAs("")
			.done();

	public final DoubleKey gapExtensionCost = Keys.newDoubleKey(this, "gap_extension_cost")
			.defaultsTo(1.0)
			.minMax(0.0, true, null, false)
			.labelled("")
			.describedAs("")
			.done();

	public final EnumKey<EndGapCost> endGapCost = Keys.newEnumKey(this, "end_gap_cost", EndGapCost.class)
			.defaultsTo(EndGapCost.CHEAP)
			.labelled("")
			.describedAs("")
			.done();

	public final EnumKey<AlignmentMode> alignmentMode = Keys.newEnumKey(this, "alignment_mode", AlignmentMode.class)
			.defaultsTo(AlignmentMode.VERY_ACCURATE)
			.labelled("")
			.describedAs("")
			.done();

	public final BooleanKey redoAlignments = Keys.newBooleanKey(this, "redo_alignments")
			.defaultsTo(false)
			.labelled("")
			.describedAs("")
			.done();

	/**
	 * Field initialisers run in textual order, so this container must stay below the keys it
	 * lists. Only keys listed here are reported by getKeys and getKeyObjects, reset by
	 * setToDefault and written to the history entry. A key declared above but left out of this
	 * list is skipped by all of these.
	 */
	private final KeyContainer container = new KeyContainer(gapOpenCost, gapExtensionCost, endGapCost,
			alignmentMode, redoAlignments);

	public AlignmentParameters(AlgoParameters parameters) {
		super(parameters);
	}

	@Override
	public String getClassKey() {
		return CLASS_KEY;
	}

	@Override
	public Set<String> getKeys() {
		return container.getKeySet();
	}

	@Override
	public Collection<Key<?>> getKeyObjects() {
		return container.getKeys();
	}

	@Override
	public void setToDefault() {
		container.setToDefault();
	}

	/**
	 * Adds the values of the parameters to the history entry.
	 */
	public void enrichHistoryEntry(HistoryEntry entry) {
		container.enrichHistoryEntry(entry);
	}
}
