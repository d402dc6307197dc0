/*
 * Forwards each check box click to the side panel's storeSelection, unless the panel has flagged
 * that it is changing the check boxes itself.
 */
package com.zalvevio.plugins.editors.structural;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxSelectionListener implements ActionListener {
	final SidePanelEditor panel;
	
	CheckBoxSelectionListener(SidePanelEditor panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!panel.updatingSelection)
			panel.storeSelection();
	}
}
