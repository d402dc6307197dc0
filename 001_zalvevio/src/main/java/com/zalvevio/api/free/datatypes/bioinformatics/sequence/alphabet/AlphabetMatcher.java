package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Matching symbols from an {@code Alphabet} against an {@code AlphabetPattern} object.
 */
public interface AlphabetMatcher {

	/** The pattern being searched for */
	AlphabetPattern pattern();
	/** Whether to consider wrapping sequences (circular) */
	boolean allowWrapping();
	/** Look for the next occurrence of the pattern in the sequence */
	boolean find();
	/** Gets the starting position in the sequence for the matched region */
	int position();
	/** Strand where the match succeeded  */
	Region.Strand strand();
	
}
