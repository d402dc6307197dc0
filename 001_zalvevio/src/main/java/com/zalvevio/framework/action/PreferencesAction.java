/*
 * Adds itself to the Edit preferences group at init and applies to every selection, including
 * none. Each run builds a new dialog, sizes it to its contents, centres it on the main frame and
 * shows it.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.PreferencesDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the preferences dialog, from the preferences group of the Edit menu.
 */
public class PreferencesAction extends DefaultClcAction {

	private static final long serialVersionUID = -3189270519463302768L;

	@Override
	public void init(final WorkbenchManager manager) {
		super.init(manager);
		StaticActionGroupDefinitions.EDIT_PREFERENCES_GROUP.addAction(this);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getClassKey() {
		return getClass().getName();
	}

	@Override
	public boolean appliesTo(final Class<?>[] selectedClasses) {
		// Ignores the selection, even null, so the action stays available with nothing selected.
		return true;
	}

	@Override
	public boolean invokesDialog() {
		return true;
	}

	@Override
	protected void execute(final ActionEvent e) {
		final PreferencesDialog dialog = new PreferencesDialog(getManager());
		dialog.pack();
		dialog.setLocationRelativeTo(getManager().getMainFrame());
		dialog.setVisible(true);
	}
}
