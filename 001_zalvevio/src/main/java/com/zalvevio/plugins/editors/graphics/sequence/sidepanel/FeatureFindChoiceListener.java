/*
 * Handles a choice in a region combo box. Nothing happens while the panel's static controlFlag or
 * its popupSuppressed is set. Otherwise it forwards the event to the listener at the selected
 * index, if one exists, stores the selected item on the owning FeatureFindListener and hides the
 * panel's region popup.
 */
package com.zalvevio.plugins.editors.graphics.sequence.sidepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComboBox;

class FeatureFindChoiceListener implements ActionListener {
	final FeatureFindListener owner;
	final JComboBox regionBox;
	final List actionListeners;

	FeatureFindChoiceListener(FeatureFindListener owner, JComboBox regionBox, List actionListeners) {
		this.owner = owner;
		this.regionBox = regionBox;
		this.actionListeners = actionListeners;
	}

	public void actionPerformed(ActionEvent event) {
		boolean b = FeatureShowSidePanel.controlFlag;
		boolean condition = owner.panel.popupSuppressed;
		if (b)
			return;
		if (condition)
			return;
		int index = regionBox.getSelectedIndex();
		if (index < actionListeners.size())
			((ActionListener) actionListeners.get(index)).actionPerformed(event);
		owner.selected = regionBox.getSelectedItem();
		owner.panel.regionPopup.hide();
	}
}
