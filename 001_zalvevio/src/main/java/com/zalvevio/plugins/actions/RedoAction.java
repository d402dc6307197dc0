/*
 * Redo command for the menu and toolbar, acting on the undo manager of the editor that is
 * currently active. init registers it in the undo/redo group and leaves it disabled, and
 * updateRedoState later switches it on or off from the current editor's object. execute redoes on
 * the single edited object, reports failures in dialogs, and then asks the action manager to
 * resync undo/redo state.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcCannotRedoException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.undo.CannotRedoException;

/**
 * Redo action for the toolbar and menu.
 */
public class RedoAction extends ClcAction {
	private static final long serialVersionUID = 1191912762776524732L;
	WorkbenchManager workbenchManager;
	private static final String[] STRINGS;

	/*
	 * Decodes the XOR-encoded string table; every entry gets at least one pass.
	 */
	static {
		// Each char is XORed with the key char at its position modulo the key length; an empty
		// entry skips the loop and stays empty.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 28, 116, 39, 18, 73 };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			if (chars.length > 0) do {
				chars[position] = (char) (chars[position] ^ key[position % key.length]);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean appliesTo(Class[] classes) {
			// The class array is ignored; the answer is just the enabled state that
			// updateRedoState last set.
			return isEnabled();
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(WorkbenchManager manager) {
			super.init(manager);
			
			/*
			 * Set shortcut for when the menu item is shown
			 */
			putValue(STRINGS[2], new Integer(82));
			// The mask comes from the toolkit's menu shortcut key, so this is Ctrl+Y on most
			// platforms and Command+Y on macOS.
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			workbenchManager = manager;
			StaticActionGroupDefinitions.EDIT_UNDO_REDO_GROUP.addAction(this);
			// Stays disabled until updateRedoState finds an object whose undo manager can redo.
			setEnabled(false);
		}

    /**
     * {@inheritDoc}
     */
    public ClcIcon createIcon() {
			return new DefaultClcIcon(STRINGS[0]);
		}

		/**
		 * Try to update the redo state and information.
		 */
		public void updateRedoState() {
			Editor editor = workbenchManager.getEditorManager().getCurrentEditor();
			if(editor!=null) {
				if(editor.getObject()!=null) {
					// With no editor, or an editor without an object, this property keeps its
					// previous value and only the enabled flag changes.
					putValue(STRINGS[3], editor.getObject().getUndoManager().getRedoPresentationName());
					setEnabled(editor.getObject().getUndoManager().canRedo());
					return;
				}
			}
			setEnabled(false);
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
			return STRINGS[4];
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public double getVersion() {
			return 1.0;
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public String getClassKey() {
			return STRINGS[5];
		}

    /**
     * Action to ask the current editor's object to Redo the last change
     *
     * @param actionEvent Menu or button event
     */
    protected void execute(ActionEvent actionEvent) {
			Editor editor = workbenchManager.getEditorManager().getCurrentEditor();
			if(editor!=null) {
				// Redo runs only with exactly one edited object; with none or several nothing is
				// redone, but the refresh below still runs.
				if(editor.getEditingObjects(false).length == 1) {
					ClcObject object = editor.getEditingObjects(false)[0];
					try {
						object.getUndoManager().redo();
					} catch(ClcCannotRedoException e) {
						ClcMessages.showWarning(workbenchManager.getMainFrame(), e.getMessage(), STRINGS[6]);
					} catch(CannotRedoException exception) {
						ClcMessages.showError(workbenchManager.getMainFrame(), STRINGS[7], exception.getMessage());
					}
				}
			}
			// Runs on every path, including no editor or a failed redo, so the controls are
			// resynced after each attempt.
			workbenchManager.getActionManager().refreshUndoRedo();
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPreferredMenuLocation() {
			return 20;
		}

    /**
     * {@inheritDoc}
     */
    public boolean isInToolBar() {
			return true;
		}

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isInMenu() {
			return true;
		}

    /**
     * {@inheritDoc}
     */
    public JComponent getToolbarComponent() {
			return null;
		}

}
