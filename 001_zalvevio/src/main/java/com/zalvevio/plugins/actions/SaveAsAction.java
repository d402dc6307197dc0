/*
 * Saves the object shown in the current editor to a location the user picks, then swaps that
 * editor for a fresh one showing the saved object. execute takes a reader lock on the object and
 * passes it to SaveAsPanel.doSave, along with a progress measurer and a callback. While saving
 * runs, a modal busy window is shown. The callback either rebuilds the editor or handles the
 * failure, and both of its methods close the busy window and release the lock. init adds the
 * action to the file-close group and binds an accelerator of Shift, the platform menu-shortcut
 * modifier and S.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.gui.SaveAsPanel;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Serializable;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class SaveAsAction extends ClcAction {
	private static final long serialVersionUID = 8786298512603686589L;

	// Text used by this action, stored XOR-encoded
	private static final String[] STRINGS = decodeAll(new String[] { "", "", "", "", "", "", "", "", "", "" },
			new int[] { 35, 21, 80, 7, 84 });

	// Text used by the save handler, stored XOR-encoded
	private static final String[] SAVE_HANDLER_STRINGS = decodeAll(new String[] { "", "" },
			new int[] { 68, 39, 110, 101, 80 });

	/**
	 * Rebuilds each string by XOR-ing character j with key[j % key.length], so the key repeats
	 * over longer strings. An empty input yields an empty output, and results are interned so
	 * equal texts share one instance.
	 */
	private static String[] decodeAll(String[] encoded, int[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ key[j % key.length]);
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	// ############## Utility Methods #############################

	@Override
	public boolean appliesTo(Class[] classes) {
		// Returns true for any selection of classes. execute itself returns early when no editor
		// is open.
		return true;
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);

		putValue(STRINGS[1], new Integer(65));
		// Adding the two masks acts like OR because they are distinct bits. Where the menu
		// shortcut key is Ctrl, this gives Ctrl+Shift+S.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK));

		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(STRINGS[7]);
	}

	// ################ Bean methods #################################

	@Override
	public String getName() {
		return STRINGS[9];
	}

	/**
	 * This action opens a file dialog
	 */
	public boolean invokesDialog() {
		return true;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return STRINGS[8];
	}

	// #####################Implemented Methods###################################

	/**
	 * Executes the action: saves the object of the current editor under a new
	 * location and replaces the editor with one showing the saved object.
	 */
	protected void execute(ActionEvent e) throws PersistenceException {

		Editor fileEditor = manager.getEditorManager().getCurrentEditor();
		if (fileEditor == null)
			return;
		// The view state is captured before saving so the replacement editor can be put back into
		// the same state.
		final Serializable settings = fileEditor.getUserState();
		ClcObject objectToSave = fileEditor.getObject();
		// An object held inside a container is not saved in place. createObject supplies a
		// separate object to write instead.
		if (objectToSave.getContainerObject() != null) {
			objectToSave = objectToSave.createObject();
		}
		PermissionToolsBasic.ReaderLock locker = PermissionToolsBasic.getReaderLock(Collections.singletonList(objectToSave), STRINGS[4], this);

		// If the object could not be read-locked, only a warning is shown and no save dialog
		// opens.
		if (locker.getNotLocked().size() > 0)
		{
			String notLockedMessage = locker.getNotLockedMessage(STRINGS[6]);
			ClcMessages.showWarning(manager.getMainFrame(), notLockedMessage + STRINGS[5], STRINGS[2]);
		} else {

			// Create a progress measurer being used for the GUI
			ProgressMeasurer progress = new ProgressMeasurer();
			// Have a busyWindow
			final BusyWindow bwin = new BusyWindow(STRINGS[3], manager.getMainFrame(), false, progress);
			// Write the thing -- The actual saving
			boolean isNew = SaveAsPanel.doSave(manager.getMainFrame(), objectToSave, manager, new CanSaveObject.SaveHandler() {
				@Override
				public void objectSaved(ClcObject savedObject) {
					try {
						// Runs after doSave has written the object. The outer try-finally makes
						// the busy window close and the lock release even if building the new
						// editor throws.
						super.objectSaved(savedObject);
						Editor newEditor = null;
						try {
							// The replacement is created reflectively from the old editor's class,
							// so that class needs an accessible no-argument constructor. It is
							// initialised on the saved object in the old editor's workspace before
							// it takes the old editor's place.
							newEditor = (Editor) fileEditor.getClass().newInstance();
							newEditor.init(manager, new ClcObject[] { savedObject }, fileEditor.getWorkspace());
							manager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea().replaceEditor(fileEditor, newEditor, true);
							final Editor theNewEditor = newEditor;
							// Restoring the user state is deferred to the event queue so it runs
							// after the replacement has been installed.
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									theNewEditor.setUserState(settings);
								}
							});
						} catch (Exception e) {
							// A half-initialised editor is cleaned up first. The failure is then
							// shown through the handler registered for the exception's class,
							// which must be a GuiExceptionHandler for the cast to succeed.
							e.printStackTrace();
							if (newEditor != null)
								newEditor.cleanup();
							((GuiExceptionHandler) manager.getExceptionHandlerRegister().getHandler(e.getClass())).showOperationFailedDialog(manager.getMainFrame(), e, SAVE_HANDLER_STRINGS[1], SAVE_HANDLER_STRINGS[0]);
						}
					} finally {
						bwin.dispose();
						locker.releaseAll();
					}
				}

				@Override
				public void savingFailed(ClcObject saved) {
					// On failure the lock and the busy window are released as well, and the
					// existing editor is left untouched.
					super.savingFailed(saved);
					locker.releaseAll();
					bwin.dispose();
				}
			}, progress);
			// If saving started, open the busy window
			if (isNew) {
				// The dialog is made modal and shown only when doSave reports that saving began.
				// Showing a modal Swing dialog blocks this call until it is hidden, here by a
				// callback disposing it.
				bwin.setModal(true);
				bwin.setVisible(true);
				bwin.repaint();
			} else {
				// When no save started, the busy window is never shown and the lock is released
				// here rather than by a callback.
				locker.releaseAll();
			}
		}

	}

	// ##################### Other methods ######################################

	/**
	 * @see com.zalvevio.api.free.actions.framework.ClcAction#getPreferredMenuLocation()
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 45;
	}

	/**
	 * Unlike SaveCopyAction, this action is offered in the menu but not in the toolbar.
	 */
	public boolean isInToolBar() {
		return false;
	}

	/**
	 * @see com.zalvevio.api.free.actions.framework.ClcAction#isInMenu()
	 */
	@Override
	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

}
