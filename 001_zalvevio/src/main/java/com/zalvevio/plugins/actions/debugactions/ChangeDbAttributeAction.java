/*
 * Debug menu action that negates every Boolean-valued attribute of the first current object. It
 * applies to any selection of exactly one type and registers itself in the debug top group in
 * init. execute walks the object's attribute infos inside a single undo-and-event block. Each
 * Boolean value is written back negated under a boolean custom attribute that keeps the original
 * description and class key, and a history entry naming that attribute is added.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.attribute_custom.CustomAttribute;
import com.zalvevio.api.base.attribute_custom.CustomAttributeFactory;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.AttributeInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;

import javax.swing.JComponent;

public class ChangeDbAttributeAction extends ClcAction {

	private static final long serialVersionUID = 6590217561456165003L;
	private WorkbenchManager workbenchManager;

	// Text literals are stored XOR-masked and unmasked once at class load.
	private static final String[] TEXTS = {decode(""), decode(""), decode(""), decode("")};

	/**
	 * Same cyclic XOR loop as in the other debug actions, with this class's own five-value key.
	 */
	private static String decode(String masked) {
		final int[] key = {60, 89, 16, 104, 50};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean appliesTo(Class<?>[] types) {
		// A null array is rejected; otherwise any single type qualifies, whatever its class.
		if(types == null) return false;
		return types.length == 1;
	}

	@Override
	public void init(WorkbenchManager workbenchManager) {
		super.init(workbenchManager);
		this.workbenchManager = workbenchManager;
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String getName() {
		return TEXTS[3];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return TEXTS[0];
	}

	protected void execute(ActionEvent event) {
		ClcObject object = workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
		// Opening the block before the loop groups every flip and history entry into one undoable
		// step, which endUndoAndEventBlock closes after the loop.
		object.startUndoAndEventBlock(TEXTS[1]);
		AttributeInfo[] attributeInfo = object.getAttributeInfo();
		for (AttributeInfo info : attributeInfo) {
			Serializable value = info.getValue();
			// Only Boolean values are flipped; null and values of other types fail instanceof and
			// are left alone. For example, true is written back as false under a rebuilt attribute
			// with the same description and key.
			if(value instanceof Boolean){
				CustomAttribute attr = CustomAttributeFactory.createBooleanAttribute(info.getDescription(), info.getClassKey());
				object.insertAttributeInfo(new AttributeInfo(attr, !(Boolean)value));
				// The history text is TEXTS[2] followed by the attribute's description, giving one
				// entry per flipped attribute.
				object.addHistory(new HistoryEntry(TEXTS[2]+info.getDescription(), workbenchManager));
			}
		}
		object.endUndoAndEventBlock();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 10;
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
