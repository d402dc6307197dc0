package com.zalvevio.api.base.algo.consensussequenceextraction;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.keys.BooleanKey;
import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.algorithm.parameter.keys.EnumKey;
import com.zalvevio.api.base.algorithm.parameter.keys.IntegerKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.algorithm.parameter.keys.KeyContainer;
import com.zalvevio.api.base.algorithm.parameter.keys.Keys;

import java.util.Collection;
import java.util.Set;

/**
 * The parameters of the extraction of a consensus sequence from a read mapping.
 */
public class ExtractConsensusSequenceParameterInterpreter extends AlgoParametersInterpreter {

	/**
	 * This is the value getClassKey reports for this parameter set.
	 */
	private static final String CLASS_KEY = "extract_consensus_sequence";

	/**
	 * What is done where the coverage is below the threshold.
	 */
	public enum LowCoverageHandling {
		/** The low coverage regions are removed. */
		REMOVE,
		/** The low coverage regions get the ambiguity symbol N. */
		INSERT_N,
		/** The low coverage regions are taken from the reference sequence. */
		FROM_REFERENCE
	}

	/**
	 * What is done with the parts of the consensus left after low coverage regions are removed.
	 */
	public enum PostRemovalAction {
		/** The parts are joined into one sequence. */
		JOIN,
		/** Each part becomes a sequence of its own. */
		SPLIT
	}

	/**
	 * How a position where the reads disagree is resolved.
	 */
	public enum ConflictHandling {
		/** The most frequent symbol wins. */
		VOTE,
		/** The ambiguity symbol of the symbols above the noise threshold. */
		AMBIGUITY_CODE
	}

	/**
	 * The threshold may be 0 or any larger integer. There is no upper bound.
	 */
	public final IntegerKey lowCoverageThreshold = Keys.newIntegerKey(this, "low_coverage_threshold")
			.defaultsTo(0)
			.minMax(0, null)
			.labelled("")
			.describedAs("")
			.done();

	/**
	 * The default, REMOVE, leaves gaps in the consensus. postRemovalAction then decides whether
	 * the remaining parts are joined or split.
	 */
	public final EnumKey<LowCoverageHandling> lowCoverageHandling = Keys.newEnumKey(this, "low_coverage_handling", LowCoverageHandling.class)
			.defaultsTo(LowCoverageHandling.REMOVE)
			.labelled("")
			.describedAs("")
			.done();

	public final EnumKey<PostRemovalAction> postRemovalAction = Keys.newEnumKey(this, "post_removal_action", PostRemovalAction.class)
			.defaultsTo(PostRemovalAction.JOIN)
			.labelled("")
			.describedAs("")
			.done();

	public final EnumKey<ConflictHandling> conflictHandling = Keys.newEnumKey(this, "conflict_handling", ConflictHandling.class)
			.defaultsTo(ConflictHandling.VOTE)
			.labelled("")
			.describedAs("")
			.done();

	public final BooleanKey useQualityScore = Keys.newBooleanKey(this, "use_quality_score")
			.defaultsTo(false)
			.labelled("")
			.describedAs("")
			.done();

	/**
	 * Unlike the integer threshold above, no minimum or maximum is set on this key, so it accepts
	 * any double.
	 */
	public final DoubleKey ambiguityNoiseThreshold = Keys.newDoubleKey(this, "ambiguity_noise_threshold")
			.defaultsTo(0.1)
			.labelled("")
			.describedAs("")
			.done();

	public final BooleanKey annotateConsensusSequence = Keys.newBooleanKey(this, "annotate_consensus_sequence")
			.defaultsTo(true)
			.labelled("")
			.describedAs("")
			.done();

	/**
	 * Only keys listed here are reported by getKeys and getKeyObjects and reset by setToDefault. A
	 * new key must be added here as well as declared above.
	 */
	private final KeyContainer container = new KeyContainer(lowCoverageThreshold, lowCoverageHandling,
			postRemovalAction, conflictHandling, useQualityScore, ambiguityNoiseThreshold, annotateConsensusSequence);

	public ExtractConsensusSequenceParameterInterpreter(AlgoParameters parameters) {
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
}
