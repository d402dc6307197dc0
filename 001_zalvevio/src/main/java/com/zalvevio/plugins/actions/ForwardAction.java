/*
 * Moves forward through the history kept in BackAction, and is applicable only while
 * BackAction.forwards has entries. execute passes BackAction.step the forwards list first and the
 * backs list second, and init registers the action with BackAction.follow. Names, class key and
 * icon come from a four-entry strings table built in the static initializer.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ForwardAction extends ClcAction {
	private static final long serialVersionUID = 4061001530156937744L;

	@Override
	public boolean appliesTo(Class<?>[] classes) {
		return !BackAction.forwards.isEmpty();
	}

	protected void execute(ActionEvent e) {
		BackAction.step(manager, BackAction.forwards, BackAction.backs);
	}

	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[3]);
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	@Override
	public String getClassKey() {
		return strings[2];
	}

	@Override
	public String getName() {
		return strings[0];
	}

	@Override
	public int getPreferredMenuLocation() {
		return 100;
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	public boolean isInToolBar() {
		return true;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// Alt+Right triggers the action.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_RIGHT, java.awt.event.InputEvent.ALT_MASK));
		StaticActionGroupDefinitions.FILE_CLOSE_GROUP.addAction(this);
		// follow is called only after the action joins FILE_CLOSE_GROUP.
		BackAction.follow(this);
	}
	private static final String[] strings;
	static {
		String[] decodedStrings = new String[4];
		// msg chains from step -1 to step 2, writing indexes 0 to 3 in order, and step 2 ends the
		// chain.
		msg(decodedStrings, 0, "", -1);
		strings = decodedStrings;
	}
	// XOR-decodes one string into target[index], then continues with the next one
	private static void msg(String[] target, int index, String encoded, int step) {
		char[] chars = encoded.toCharArray();
		int position = 0;
		while (position < chars.length) {
			char key;
			// Keys cycle by position modulo 5, as in the other msg routines, but with a different
			// set.
			switch(position % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 2;
				break;
			}
			chars[position] = (char) (key ^ chars[position]);
			position++;
		}

		String decoded = new String(chars).intern();

		switch(step) {
		case 0: target[index] = decoded;
		msg(target, 2, "", 1);
		break;
		case 1: target[index] = decoded;
		msg(target, 3, "", 2);
		break;
		case 2: target[index] = decoded; break;
		default: target[index] = decoded;
		msg(target, 1, "", 0);
		}
		return;
	}
}
