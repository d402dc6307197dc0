/*
 * Removes one chosen feature from a sequence and records its details in the sequence history. The
 * sequence, feature info and editor come from the inherited context, since this class declares no
 * fields of its own for them. execute checks the change-features permission, builds a history
 * entry from the feature's name, type, region and annotations, and then removes the feature. The
 * removal and the history entry are made inside one undo and event block on the editor's object.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.plugins.editors.graphics.alignment.actions.AlignmentFeatureActionGroup;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListFeatureActionGroup;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeFeatureAction;
import com.zalvevio.api.free.datatypes.ClcKeyValue;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * An action to remove SequenceFeatures from a Sequence.
 *
 */
public class RemoveSequenceFeatureAction extends AbstractSequenceTypeFeatureAction {

	private static final long serialVersionUID = 3611527880699775817L;

	/**
	 * Filled once at class load through decode, using a key cycle different from the remove-all
	 * action's; the methods read it by fixed index.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			lookupStrings[i] = decode(encoded[i]);
		}
	}

	// XOR-decodes an obfuscated lookup string
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init(WorkbenchManager manager) {
		super.init(manager);

		// Registers this instance in four action groups, including the alignment feature group.
		manager.getActionManager().findActionGroup(SequenceFeatureActionGroup.ID).addAction(this);
		manager.getActionManager().findActionGroup(SequenceListFeatureActionGroup.ID).addAction(this);

		manager.getActionManager().findActionGroup(AlignmentFeatureActionGroup.ID).addAction(this);
		
		manager.getActionManager().findActionGroup(SequenceClusterFeatureActionGroup.ID).addAction(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getPreferredMenuLocation() {
		return 20;
	}

	protected void execute(ActionEvent e) throws PersistenceException {
		// On refusal, execute returns before any history entry is built, so nothing changes.
		if (!PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_CHANGE_FEATURES, sequence, manager.getMainFrame())) {
					 return;
		}

		// The feature is read before removal so its details can still be recorded; featureInfo
		// must already hold the chosen feature.
		Feature feature = featureInfo.feature;
		HistoryEntry he = new HistoryEntry(lookupStrings[5], manager);
		// The name, type and region are stored first, then each annotation as one more parameter,
		// so the entry describes the removed feature in full.
		he.addParameterEntry(lookupStrings[6], feature.getName());
		he.addParameterEntry(lookupStrings[4], feature.getType());
		he.addParameterEntry(lookupStrings[8], feature.getRegion().toUserString());
		for(Iterator iter = feature.getAnnotationIterator(); iter.hasNext();) {
			ClcKeyValue anno = (ClcKeyValue)iter.next();
			// Annotation keys and values are stored through toString, whatever their types.
			he.addParameterEntry(anno.getKey().toString(), anno.getValue().toString());
		}

		// the removal and the history entry share one undo and event block of the object shown, which Edit > Undo takes back
		editor.getObject().startUndoAndEventBlock(lookupStrings[7]);
		// Runs inside the block, so the removal and the history entry are undone together.
		sequence.removeFeature(feature);
		sequence.addHistory(he);
		editor.getObject().endUndoAndEventBlock();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return lookupStrings[10];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getVersion() {
		return 1.0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getClassKey() {
		return lookupStrings[9];
	}

	@Override
	public ClcIcon createIcon() {
		// The icon is built from a lookup string, unlike the empty icon the remove-all action
		// returns.
		return new DefaultClcIcon(lookupStrings[11]);
	}
}
