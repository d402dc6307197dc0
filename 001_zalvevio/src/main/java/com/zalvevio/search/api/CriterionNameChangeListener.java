/*
 * Reacts when the user picks a name in one row's criterion combo box by replacing that row's
 * CriterionData in the shared list model with a new entry that carries the chosen name and no
 * operator or value.
 */
package com.zalvevio.search.api;

import com.zalvevio.api.clc.search.api.CriterionData;
import com.zalvevio.api.clc.search.api.ListDataModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CriterionNameChangeListener implements ItemListener {

	final ListDataModel model;
	final CriterionData cd;
	final SearchCriteriaPanel panel;

	CriterionNameChangeListener(SearchCriteriaPanel aSearchCriteriaPanel,
			ListDataModel lm, CriterionData acd) {
		panel = aSearchCriteriaPanel;
		model = lm;
		cd = acd;
	}

	@Override
	public void itemStateChanged(ItemEvent ae) {
		// A JComboBox reports a DESELECTED event for the old item and a SELECTED event for the new
		// one, so testing for SELECTED leads to one replace call per change.
		if (ae.getStateChange() == ItemEvent.SELECTED) {
			final CriterionData newCd = new CriterionData(
					ae.getItem().toString(), null, null);
			model.replace(cd, newCd);
		}
	}
}
