/*
 * Wraps a single editor as an action whose name, icon, menu placement and menu visibility all come
 * from that editor. It applies only to types the editor can edit. Running it shows a busy window
 * that executes an OpenWithEditorActionTask built from this action. That task gets the editor, an
 * optional preset object array and the openDirectly flag set at construction. cleanup drops the
 * editor and objects, while the cached editor class key keeps getClassKey working afterwards.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.icon.IconFetcher;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.BusyWindow;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.JComponent;

public class OpenWithEditorAction extends ClcAction implements Cleanupable{

	private static final long serialVersionUID = -5638078442421527062L;

	/**
	 * Created per instance with a name from the string table, which the class has already decoded
	 * before any instance exists.
	 */
	Logger logger = Logger.getLogger(strings[1]);

	WorkbenchManager workbenchManager;

	Editor editor;

	ClcObject[] objects = null;

	boolean openDirectly = false;

	/**
	 * Cached at construction so getClassKey does not need the editor, which cleanup may have
	 * cleared.
	 */
	private String editorClassKey;
	
	/**
	 * Leaves objects null and openDirectly false; the editor must be non-null because its class
	 * key is read here.
	 */
	public OpenWithEditorAction(Editor editor) {
		this.editor = editor;
		editorClassKey = editor.getClassKey();
	}
	
	public OpenWithEditorAction(Editor editor, ClcObject[] objects, boolean openDirectly) {
		this.objects = objects;
		editorClassKey = editor.getClassKey();
		this.editor = editor;
		this.openDirectly = openDirectly;
	}
	
	@Override
	public void cleanup() {
		// After this, appliesTo returns false, while getName, createIcon, getPreferredMenuLocation
		// and isInMenu would throw because they dereference the editor.
		objects = null;
		editor = null;
	}
	
	@Override
	public boolean appliesTo(Class<?>[] classArray) {
		return editor != null && editor.canEdit(classArray);
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;
		// Starts disabled, like the toolbar open action.
		setEnabled(false);
	}

	public ClcIcon createIcon() {
		ClcIcon clcIcon = editor.getMenuIcon();
		// Falls back to an icon looked up by the editor's class key when the editor supplies no
		// menu icon.
		if (clcIcon == null) {
			clcIcon = new DefaultClcIcon(IconFetcher.fetchIcon(editor.getClassKey()));
		}
		return clcIcon;
	}

	@Override
	public String getName() {
		return editor.getName();
	}
	
	@Override
	public double getVersion() {
		return 1;
	}
	
	@Override
	public String getClassKey() {
		// A fixed prefix plus the editor's key gives each wrapped editor a distinct action key.
		return strings[0]	 + editorClassKey;
	}
	
	protected void execute(ActionEvent e) {
		// The task receives the action itself, so it works from this instance's fields.
		BusyWindow.showBusyMessage(strings[2], getManager().getMainFrame(), new OpenWithEditorActionTask(this));
	}

	@Override
	public int getPreferredMenuLocation() {
		return editor.getPreferredLocation();
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return editor.showInEditorList();
	}

	public JComponent getToolbarComponent() {
		return null;
	}
	
	@Override
	public void setEnabled(boolean b) {
		// Only delegates to the superclass.
		super.setEnabled(b);
	}
	
	/**
	 * Decoded at class load, before the logger field of any instance reads entry 1.
	 */
	private static final String[] strings = decode(new String[] { "", "", "" });

	// Strings are stored XOR-encoded with a repeating five-value key.
	private static String[] decode(String[] encoded) {
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				chars[position] = (char) (chars[position] ^ keyAt(position));
			}
			encoded[index] = new String(chars).intern();
		}
		return encoded;
	}

	private static int keyAt(int position) {
		switch (position % 5) {
		case 0:
			return 48;
		case 1:
			return 67;
		case 2:
			return 92;
		case 3:
			return 16;
		default:
			return 111;
		}
	}
}
