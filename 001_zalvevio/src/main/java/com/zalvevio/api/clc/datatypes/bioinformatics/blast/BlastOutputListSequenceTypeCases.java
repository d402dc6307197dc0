package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;

/**
 * Helper of {@link BlastOutputList}: maps each {@link SequenceType} to its case in the switch of
 * the sequence count (1 all sequences, 2 the hit sequences, 3 the query sequences).
 */
final class BlastOutputListSequenceTypeCases {

	/**
	 * Indexed by ordinal and sized by values(), so every constant has a slot; a constant with no
	 * case set below maps to 0.
	 */
	static final int[] CASES =
			new int[SequenceType.values().length];

	static {
		CASES[SequenceType.ALL.ordinal()] = 1;
		CASES[SequenceType.REGULAR.ordinal()] = 2;
		CASES[SequenceType.SPECIAL.ordinal()] = 3;
	}

	private BlastOutputListSequenceTypeCases() {
	}
}
