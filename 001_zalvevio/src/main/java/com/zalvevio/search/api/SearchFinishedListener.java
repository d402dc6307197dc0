/*
 * Completion callback handed to SearchStrategy.runSearch by the panel; when the search finishes,
 * it passes an EnableEditorTask to Edt.execute so the panel that was disabled for the search is
 * re-enabled.
 */
package com.zalvevio.search.api;

import com.zalvevio.api.base.algorithm.Edt;

class SearchFinishedListener implements SearchCriteriaPanel.SearchCompletionCallback {

	final SearchCriteriaPanel panel;

	SearchFinishedListener(SearchCriteriaPanel aSearchCriteriaPanel) {
		panel = aSearchCriteriaPanel;
	}

	@Override
	public void onFinished() {
		Edt.execute(new EnableEditorTask(this));
	}
}
