package com.zalvevio.api.free.actions.framework.toolbar;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * One of the clipboard actions of the workbench (copy, cut, paste, delete).
 * It runs the operation of the component that has the keyboard focus, as
 * found in the action map of the component under the key of the operation,
 * and is enabled when that component can do the operation now.
 */
public class ClipBoardAction extends DefaultClcAction {

	private static final long serialVersionUID = -3911203426318209542L;

	/** Key of the copy operation; the key of the copy action of Swing */
	public static final String KEYID_COPY = "copy";

	/** Key of the cut operation; the key of the cut action of Swing */
	public static final String KEYID_CUT = "cut";

	/** Key of the paste operation; the key of the paste action of Swing */
	public static final String KEYID_PASTE = "paste";

	/** Key of the delete operation */
	public static final String KEYID_DELETE = "delete";

	/**
	 * Looked up as a key in the action map of the focused component, so the action works only
	 * where a component maps this key.
	 */
	private final String operation;
	private final String name;

	/**
	 * @param operation the key of the operation, one of the KEYID constants
	 * @param name the name of the action shown in menus
	 */
	public ClipBoardAction(String operation, String name) {
		this.operation = operation;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getClassKey() {
		// The operation is part of the key, so the four clipboard actions have distinct keys and
		// removal by key hits only one.
		return getClass().getName() + "." + operation;
	}

	@Override
	public boolean appliesTo(Class<?>[] dataClasses) {
		// Applies to any data; availability depends on the focused component instead.
		return true;
	}

	/**
	 * Enables the action when the component can do the operation now.
	 */
	public void updateEnabled(Component component) {
		Action action = findOperation(component);
		setEnabled(action != null && action.isEnabled());
	}

	@Override
	protected void execute(ActionEvent e) {
		// The permanent focus owner is the component the user worked in, not the menu that holds
		// temporary focus during the click.
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		Action action = findOperation(focusOwner);
		// Checked again because the enabled state of this action may be older than the focus.
		if (action != null && action.isEnabled()) {
			action.actionPerformed(new ActionEvent(focusOwner, ActionEvent.ACTION_PERFORMED, operation));
		}
	}

	private Action findOperation(Component component) {
		// Null and non-Swing components have no action map, so there is no operation.
		if (!(component instanceof JComponent)) {
			return null;
		}
		return ((JComponent) component).getActionMap().get(operation);
	}
}
