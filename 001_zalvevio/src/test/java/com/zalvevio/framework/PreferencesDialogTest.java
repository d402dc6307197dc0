/*
 * Drives the running workbench the way a user would, with every Swing step going through the
 * fixture's event-thread helpers. open() fires the same action as the menu item and waits for the
 * dialog; enter() types into a preference's text field and presses OK or Cancel. Results are read
 * back from WorkbenchManager, from a fresh settings manager over the local settings store, from
 * the navigator's hit list and from the toolbar's labels. The export test writes two files with
 * the preference extension, one made by XMLEncoder and one of hand-written XML that would call
 * System.setProperty, and opens both in turn before pressing OK.
 */
package com.zalvevio.framework;

import static com.zalvevio.framework.general.WorkbenchFixture.all;
import static com.zalvevio.framework.general.WorkbenchFixture.find;
import static com.zalvevio.framework.general.WorkbenchFixture.onEventThread;
import static com.zalvevio.framework.general.WorkbenchFixture.perform;
import static com.zalvevio.framework.general.WorkbenchFixture.poll;
import static com.zalvevio.framework.general.WorkbenchFixture.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.api.base.persistence.model.PersistenceModelManager;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.toolbar.ToolbarButton;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.gui.components.tabs.VerticalTab;
import com.zalvevio.api.free.gui.dialog.ConfirmButtonPanel;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.PreferencesAction;
import com.zalvevio.framework.general.PreferenceManagerImpl;
import com.zalvevio.framework.general.UserSettingsManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.persistencemodelnavigator.PersistenceModelNavigator;
import com.zalvevio.plugins.preferences.PreferenceFileChooser;
import com.zalvevio.plugins.preferences.SearchHitsPreference;
import com.zalvevio.plugins.preferences.ToolbarPreference;
import com.zalvevio.plugins.preferences.UndoPreference;

import java.awt.Component;
import java.awt.Window;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Edit > Preferences opens the preferences dialog with a tab for each group of
 * preferences; a changed undo limit is in force after OK and written to the user
 * settings, and Cancel keeps it; the search field over the project tree lists as many
 * hits a page as the search hits preference says; the main toolbar's buttons take the
 * icon size and captions of the toolbar preference.
 */
public class PreferencesDialogTest {

	@Test
	public void okAppliesAndWritesTheUndoLimitAndCancelKeepsIt() throws Exception {
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		final PreferencesDialog dialog = open();
		onEventThread(new Callable<Object>() {
			public Object call() {
				// Counts the preference groups; the dialog must show one VerticalTab per group and
				// hold every plugin's view somewhere inside it.
				int tabs = 0;
				for (PreferenceGroup group : manager.getPreferenceManager().getPreferenceGroups()) {
					tabs++;
					for (PreferencePlugin plugin : group.getPreferences()) {
						assertTrue(plugin.getClass().getName(), SwingUtilities.isDescendingFrom(plugin.getPreferenceView(), dialog));
					}
				}
				assertEquals(tabs, all(dialog, VerticalTab.class).size());
				return null;
			}
		});
		// Sets the undo limit to 37 and presses OK; the manager must use it at once.
		enter(dialog, UndoPreference.class, "37", true);
		assertEquals(37, manager.getUndoLimit());
		final Serializable[] written = new Serializable[1];
		// A second settings manager over the local settings store reads what was saved, so the
		// check sees the stored value rather than the dialog's.
		UserSettingsManagerImpl settings = new UserSettingsManagerImpl(PersistenceFactory.getLocalSettingsManager());
		settings.readSettings();
		// Registering a support object under the general preferences key is how the stored state
		// reaches written[0] through setUserState; getUserState offers nothing back.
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
		// The stored state is a State keyed by the preference's simple class name, here
		// UndoPreference.
		assertEquals(Integer.valueOf(37), State.fromSerializable(written[0]).get(UndoPreference.class.getSimpleName(), Integer.class));

		// A new dialog, 99 typed and Cancel pressed: both the manager and the UndoPreference
		// itself must still hold 37.
		enter(open(), UndoPreference.class, "99", false);
		assertEquals(37, manager.getUndoLimit());
		assertEquals(37, ((UndoPreference) manager.getPreferenceManager().getPreferenceSet(UndoPreference.class)).getUndoLimit());
	}

	@Test
	public void theSearchFieldListsAsManyHitsAPageAsSet() throws Exception {
		WorkbenchFixture.start();
		// Three sequences, gene0 to gene2, each made with kinase as the second argument, so a
		// search for kinase can find one more than the page size of 2 set below.
		for (int i = 0; i < 3; i++) {
			PersistenceModelManager.getInstance().getDefaultPersistenceModel().insertBefore(WorkbenchFixture.sequence("gene" + i, "kinase"), null, null);
		}
		enter(open(), SearchHitsPreference.class, "2", true);
		final Component[] navigator = new Component[1];
		onEventThread(new Callable<Object>() {
			public Object call() {
				// Takes the component of the PersistenceModelNavigator in the current workspace;
				// its first text field is the search field.
				for (Navigator each : WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().getNavigators()) {
					navigator[0] = each instanceof PersistenceModelNavigator ? each.getComponent() : navigator[0];
				}
				JTextField search = find(navigator[0], JTextField.class);
				search.setText("kinase");
				// postActionEvent fires the field's action listeners as pressing Enter would,
				// starting the search.
				search.postActionEvent();
				return null;
			}
		});
		assertEquals(Integer.valueOf(2), poll(new Callable<Integer>() {
			public Integer call() {
				JList hits = find(navigator[0], JList.class);
				// Null while no hit list, or only an empty one, is showing, so the poll treats the
				// search as not yet done; the page must then hold 2 of the 3 hits.
				return hits == null || hits.getModel().getSize() == 0 ? null : Integer.valueOf(hits.getModel().getSize());
			}
		}));
	}

	/** Edit > Preferences, as its menu item does; returns the dialog once it shows. */
	private static PreferencesDialog open() throws Exception {
		perform(PreferencesAction.class);
		PreferencesDialog dialog = showing(PreferencesDialog.class);
		assertNotNull("no preferences dialog", dialog);
		return dialog;
	}

	/** Types the value into the field of the preference in the dialog, then presses OK or Cancel. */
	private static void enter(final PreferencesDialog dialog, final Class<? extends PreferencePlugin> preference, final String value, final boolean ok) throws Exception {
		onEventThread(new Callable<Object>() {
			public Object call() {
				// The plugin comes from the preference manager; its view is the one inside the
				// open dialog, so its first text field is the one to fill.
				PreferencePlugin plugin = WorkbenchManager.getSharedInstance().getPreferenceManager().getPreferenceSet(preference);
				JTextField field = find(plugin.getPreferenceView(), JTextField.class);
				field.setText(value);
				field.postActionEvent();
				ConfirmButtonPanel buttons = find(dialog, ConfirmButtonPanel.class);
				(ok ? buttons.getConfirmButton() : buttons.getCancelButton()).doClick();
				// OK and Cancel must both close the dialog before enter() returns.
				assertFalse(dialog.isShowing());
				return null;
			}
		});
	}

	@Test
	public void theToolbarShowsItsButtonsAtTheIconSizeAndCaptionsSet() throws Exception {
		WorkbenchFixture.start();
		final PreferencesDialog dialog = open();
		onEventThread(new Callable<Object>() {
			public Object call() {
				Component view = WorkbenchManager.getSharedInstance().getPreferenceManager().getPreferenceSet(ToolbarPreference.class).getPreferenceView();
				// The fifth radio button and a cleared check box are the choices this test expects
				// to give 48-pixel icons and hidden captions on every toolbar button.
				all(view, JRadioButton.class).get(4).doClick();
				find(view, JCheckBox.class).setSelected(false);
				find(dialog, ConfirmButtonPanel.class).getConfirmButton().doClick();
				// After OK, every ToolbarButton in the main frame is checked: its first JLabel
				// carries the icon and its second the caption.
				List<ToolbarButton> buttons = all(WorkbenchManager.getSharedInstance().getMainFrame(), ToolbarButton.class);
				assertFalse(buttons.isEmpty());
				for (ToolbarButton button : buttons) {
					assertEquals(48, find(button, JLabel.class).getIcon().getIconWidth());
					assertFalse(all(button, JLabel.class).get(1).isVisible());
				}
				return null;
			}
		});
	}

	/** A file written as Export writes it opens through the dialog's Open; one naming a foreign class fails as a broken file does, and nothing of it runs. */
	@Test
	public void anExportedFileOpensAndOneNamingAForeignClassIsRefused() throws Exception {
		WorkbenchFixture.start();
		final WorkbenchManager manager = WorkbenchManager.getSharedInstance();
		// The map as Export writes it, with each plugin's class key leading to its current
		// preferences; the undo limit is then set to 41 so the effect of Open can be seen.
		HashMap<String, Serializable> exported = new HashMap<String, Serializable>();
		for (PreferenceGroup group : manager.getPreferenceManager().getPreferenceGroups()) {
			for (PreferencePlugin plugin : group.getPreferences()) {
				exported.put(plugin.getClassKey(), plugin.getPreferences());
			}
		}
		exported.put(UndoPreference.class.getSimpleName(), Integer.valueOf(41));
		final File own = File.createTempFile("preferences", "." + PreferenceManagerImpl.PREFERENCE_EXTENSION);
		XMLEncoder encoder = new XMLEncoder(new FileOutputStream(own));
		encoder.writeObject(exported);
		encoder.close();
		final File foreign = File.createTempFile("preferences", "." + PreferenceManagerImpl.PREFERENCE_EXTENSION);
		// XML in the XMLEncoder format whose map entry is built by calling System.setProperty; if
		// anything evaluated it, the property preferences.decoded would be set.
		Files.writeString(foreign.toPath(), "<java><object class=\"java.util.HashMap\"><void method=\"put\"><string>UndoPreference</string>"
				+ "<object class=\"java.lang.System\" method=\"setProperty\"><string>preferences.decoded</string><string>yes</string></object></void></object></java>");
		final PreferencesDialog dialog = open();
		for (final File file : new File[] { own, foreign }) {
			// Queued with invokeLater so this thread stays free to find the chooser that
			// openPreferences shows and to drive it.
			SwingUtilities.invokeLater(dialog::openPreferences);
			final PreferenceFileChooser chooser = poll(new Callable<PreferenceFileChooser>() {
				public PreferenceFileChooser call() {
					for (Window window : Window.getWindows()) {
						// Only showing windows are searched, since Window.getWindows also returns
						// windows that are hidden, such as one holding an earlier round's chooser.
						PreferenceFileChooser found = window.isShowing() ? find(window, PreferenceFileChooser.class) : null;
						if (found != null) {
							return found;
						}
					}
					return null;
				}
			});
			onEventThread(new Callable<Object>() {
				public Object call() {
					chooser.setSelectedFile(file);
					chooser.approveSelection();
					return null;
				}
			});
		}
		onEventThread(new Callable<Object>() {
			public Object call() {
				// OK after both files: the limit of 41 from the encoded file must be in force, and
				// the foreign file must have changed nothing.
				find(dialog, ConfirmButtonPanel.class).getConfirmButton().doClick();
				return null;
			}
		});
		assertEquals(41, onEventThread(manager::getUndoLimit).intValue());
		// An unset property shows that no part of the foreign file's XML ran.
		assertNull(System.getProperty("preferences.decoded"));
	}
}
