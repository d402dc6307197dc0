/*
 * Swaps the current editor for a fresh editor of another type. The editor given to the constructor
 * is only a template: it answers appliesTo, supplies the name and part of the class key, and its
 * class is instantiated in execute. Failures are logged, the partly built editor is cleaned up,
 * and a registered handler shows a dialog.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Replaces the current editor with a new instance of the given editor type.
 */
public class ReplaceWithEditorAction extends ClcAction {
	private static final long serialVersionUID = -4193270629539628892L;
	/**
	 * Instance field initialisers run after the static block, so STRINGS is filled when the logger
	 * name is read.
	 */
	private Logger logger = Logger.getLogger(ReplaceWithEditorAction.STRINGS[1]);
	private WorkbenchManager workbenchManager;

	private Editor editor;
	private static final String[] STRINGS;

	/*
	 * Decodes the XOR-encoded string table; every entry gets at least one pass.
	 */
	static {
		String[] encoded = { "", "", "", "" };
		char[] key = { 42, 47, 32, 53, 110 };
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

	public ReplaceWithEditorAction(Editor editor) {
		super();
		this.editor = editor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean appliesTo(Class[] classes) {
		return editor.canEdit(classes);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		workbenchManager = manager;
		setEnabled(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return editor.getName();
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
		// Prefixing the template's class key gives each editor type its own action key.
		return STRINGS[0]+editor.getClassKey();
	}

	/**
	 * Replaces the current editor with a new instance of this action's editor type
	 *
	 * @param actionEvent Menu or button event
	 */
	protected void execute(ActionEvent actionEvent) {
		Editor replacementEditor = null;
		// get the current editor
		Editor editor = getManager().getEditorManager().getCurrentEditor();
		try {
			// Needs an accessible no-argument constructor on the template's class; the template
			// itself is never placed in the editor area.
			replacementEditor = this.editor.getClass().newInstance();
			// With no current editor this throws a NullPointerException, which reaches the catch
			// after the replacement already exists.
			replacementEditor.init(getManager(), editor.getEditingObjects(false), getManager().getWorkspaceManager().getCurrentWorkspace());
			getManager().getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea().replaceEditor(editor, replacementEditor, true);
		} catch (Exception e) {
			String errorMessage = STRINGS[3];
			logger.log(Level.SEVERE, errorMessage, e);
			if (replacementEditor != null) {
				// Only a replacement that was created is cleaned up; if newInstance failed there
				// is nothing to release.
				replacementEditor.cleanup();
			}
			((GuiExceptionHandler) workbenchManager.getExceptionHandlerRegister().getHandler(e.getClass())).showOperationFailedDialog(workbenchManager.getMainFrame(), e, STRINGS[2], errorMessage);
		}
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
		return false;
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
