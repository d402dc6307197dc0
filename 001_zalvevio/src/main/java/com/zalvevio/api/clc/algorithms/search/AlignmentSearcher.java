package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

/**
 * This interface defines a searcher for a specific alignment.
 */
public interface AlignmentSearcher extends Searcher {

	void setAlignment(Alignment aln);

	/**
	 * @return the row returned by the last search
	 */
	int getSequenceNumber();

}
