package com.zalvevio.plugins.actions.tools;

import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.free.actions.framework.ClcModeAction;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.MouseMode;

import java.awt.event.ActionEvent;

/**
 * A toolbar action that puts the current graphical editor in a mouse mode (zooming, panning, selecting ...).
 */
public abstract class PAbstractModeAction extends ClcModeAction {
	private static final long serialVersionUID = 1L;

	/**
	 * @return the mouse mode that this action sets
	 */
	protected abstract MouseMode getMouseMode();

	/**
	 * @return the place of the action among the mode actions, lowest first
	 */
	protected abstract int getSortOrder();

	@Override
	public boolean isInMenu() {
		return false;
	}

	@Override
	public boolean isInToolBar() {
		return true;
	}

	@Override
	public int getPreferredMenuLocation() {
		// The sort order also serves as the location among the mode actions.
		return getSortOrder();
	}

	@Override
	protected void execute(ActionEvent e) {
		// Editors that are not graphics editors, or that cannot do the mode, leave the editor and
		// the toggle unchanged.
		Editor editor = getManager().getEditorManager().getCurrentEditor();
		// pressed again on the editor that it put in its mode: resets it, back to the pan mode in force
		if (editor instanceof AbstractGraphicsEditor && ((AbstractGraphicsEditor) editor).isMouseModeSource(this)) {
			((AbstractGraphicsEditor) editor).setMouseMode(this, null);
			// The toggle follows the editor: off when this action's mode is cleared, on when it is
			// set.
			setMode(false);
		} else if (editor instanceof AbstractGraphicsEditor && ((AbstractGraphicsEditor) editor).canDoMode(getMouseMode())) {
			((AbstractGraphicsEditor) editor).setMouseMode(this, getMouseMode());
			setMode(true);
		}
	}
}
