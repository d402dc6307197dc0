/*
 * Base for actions that work on selected search results; getSelectedResults returns null until
 * setContext has been called.
 */
package com.zalvevio.api.clc.search.api;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.util.Collections;
import java.util.List;

public abstract class DataSourceContextAction extends ClcAction  {

	private static final long serialVersionUID = 1;

	private List<SearchResult> selectedResults;
	
	public void setContext(final List<SearchResult> selectedResults) {
		// The wrapper blocks edits made through this action but still reflects later changes to
		// the caller's list.
		this.selectedResults = Collections.unmodifiableList(selectedResults);
	}
	
	protected List<SearchResult> getSelectedResults() {
		return selectedResults;
	}
	
}
