/*
 * A view action that toggles the current editor's preference or side panel, with a key shortcut
 * built from the platform's menu modifier. An editor listener keeps the action enabled only while
 * the current editor has a side panel or a preference view, and appliesTo just echoes that enabled
 * state. When run, the action closes the side panel if the preferences are visible and otherwise
 * makes them visible. Its texts and icon name come from a table decoded when the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorListenerAdapter;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ToggleSidePanel extends ClcAction {

	public void init(WorkbenchManager manager) {
		super.init(manager);

		// Stores VK_W under the property key held in strings[2].
		putValue(strings[2], new Integer(KeyEvent.VK_W));
		// getMenuShortcutKeyMask picks the platform's menu modifier, so the shortcut is that
		// modifier plus U.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));

		// Stored after super.init so that execute can ask for the current editor at action time.
		this.manager = manager;

		StaticActionGroupDefinitions.VIEW_SHOW_HIDE_GROUP.addAction( this );

		manager.getEditorManager().addEditorListener( new EditorListenerAdapter ()
		{
			// Called when the current editor changes, and the enabled state is recomputed each
			// time; a null editor means none is open, so the action is disabled.
			public void currentEditor (Editor editor)
			{
				if (editor == null) {
					setEnabled( false );
				} else {
					/* only enable if the editor has a side panel or a preference view */
					setEnabled( editor.getSidePanel() != null || editor.getPreferenceView() != null );
				}
			}
		} );
	}

	public boolean appliesTo(Class[] ca) {
		// Ties applicability to the state the editor listener last set, not to the given classes.
		return isEnabled();
	}

	public double getVersion() {
		return 1.0;
	}

	public String getName() {
		return strings[1];
	}

	protected void execute(ActionEvent event) {

		// The editor is fetched again here instead of trusting the enabled state, so a change
		// since the last listener call is handled by the null and panel checks.
		Editor editor = manager.getEditorManager().getCurrentEditor();
		if (editor == null) {
			return;
		}
		if (editor.getPreferenceView() == null && editor.getSidePanel() == null) {
			return;
		}
		if (editor.isPrefVisible()) {
			// Closing the side panel is how the visible state is turned off; the method returns so
			// visibility is not set back to true.
			editor.getSidePanel().doClose();
			return; /* was toggled off, so we're done */
		}
		editor.setPrefVisibility( true );
	}

	public String getClassKey() {
		return strings[0];
	}

	public int getPreferredMenuLocation() {
		return 100;
	}

	public boolean isInToolBar() {
		return false;
	}

	public boolean isInMenu() {
		return true;
	}

	public ClcIcon createIcon() {
		// The icon is resolved by the name held in strings[4].
		return new DefaultClcIcon(strings[4]);
	}

	public JComponent getToolbarComponent() {
		return null;
	}

	private WorkbenchManager manager;

	private static final long serialVersionUID = 6385918310541758997L;

	private static final String[] strings;

	/* the strings are stored XOR-encoded and decoded on class load */
	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 76;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 47;
						break;
					default:
						mask = 70;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
	}
}
