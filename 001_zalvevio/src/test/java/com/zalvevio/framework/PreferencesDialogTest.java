package com.zalvevio.framework;

import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.gui.components.tabs.VerticalTab;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.PreferencesAction;
import com.zalvevio.framework.general.UserSettingsManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.preferences.UndoPreference;

import java.awt.Component;
import java.awt.Window;
import java.io.Serializable;
import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Preferences opens the preferences dialog with a tab for each group of
 * preferences; a changed undo limit is in force after OK and written to the user
 * settings, and Cancel keeps it.
 */
public class PreferencesDialogTest {

	@Test
	public void okAppliesAndWritesTheUndoLimitAndCancelKeepsIt() throws Exception {
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final PreferencesDialog dialog = open();
		onEventThread(new Callable<Object>() {
			public Object call() {
				int tabs = 0;
				for (PreferenceGroup group : manager.getPreferenceManager().getPreferenceGroups()) {
					tabs++;
					for (PreferencePlugin plugin : group.getPreferences()) {
						assertTrue(plugin.getClass().getName(), SwingUtilities.isDescendingFrom(plugin.getPreferenceView(), dialog));
					}
				}
				assertEquals(tabs, count(dialog, VerticalTab.class));
				return null;
			}
		});
		enterUndoLimit(dialog, "37", true);
		assertEquals(37, manager.getUndoLimit());
		final Serializable[] written = new Serializable[1];
		UserSettingsManagerImpl settings = new UserSettingsManagerImpl(PersistenceFactory.getLocalSettingsManager());
		settings.readSettings();
		settings.addUserSettingsSupportObj(new UserSettingsSupport() {
			public Serializable getUserStateKey() {
				return PreferenceConstants.GENERAL.getUserStateKey();
			}

			public Serializable getUserState() {
				return null;
			}

			public void setUserState(Serializable state) {
				written[0] = state;
			}
		});
		assertEquals(Integer.valueOf(37), State.fromSerializable(written[0]).get(UndoPreference.class.getSimpleName(), Integer.class));

		enterUndoLimit(open(), "99", false);
		assertEquals(37, manager.getUndoLimit());
		assertEquals(37, ((UndoPreference) manager.getPreferenceManager().getPreferenceSet(UndoPreference.class)).getUndoLimit());
	}

	/** Edit > Preferences, as its menu item does; returns the dialog once it shows. */
	private static PreferencesDialog open() throws Exception {
		perform(PreferencesAction.class);
		for (int i = 0; i < 100; i++) {
			PreferencesDialog dialog = onEventThread(new Callable<PreferencesDialog>() {
				public PreferencesDialog call() {
					for (Window window : Window.getWindows()) {
						if (window instanceof PreferencesDialog && window.isShowing()) {
							return (PreferencesDialog) window;
						}
					}
					return null;
				}
			});
			if (dialog != null) {
				return dialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no preferences dialog");
	}

	/** Types the limit into the undo field of the dialog, then presses OK or Cancel. */
	private static void enterUndoLimit(final PreferencesDialog dialog, final String limit, final boolean ok) throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				PreferencePlugin undo = WorkbenchManager.getSharedInstance().getPreferenceManager().getPreferenceSet(UndoPreference.class);
				JTextField field = find(undo.getPreferenceView(), JTextField.class);
				field.setText(limit);
				field.postActionEvent();
				ConfirmButtonPanel buttons = find(dialog, ConfirmButtonPanel.class);
				(ok ? buttons.getConfirmButton() : buttons.getCancelButton()).doClick();
				assertFalse(dialog.isShowing());
				return null;
			}
		});
	}

	private static int count(Component component, Class<?> type) {
		int n = type.isInstance(component) ? 1 : 0;
		if (component instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) component).getComponents()) {
				n += count(child, type);
			}
		}
		return n;
	}
}
