/*
 * Adds a debug menu action that opens a cache meter window each time it runs. Every run builds a
 * new CacheMeterWindow around a fresh ConstantValueTrackSession and shows it always on top, so
 * repeated runs give separate windows. The action applies to any selection, joins the debug group
 * in init and appears only in the menu. Unlike the other debug actions, it keeps no reference to
 * the workbench manager.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.components.CacheMeterWindow;
import com.zalvevio.framework.components.ConstantValueTrackSession;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ShowCacheMeterAction extends ClcAction {
	private static final long serialVersionUID = 3581998205586034161L;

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
	 * The key cycles every five positions, for example position 4 falls to the default branch and
	 * gives 60.
	 */
	private static int mask(int position) {
		switch (position % 5) {
		case 0:
			return 113;
		case 1:
			return 56;
		case 2:
			return 65;
		case 3:
			return 8;
		default:
			return 60;
		}
	}

	@Override
	public boolean appliesTo(Class<?>[] nodes) {
		return true;
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		// Registration in the debug group is the only use made of init beyond the superclass call.
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	@Override
	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return TEXTS[1];
	}

	@Override
	public double getVersion() {
		return 1;
	}

	@Override
	public String getClassKey() {
		return TEXTS[0];
	}

	@Override
	protected void execute(ActionEvent e) {
		CacheMeterWindow cacheMeter = new CacheMeterWindow(new ConstantValueTrackSession(750));
		// Set before setVisible, so the window is already on top when it first appears.
		cacheMeter.setAlwaysOnTop(true);
		cacheMeter.setVisible(true);
	}

	@Override
	public int getPreferredMenuLocation() {
		// 10, lower than the 20 and 30 used by the other debug actions here.
		return 10;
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
