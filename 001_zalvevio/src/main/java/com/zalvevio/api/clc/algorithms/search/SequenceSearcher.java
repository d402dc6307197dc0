package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * This interface defines a searcher for a specific sequence.
 */
public interface SequenceSearcher extends Searcher {

	public void setSequence(final BasicSequence seq);

	//redeclared from Searcher
	@Override
	public Region searchSequenceFor(final String pattern);
	@Override
	public Feature searchAnnotationsFor(final String pattern);

	/**
	 * Variant of {@link #searchSequenceFor(String)} taking an additional integer argument.
	 * @param pattern
	 * @param extension
	 */
	public Region searchSequenceFor(String pattern, int extension);

	/**
	 * Variant of {@link #searchAnnotationsFor(String)} taking an additional integer argument.
	 * @param pattern
	 * @param extension
	 */
	public Feature searchAnnotationsFor(String pattern, int extension);
}
