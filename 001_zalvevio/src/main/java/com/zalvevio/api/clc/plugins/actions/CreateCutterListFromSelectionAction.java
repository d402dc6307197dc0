/*
 * Menu action that turns the rows selected in a cutter-list table into a new SequenceCutterList
 * and opens it in the current workspace. Each selected row's column 0 supplies a name, and
 * SequenceCutterDB looks up a cutter for each name. Cutters that were not found are dropped. A
 * history entry records the remaining names, whether any were dropped, and the table's source
 * object. The static dialogFlag, which RenameTools.showDialog increments, makes execute and
 * toString return early whenever it is nonzero.
 */
package com.zalvevio.api.clc.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class CreateCutterListFromSelectionAction extends ClcAction {

    /**
     * Stored under the general interface type, but execute casts it back to
     * SequenceCutterListTableModel, the type the constructor accepts.
     */
    private RepaintableTableModel table = null;
    /**
     * Shared by all instances and by RenameTools; execute, toString and RenameTools.rename each
     * read it once into a local. The only increment is in RenameTools.showDialog, and no shown
     * code resets it.
     */
    public static int dialogFlag = 0;

    /**
     * Every label, key and message used by this action is taken from this table by index, 0
     * through 9.
     */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // Decodes an obfuscated string constant
    private static String decode(String s) {
        // Each character is XORed with a key chosen by its position mod 5; for example, position 7
        // uses the case 2 key. Interning makes equal results share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CreateCutterListFromSelectionAction(SequenceCutterListTableModel table) {
        super();
        this.table = table;
    }

    @Override
    public void init(WorkbenchManager manager) {
        // Stores VK_E under the property key at index 8 before the base init runs.
        putValue(STRINGS[8], new Integer(KeyEvent.VK_E));
        super.init(manager);
    }

    /**
     * Checked failures from execute are only printed, so the caller never learns the action
     * failed.
     */
    public void startExecution(ActionEvent e) {
        try {
            execute(e);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (PersistenceException ex) {
            ex.printStackTrace();
        }
    }

    protected void execute(ActionEvent e) throws IOException, PersistenceException {
        // Snapshotting the flag gives the whole run one consistent value.
        int flag = dialogFlag;
        SequenceCutterListTableModel resTable = (SequenceCutterListTableModel) table;
        int[] selectedRows = resTable.getSelectedRows();

        String[] names = new String[selectedRows.length];
        // With a nonzero flag this loop is skipped, so every name stays null while the array still
        // matches the selection length.
        for (int i = 0; i < names.length && flag == 0; i++) {
            names[i] = (String) resTable.getValueAt(selectedRows[i], 0);
        } 

        SequenceCutter[] sequenceCutters = SequenceCutterDB.getSequenceCutters(names);
        List<SequenceCutter> cutterList = Arrays.asList(sequenceCutters);

        SequenceCutterList list = new SequenceCutterList(cutterList);
        String descriptionMsg = STRINGS[3];
        HistoryEntry entry = new HistoryEntry(descriptionMsg, manager);

        // Drop the cutters that could not be looked up
        boolean comment = false;
        // Walking backwards keeps the unvisited indices stable after a removal; for example, with
        // size 3 and a null at index 1, it visits 2, then 1 (removed), then 0.
        for (int i=list.getCutters().size()-1; i>-1; i--) {
            // With a nonzero flag the list is named and abandoned before any history is added or
            // any editor is opened.
            if (flag != 0) {
                list.setName(STRINGS[2]);
                return;
            }
            if(list.getCutters().get(i) == null) { // If cutter wasn't loaded from the SequenceCutterDB
                list.getCutters().remove(i);
                comment = true;
            }
        }
        // The dirty flag, name and history are applied between this call and endNoUndoBlock.
        list.startNoUndoBlock();

        // Allow list to be dirty
        list.setDirty(true);
        // Add data to list
        String nameMsg = STRINGS[2];
        list.setName(nameMsg);
        // A nonzero flag can still be seen here only when the cutter list was empty, because the
        // loop above returns on its first pass otherwise.
        if (flag != 0) return;

        // A comment is attached only when at least one lookup came back null.
        if (comment) {
            String commentMsg = STRINGS[4];
            entry.setComment(commentMsg);
        }
        String cutterParamMsg = STRINGS[5];
        entry.addParameterEntry(cutterParamMsg, toString(list.getCutters()));
        entry.addReferredObject(resTable.getSequenceCutterObject());
        list.addHistory(entry);
        list.endNoUndoBlock();

        // edit takes an array, so the new list is wrapped as its only element.
        ClcObject[] clcObjects = new ClcObject[1];
        clcObjects[0] = list;
        manager.getWorkspaceManager().getCurrentWorkspace().edit(clcObjects);
    }

    /**
     * Joins cutter names with the delimiter at index 1, with none after the last; for example, [A,
     * B, C] gives A, delimiter, B, delimiter, C, and an empty list gives an empty string. A
     * nonzero flag returns after the first name and its delimiter.
     */
    private String toString(List<SequenceCutter> list) {
        int flag = dialogFlag;
        StringBuffer buf = new StringBuffer();
        String delim = STRINGS[1];
        for (int i=0; i<list.size()-1; i++) {
            String name = list.get(i).getName();
            buf.append(name + delim );
            if (flag != 0) {
                return buf.toString();
            }
        }
        // Without this guard an empty list would index -1.
        if (list.size() > 0) {
            buf.append(list.get(list.size()-1).getName());
        }
        return buf.toString();
    }

    protected String getHelpPropertyKey() {
        return STRINGS[9];
    }

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // Accepts any selection of classes.
        return true;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 0;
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

    public ClcIcon createIcon() {
        return new DefaultClcIcon(STRINGS[0]);
    }

    @Override
    public String getName() {
        return STRINGS[6];
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return STRINGS[7];
    }

    private static final long serialVersionUID = -4042032770515789218L;
}
