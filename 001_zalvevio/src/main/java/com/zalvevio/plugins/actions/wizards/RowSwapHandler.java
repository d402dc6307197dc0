package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.search.SearchField;

import javax.swing.SwingUtilities;

class RowSwapHandler extends SearchWizard.SearchFieldRow
{
	final SearchWizard wizard;

	RowSwapHandler(SearchWizard wizard, SearchField field, int index)
	{
		wizard.super(field, index);
		this.wizard = wizard;
	}

	@Override
	protected void onValueChanged(SearchWizard.SearchFieldRow line, Object oldValue, SearchWizard.RowWidget oldWidget, SearchWizard.RowWidget newWidget)
	{
		SwingUtilities.invokeLater(new ComponentSwapTask(this, oldWidget, newWidget, line));
	}
}
