/*
 * A search row whose value-change callback queues a ComponentSwapTask with invokeLater, so the
 * editor swap runs on the Swing event thread.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.clc.search.SearchField;

import javax.swing.SwingUtilities;

class RowSwapHandler extends SearchWizard.SearchRow
{
	final SearchWizard wizard;

	RowSwapHandler(SearchWizard wizard, SearchField field, int index)
	{
		// SearchRow is an inner class of SearchWizard, so the superclass constructor needs the
		// enclosing wizard instance.
		wizard.super(field, index);
		this.wizard = wizard;
	}

	@Override
	protected void onValueChanged(SearchWizard.SearchRow line, Object oldValue, SearchWizard.ValueEditor oldWidget, SearchWizard.ValueEditor newWidget)
	{
		SwingUtilities.invokeLater(new ComponentSwapTask(this, oldWidget, newWidget, line));
	}
}
