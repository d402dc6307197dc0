package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceType;

/**
 * Helper of {@link BlastOutputList}: maps each {@link SequenceType} to its case in the switch of
 * the sequence count (1 all sequences, 2 the hit sequences, 3 the query sequences).
 */
final class BlastOutputList$4 {

	static final int[] $SwitchMap$com$zalvevio$api$free$datatypes$bioinformatics$sequence$SequenceType =
			new int[SequenceType.values().length];

	static {
		$SwitchMap$com$zalvevio$api$free$datatypes$bioinformatics$sequence$SequenceType[SequenceType.ALL.ordinal()] = 1;
		$SwitchMap$com$zalvevio$api$free$datatypes$bioinformatics$sequence$SequenceType[SequenceType.REGULAR.ordinal()] = 2;
		$SwitchMap$com$zalvevio$api$free$datatypes$bioinformatics$sequence$SequenceType[SequenceType.SPECIAL.ordinal()] = 3;
	}

	private BlastOutputList$4() {
	}
}
