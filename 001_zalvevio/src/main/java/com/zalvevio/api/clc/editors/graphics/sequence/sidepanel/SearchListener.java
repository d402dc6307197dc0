package com.zalvevio.api.clc.editors.graphics.sequence.sidepanel;

/**
 * Performs the search that a SearchModel describes.
 */
public interface SearchListener {

	/**
	 * Called by SearchModel.doSearch, after set has stored what to search for.
	 */
	public void doSearch();
}
