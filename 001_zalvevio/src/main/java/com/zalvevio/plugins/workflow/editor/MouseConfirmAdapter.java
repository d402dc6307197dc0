/*
 * Turns a double-click on the toolbox tree into a confirm request, but only while at least one
 * plugin is selected.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MouseConfirmAdapter extends MouseAdapter {
	
	final ToolboxTree owner;
	
	MouseConfirmAdapter(ToolboxTree toolboxTree) {
		this.owner = toolboxTree;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			if (owner.getPlugins().length > 0) {
				owner.handler.confirmPressed();
			}
		}
	}

}
