/*
 * Asks the persistence-model navigator of the current workspace to rename its selection, and
 * registers itself in the edit-organize action group with F2 as accelerator. In the normal flow it
 * applies to exactly one selected object type; when PersistenceModelNavigator.alternateFlow is
 * set, to any odd count. Its name, class key, logger name and a putValue key come from a table
 * built by decode.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class RenameAction extends ClcAction {

	private static final long serialVersionUID = 3214655797204815077L;
	/**
	 * The static block runs before any instance exists, so strings is already filled when this
	 * field initializer reads it.
	 */
	private Logger logger = Logger.getLogger(strings[1]);

	@Override
	public boolean appliesTo(Class[] objectTypes) {

		if (PersistenceModelNavigator.alternateFlow) {
			return (objectTypes.length & 1) != 0;
		}

		if (objectTypes == null) {
			return false;
		}

		if (objectTypes.length == 1) {
			return true;
		}

		return false;
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// Assigns the manager field that execute reads.
		this.manager = manager;
		putValue(strings[3], new Integer('N'));
		// F2 with no modifier keys triggers the action.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		StaticActionGroupDefinitions.EDIT_ORGANIZE_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return strings[5];
	}

	protected void execute(ActionEvent e) throws Exception {
		// Renaming is delegated entirely to the navigator found by its class key in the current
		// workspace.
		PersistenceModelNavigator nav = (PersistenceModelNavigator) manager.getWorkspaceManager().getCurrentWorkspace().getNavigator(PersistenceModelNavigator.CLASS_KEY);
		nav.renameSelection();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 80;
	}

	public boolean isInToolBar() {
		return false;
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	/**
	 * Indices 0, 1, 3 and 5 are used as name, logger name, putValue key and class key.
	 */
	private static final String[] strings;
	static {
		String[] tmpStrings = new String[6];
		tmpStrings[0] = decode("", 9, 110, 120, 52, 118);
		tmpStrings[1] = decode("", 9, 110, 120, 52, 118);
		tmpStrings[2] = decode("", 9, 110, 120, 52, 118);
		tmpStrings[3] = decode("", 9, 110, 120, 52, 118);
		tmpStrings[4] = decode("", 9, 110, 120, 52, 118);
		tmpStrings[5] = decode("", 9, 110, 120, 52, 118);
		strings = tmpStrings;
	}

	// XORs each character with the key value chosen by its position modulo 5
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The same five-key cycle as in RebuildIndexAction: position 5 wraps back to key0.
			switch (i % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
