/*
 * A menu action that forwards to the workbench's global copy action and is registered in the
 * sequence, sequence list and sequence cluster selection action groups. Its enabled state, name
 * and execution all come from that copy action.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListSelectionActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class CopySequenceSelectionAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = -2855353461609307790L;

	/*
	 * 
	 * Copy sequence selection.
	 * 
	 */

	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);
		// init must run before any other method here, because they all read manager, which
		// super.init sets.
		manager.getActionManager().findActionGroup(
				SequenceSelectionActionGroup.ID)
				.addAction(this);
		manager.getActionManager().findActionGroup(
				SequenceListSelectionActionGroup.ID)
				.addAction(this);
		manager.getActionManager()
			.findActionGroup(SequenceClusterSelectionActionGroup.ID)
			.addAction(this);
	}

	@Override
	public void setContext(SequenceTypeEditor sequenceEditor, Sequence sequence, FeatureInfo info) {
		// Ignores the editor, sequence and feature info and only copies the copy action's enabled
		// state at the moment the context is set, so later changes to that action are not
		// reflected until the next call.
		setEnabled(manager.getActionManager().getCopyAction().isEnabled());
	}
	
	@Override
	public int getPreferredMenuLocation() {
		return 0;
	}
	
	/**
	 * Passes the event unchanged to the global copy action, which does the actual copying.
	 */
	protected void execute(ActionEvent event) throws PersistenceException {
		manager.getActionManager().getCopyAction().actionPerformed(event);
	}
	
	@Override
	public String getName() {
		// The menu label matches whatever name the workbench's copy action reports.
		return manager.getActionManager().getCopyAction().getName();
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		// The class key and the icon come from slots 4 and 0 of strings.
		return strings[4];
	}
	
	@Override
	public ClcIcon createIcon() {
		return new DefaultClcIcon(strings[0]);
	}

	/*
	 * Strings
	 */
	private static final String strings[] = new String[5];

	static {
		/*
		 * Set the strings
		 */
		int i = 0;
		// Runs when the class is initialized, so all five entries are set before any instance
		// method can read them, even though the array is declared after those methods.
		char[] b;

		b = "".toCharArray();
		for (int j = 0; j < b.length; ++j)
			b[j] ^= (char) (j % 5 == 0 ? 73 : (j % 5 == 1 ? 33 : (j % 5 == 2 ? 125
					: (j % 5 == 3 ? 26 : 116))));
		strings[i++] = new String(b).intern();

		b = "".toCharArray();
		for (int j = 0; j < b.length; ++j)
			b[j] ^= (char) (j % 5 == 0 ? 73 : (j % 5 == 1 ? 33 : (j % 5 == 2 ? 125
					: (j % 5 == 3 ? 26 : 116))));
		strings[i++] = new String(b).intern();

		b = "".toCharArray();
		for (int j = 0; j < b.length; ++j)
			b[j] ^= (char) (j % 5 == 0 ? 73 : (j % 5 == 1 ? 33 : (j % 5 == 2 ? 125
					: (j % 5 == 3 ? 26 : 116))));
		strings[i++] = new String(b).intern();

		b = "".toCharArray();
		for (int j = 0; j < b.length; ++j)
			b[j] ^= (char) (j % 5 == 0 ? 73 : (j % 5 == 1 ? 33 : (j % 5 == 2 ? 125
					: (j % 5 == 3 ? 26 : 116))));
		strings[i++] = new String(b).intern();

		b = "".toCharArray();
		for (int j = 0; j < b.length; ++j)
			b[j] ^= (char) (j % 5 == 0 ? 73 : (j % 5 == 1 ? 33 : (j % 5 == 2 ? 125
					: (j % 5 == 3 ? 26 : 116))));
		strings[i++] = new String(b).intern();
	}

}
