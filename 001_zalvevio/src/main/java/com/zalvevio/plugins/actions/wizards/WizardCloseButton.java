/*
 * Removes a wizard row by its key when clicked. While switchFlag is zero, the last remaining row
 * is never removed.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.free.gui.theme.CloseButton;

class WizardCloseButton extends CloseButton
{
	private static final long serialVersionUID = -9085231735246832356L;

	final SearchWizard wizard;

	WizardCloseButton(SearchWizard wizard, String nonSelectedToolTipText, Object rowKey)
	{
		super(nonSelectedToolTipText, rowKey);
		this.wizard = wizard;
	}

	protected void close(Object rowKey)
	{
		if (SearchWizard.switchFlag == 0)
		{
			if (wizard.rows.size() <= 1)
				return;
		}
		wizard.removeRow(this, rowKey);
	}
}
