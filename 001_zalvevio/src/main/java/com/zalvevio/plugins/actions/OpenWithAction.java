/*
 * Offers a menu entry that lets the user choose which editor opens the current selection, from
 * those suited to the selection's types. execute reads the current container's objects and their
 * types and asks the editor manager for suitable editors. It shows them in a selection dialog and
 * hands the objects to the workspace together with the chosen editor. init must run first because
 * it stores the workbench manager that execute uses.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class OpenWithAction extends ClcAction{

	private static final long serialVersionUID = -1474254563442644193L;

	WorkbenchManager workbenchManager;

	@Override
	public boolean appliesTo(Class<?>[] classArray) {
		// Accepts every class array, including null, so the action is never filtered out by type.
		return true;
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		// The same name, taken from getName, is stored under three action keys.
		putValue( //
				strings[1], //
				getName());
		putValue( //
				strings[5], //
				getName());
		putValue( //
				strings[4], //
				getName());
		
		putValue(strings[2], new Integer(KeyEvent.VK_O));
		// Same O key and platform menu shortcut modifier as the toolbar open action.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		this.workbenchManager = workbenchManager;
		StaticActionGroupDefinitions.FILE_NEW_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return strings[6];
	}
	
	public boolean invokesDialog() {
		return true;
	}
	
	@Override
	public double getVersion() {
		return 1;
	}
	@Override
	public String getClassKey() {
		return strings[0];
	}
	protected void execute(ActionEvent e) {
		CurrentObjectsContainer container = workbenchManager.getWorkspaceManager().getCurrentWorkspace()
				.getCurrentContainerManager().getCurrentContainer();
		ClcObject[] objects = container.getCurrentObjects();
		Class[] classes = container.getCurrentObjectTypes();
		Collection editorsToUse = workbenchManager.getEditorManager().getSuitableEditors(classes);
		// The dialog uses the action name as both message and title and lists the suitable editors
		// with no preselection; an empty collection leaves nothing to pick.
		Object selectedEditor = JOptionPane.showInputDialog(workbenchManager.getMainFrame(), strings[6], strings[6], JOptionPane.WARNING_MESSAGE, null,editorsToUse.toArray(),null);  
		// Cancelling or closing the dialog yields null and ends the action without opening
		// anything.
		if (selectedEditor == null) {
			return;
		}
		// Only an Editor choice is acted on; any other element type is ignored.
		if (selectedEditor instanceof Editor) {
			workbenchManager.getWorkspaceManager().getCurrentWorkspace().edit(objects, (Editor) selectedEditor);
		}
	}

	/**
	 * Decoded once at class load with this class's own key sequence.
	 */
	private static final String[] strings = decode(new String[] { "", "", "", "", "", "", "" });

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String[] decode(String[] encoded) {
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				// Position 3 and every fifth position after it use case 3 of keyAt, which returns
				// 71.
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			encoded[index] = new String(chars).intern();
		}
		return encoded;
	}

	private static int keyAt(int position) {
		switch (position % 5) {
		case 0:
			return 66;
		case 1:
			return 40;
		case 2:
			return 118;
		case 3:
			return 71;
		default:
			return 69;
		}
	}

	@Override
	public int getPreferredMenuLocation() {
		// Placement hint 20; the action appears in menus only, never in the toolbar.
		return 20;
	}
	public boolean isInToolBar() {
		return false;
	}
	@Override
	public boolean isInMenu() {
		return true;
	}
	public JComponent getToolbarComponent() {
		return null;
	}
}
