/*
 * Debug menu action that toggles the workbench main window in and out of exclusive full-screen
 * mode on the screen device the window currently lies on. init stores the workbench manager in a
 * field and registers the action in the debug top group. execute reads that field, so it needs
 * init to have run first.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class FullScreen extends ClcAction {

	private static final long serialVersionUID = 3662464680428341244L;
	/**
	 * Index 0 is the name and 1 the class key.
	 */
	private static final String[] strings;
	static {
		String[] encodedStrings = {decode(""), decode("")};
		strings = encodedStrings;
	}
	/**
	 * Assigned in init; execute dereferences it, so execute must not run before init.
	 */
	WorkbenchManager workbenchManager;

	// Reverses the XOR string encoding using a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Cycles the five key values by character position, so position 8 uses 8 % 5 = 3 and
			// key 105.
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean appliesTo(Class[] classes) {
		return true;
	}

	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	public String getName() {
		return strings[0];
	}

	public double getVersion() {
		return 1d;
	}

	public String getClassKey() {
		return strings[1];
	}

	/** Puts the main window to full screen on its screen, or back when it is there. */
	protected void execute(ActionEvent e) {
		GraphicsDevice device = workbenchManager.getMainFrame().getGraphicsConfiguration().getDevice();
		// The check looks at whichever window is full screen on that device. If any window holds
		// it, even another one, null is passed and windowed mode is restored.
		device.setFullScreenWindow(device.getFullScreenWindow() == null ? workbenchManager.getMainFrame() : null);
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	public boolean isInMenu() {
		return true;
	}

	public boolean isInToolBar() {
		return false;
	}

	public int getPreferredMenuLocation() {
		return 10;
	}
}
