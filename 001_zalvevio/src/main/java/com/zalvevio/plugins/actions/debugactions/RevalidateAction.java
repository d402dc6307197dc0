/*
 * Adds a debug menu action that makes the main frame recompute its layout and then repaint. It
 * implements UserSettingsStateable but keeps no settings: getUserState returns null and
 * setUserState ignores what it is given. Like the other debug actions, it joins the debug group in
 * init and is shown only in the menu.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JComponent;

public class RevalidateAction extends ClcAction implements UserSettingsStateable {
	private static final long serialVersionUID = -3777638241270926466L;
	private WorkbenchManager workbenchManager;

	// Texts are stored masked and unmasked when the class is loaded
	private static final String[] TEXTS = {
			decode(""),
			decode("")
	};

	/**
	 * Each character is XORed with the key for its position and the result is interned.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= mask(i);
		}
		return new String(chars).intern();
	}

	/**
	 * The key cycles every five positions, for example position 5 gives 5 % 5 = 0 and key 35.
	 */
	private static int mask(int position) {
		switch (position % 5) {
		case 0:
			return 35;
		case 1:
			return 25;
		case 2:
			return 122;
		case 3:
			return 126;
		default:
			return 97;
		}
	}



	@Override
	public boolean appliesTo(Class[] classes) {
		// Always enabled, because only the main frame is touched.
		return true;
	}

	@Override
	public Serializable getUserState() {
		return null;
	}

	@Override
	public void setUserState(Serializable state) {
	}


	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;

		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}


	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return TEXTS[0];
	}

	@Override
	public double getVersion() {
		return 1;
	}

	@Override
	public String getClassKey() {
		return TEXTS[1];
	}

	@Override
	protected void execute(ActionEvent arg0) {
		// Revalidating first marks the component tree for layout, so the repaint that follows
		// draws the new layout.
		workbenchManager.getMainFrame().revalidate();
		workbenchManager.getMainFrame().repaint();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}

	@Override
	public JComponent getToolbarComponent() {
		return null;
	}

	@Override
	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

}
