/*
 * Close button at the end of each criterion row; closing it removes that row's CriterionData from
 * the shared list model.
 */
package com.zalvevio.search.api;

import com.zalvevio.api.clc.search.api.CriterionData;
import com.zalvevio.api.clc.search.api.ListDataModel;
import com.zalvevio.api.free.gui.theme.CloseButton;

class RemoveCriterionButton extends CloseButton {

	final SearchCriteriaPanel panel;
	final ListDataModel model;

	RemoveCriterionButton(SearchCriteriaPanel aSearchCriteriaPanel,
			String label, Object o, ListDataModel lm) {
		super(label, o);
		panel = aSearchCriteriaPanel;
		model = lm;
	}

	@Override
	protected void close(Object aO) {
		// aO is the object passed to the constructor (the row's CriterionData), so this cast fails
		// for any other object type.
		model.remove((CriterionData) aO);
	}
}
