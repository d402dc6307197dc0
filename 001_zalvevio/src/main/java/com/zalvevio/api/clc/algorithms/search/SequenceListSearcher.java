package com.zalvevio.api.clc.algorithms.search;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

/**
 * This interface defines a searcher for a specific sequence list.
 */
public interface SequenceListSearcher extends Searcher {

	public void setSequenceList(SequenceList sl);

	/**
	 * @return the row returned by the last search
	 */
	public int getSequenceNumber();

}
