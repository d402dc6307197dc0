/*
 * Removes the selected sequence from the alignment shown in an AlignmentEditor and is registered
 * in the alignment name action group. setContext disables the action when the alignment holds only
 * one sequence or the sequence has a positive usage, and stores a reason under a fixed property
 * key. It clears that property when the action is enabled. execute asks for delete permission and
 * records the sequence name in a history entry. It removes the sequence inside one undo and event
 * block.
 */
package com.zalvevio.plugins.editors.graphics.alignment.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AlignmentEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

public class RemoveAlignmentSequenceAction extends AbstractSequenceTypeNameAction {

    private static final long serialVersionUID = 2727247344922185751L;

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        manager.getActionManager().findActionGroup(AlignmentNameActionGroup.ID).addAction(this);
    }

    @Override
    public void setContext(SequenceTypeEditor editor, Sequence sequence) {
        super.setContext(editor, sequence);
        // The editor is cast without a check, so any non-alignment editor here throws
        // ClassCastException.
        Alignment a = ((AlignmentEditor) editor).getAlignment();
        // Removing the last sequence is refused. For example, a count of 1 disables the action
        // with reason entry 0.
        if (a.getSequenceCount() == 1) {
            setEnabled(false);
            putValue(lookupStrings[2], lookupStrings[0]);
        }
        else if (0 < sequence.getUsage()) {
            setEnabled(false);
            putValue(lookupStrings[2], lookupStrings[1]);
        }
        else {
            setEnabled(true);
            // Clearing the property keeps an earlier disable reason from showing on a reused
            // action.
            putValue(lookupStrings[2], null);
        }
    }

    @Override
    public String getName() {
        return lookupStrings[7];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return lookupStrings[9];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 30;
    }

    protected void execute(ActionEvent event) {
        Alignment alignment = ((AlignmentEditor) editor).getAlignment();
        // If permission is refused, the method returns before any history entry or undo block is
        // created.
        if (!PermissionToolsUi.seekPermission(alignment, Permissions.ALIGNMENT_DELETE_SEQUENCES, sequence,
                manager.getMainFrame())) {
            return;
        }
        HistoryEntry h = new HistoryEntry(lookupStrings[5], manager);
        h.addParameterEntry(lookupStrings[4], sequence.getName());
        // History and removal share one undo and event block, so a single undo reverts both.
        alignment.startUndoAndEventBlock(lookupStrings[3]);
        alignment.addHistory(h);
        // The sequence's index is looked up at removal time rather than cached when the context
        // was set.
        alignment.removeSequence(alignment.getSequenceNumber(sequence));
        alignment.endUndoAndEventBlock();
    }

    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(lookupStrings[8]);
    }

    private static final String[] lookupStrings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Reverses the XOR encoding of the stored string literals.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
