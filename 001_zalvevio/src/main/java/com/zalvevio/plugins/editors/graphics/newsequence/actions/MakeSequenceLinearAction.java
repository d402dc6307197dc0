/*
 * Adds a workbench action that turns a circular nucleotide sequence back into a linear one, listed
 * in both single-sequence and sequence-list editors. setContext shows it only for nucleotide
 * sequences and enables it only when the sequence is circular, storing a message when it is
 * disabled. execute asks for the circularity permission, then flips the flag and records a history
 * entry inside one undo and event block, nested in a list undo block when a list editor is active.
 * No symbols or features are changed.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.plugins.editors.graphics.sequencelist.actions.SequenceListNameActionGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

/**
 * Make a {@link Sequence} linear.
 */
public class MakeSequenceLinearAction extends AbstractSequenceTypeNameAction {

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Same dual registration as the circular action, so one instance serves both editor kinds.
        manager.getActionManager().findActionGroup(SequenceTypeNameActionGroup.ID).addAction(this);
        manager.getActionManager().findActionGroup(SequenceListNameActionGroup.ID).addAction(this);
    }


    @Override
    public void setContext(SequenceTypeEditor sequenceTypeEditor, Sequence sequence) {
       super.setContext(sequenceTypeEditor, sequence);
       setVisible(sequence instanceof NucleotideSequence);
       // Enablement is the mirror of the circular action: only a sequence that is not linear can
       // be made linear.
       setEnabled(!sequence.isLinear());
       // A disabled state stores message 2 under the stringTable[3] key; the enabled state clears
       // it to an empty string.
       if (!isEnabled())
           putValue(stringTable[3], stringTable[2]);
       else
           putValue(stringTable[3], "");
    }


    @Override
    public double getVersion() {
        return 1.0d;
    }


    @Override
    public int getPreferredMenuLocation() {
        // Menu position value; the circular action uses 48.
        return 50;
    }


    protected void execute(ActionEvent event) {
        // Returning on refusal happens before any undo block is opened, so nothing needs closing.
        if (!PermissionToolsUi.seekPermission(sequence, Permissions.SEQUENCE_CHANGE_CIRCULARITY, sequence, manager.getMainFrame()))
            return;
        // in a list view the change is an edit of the list, undone there
        SequenceList list = editor instanceof SequenceListEditor ? ((SequenceListEditor) editor).getSequenceList() : null;
        if (list != null)
            list.startUndoBlock("");
        // Opens the block that the end call below closes; the flag change and history entry undo
        // as one step.
        sequence.startUndoAndEventBlock(stringTable[4]);
        // Only the circularity flag changes; unlike closing, no overhang check or symbol edit is
        // needed.
        sequence.setLinear(true);
        HistoryEntry historyEntry = new HistoryEntry(stringTable[5], manager);
        sequence.addHistory(historyEntry);
        sequence.endUndoAndEventBlock();
        if (list != null)
            list.endUndoBlock();
    }

    /**
     * Get the name of the command
     */

    @Override
    public String getName() {
        return stringTable[1];
    }


    @Override
    public String getClassKey() {
        return stringTable[0];
    }


    @Override
    public ClcIcon createIcon() {
        return new DefaultClcIcon(stringTable[7]);
    }

    private static final long serialVersionUID = 9044230856329785960L;
    private static final String[] stringTable;

    // Decodes the string table by XOR-ing each character with a rotating key.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        stringTable = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // Each character is XOR-ed with one of five keys by position, e.g. position 9
                // gives 9 % 5 = 4 and key 105.
                switch (position % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 63;
                        break;
                    case 3:
                        key = 71;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning lets equal entries share one String instance.
            stringTable[index] = new String(chars).intern();
        }
    }


}
