/*
 * Forwards an Escape keystroke typed in the toolbox tree to the owner's handler as a cancel
 * request.
 */
package com.zalvevio.plugins.workflow.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyCancelAdapter extends KeyAdapter {
	
	final ToolboxTree owner;
	
	KeyCancelAdapter(ToolboxTree toolboxTree) {
		this.owner = toolboxTree;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
			owner.handler.cancelPressed();
		}
	}

}
