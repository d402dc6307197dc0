/*
 * Provides the default table editor for one sequence cutter list, shown as the inherited table
 * view stacked above a row of two buttons. Initialization stores the first edited object as the
 * list that the buttons and undo edits act on. One button passes the table model's selection to a
 * create-from-selection action. The other opens a one-step restriction sites wizard and, if the
 * wizard yields cutters, replaces the list's cutters inside an undo block, with a history entry
 * naming every added and removed cutter. Rows can be exported by drag or copy, but no drop is
 * accepted, and all user-facing text comes from static arrays filled when the class loads.
 */
package com.zalvevio.plugins.editors;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.CutterListTableModel;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterListTableModel;
import com.zalvevio.api.clc.plugins.actions.CreateCutterListFromSelectionAction;
import com.zalvevio.api.clc.plugins.editors.table.GeneralTableEditor;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;
import com.zalvevio.api.free.framework.datatransfer.ClcDataFlavors;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.util.TableUtil;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.RestrictionSitesStepModel;
import com.zalvevio.plugins.actions.RestrictionSitesStepView1;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

public final class SequenceCutterTableEditor extends GeneralTableEditor {
    private JButton restrictionSitesButton = null;
    private JButton createListButton = null;
    /**
     * Read once in initEditorInstance, so a later rename of the object is not reflected here.
     */
    private String listName = null;
    /**
     * The same object as the first edited ClcObject; the wizard receives it as the original list,
     * and undo edits and history entries are written to it.
     */
    private SequenceCutterList cutterList = null;

    public void initEditorInstance(WorkbenchManager manager,
            ClcObject[] clcObjects, Workspace workspace) {
        // The superclass is set up first. Only element 0 is then read, so the array must be
        // non-empty, and the cast throws ClassCastException for any other object type.
        super.initEditorInstance(manager, clcObjects, workspace);
        listName = clcObjects[0].getName();
        cutterList = (SequenceCutterList) clcObjects[0];
    }

    public boolean isDefaultEditor() {
        return true;
    }

    public String getName() {
        return "";
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return strings[0];
    }

    /**
     * Uses exact class equality, so a subclass of SequenceCutterList is refused. A null array or
     * any length other than one also returns false.
     */
    public boolean canEdit(Class[] classes) {
        if ((classes != null) && (classes.length == 1)) {
            return SequenceCutterList.class.equals(classes[0]);
        }
        return false;
    }

    protected TransferHandler getTransferHandler() {
        return new PersistenceStructureTransferHandler() {
            private static final long serialVersionUID = 5575104627L;

            // Keeps the inherited actions but clears the MOVE bit when the selected rows cannot be
            // cut. For example, COPY_OR_MOVE (3) masked with ~MOVE (2) leaves COPY (1), so a drag
            // can only copy.
            public int getSourceActions(JComponent c) {
                int actions = super.getSourceActions(c);

                if ((actions & TransferHandler.MOVE) != 0) {
                    if (!canCutModelRows(getSelectedModelRows())) {
                        actions = actions & (~TransferHandler.MOVE);
                    }
                }
                return actions;
            }

            protected Transferable createTransferable(JComponent c) {
                return new Transferable() {
                    // Fetched once when the Transferable is built. The text form, by contrast, is
                    // regenerated from the table on each getTransferData call.
                    final PersistenceStructure[] structures = getPersistenceStructures();

                    public Object getTransferData(DataFlavor flavor)
                            throws UnsupportedFlavorException, IOException {
                        {
                            // Flavors are compared by identity, so an equal but distinct
                            // DataFlavor instance falls through to the UnsupportedFlavorException
                            // below.
                            if (flavor == ClcDataFlavors.PersistenceStructureFlavor) {
                                return structures;
                            } else if (flavor == DataFlavor.stringFlavor) {
                                // Produces tab-separated text from the current table contents.
                                return TableUtil.createSeparatedValuesString(
                                        table, "\t", true, true, true);
                            }
                        }
                        throw new UnsupportedFlavorException(flavor);
                    }

                    public DataFlavor[] getTransferDataFlavors() {
                        // The persistence flavor is offered only when the tabular supports import
                        // and export; otherwise only plain text is advertised.
                        if (clcTabular instanceof ClcImportExportTabular) {
                            return new DataFlavor[] {
                                    ClcDataFlavors.PersistenceStructureFlavor,
                                    DataFlavor.stringFlavor };
                        } else {
                            return new DataFlavor[] { DataFlavor.stringFlavor };
                        }
                    }

                    public boolean isDataFlavorSupported(DataFlavor flavor) {
                        if (clcTabular instanceof ClcImportExportTabular) {
                            if (ClcDataFlavors.PersistenceStructureFlavor == flavor) {
                                return true;
                            }
                            if (DataFlavor.stringFlavor == flavor) {
                                return true;
                            } else {
                                return false;
                            }
                        } else {
                            return DataFlavor.stringFlavor == flavor;
                        }
                    }
                };
            }

            // Reports every incoming flavor set as unacceptable.
            public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
                return false;
            }

            protected void doImport(PersistenceStructure[] objects) {
            }

            protected PersistenceStructure[] getPersistenceStructures() {
                return null;
            }
        };
    }

    protected JComponent createModelView() {
        // The inherited view is wrapped in the panel built below rather than replaced.
        final JComponent modelView = super.createModelView();
        // Any mouse press on the table enables the create-list button. The button starts disabled,
        // so it stays off until the user has clicked in the table.
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                createListButton.setEnabled(true);
            }
        });
        createListButton = new JButton(strings[3]);
        createListButton.setEnabled(false);
        createListButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The action runs only when the model reports a non-null selection.
                if (((SequenceCutterListTableModel) getTableModel())
                        .getSelectedRows() != null) {
                    CreateCutterListFromSelectionAction creatFromSelectionAction = new CreateCutterListFromSelectionAction(
                            (SequenceCutterListTableModel) getTableModel());
                    // The action is given the manager before it starts executing.
                    creatFromSelectionAction.init(manager);
                    creatFromSelectionAction.startExecution(e);
                }
            }

        });
        restrictionSitesButton = new JButton(strings[4]);
        restrictionSitesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                SequenceCutterList tempList = new SequenceCutterList(
                        ((CutterListTableModel) getTableModel())
                                .getAllCutters());
                tempList.setName(listName);
                RestrictionSitesStepModel p1Model = new RestrictionSitesStepModel(
                        getManager(), null, null, 3);
                p1Model.setView(new RestrictionSitesStepView1(p1Model));
                // Gives the wizard the live list, so the wizard step starts from the cutters the
                // list currently holds.
                p1Model.setOriginalList(cutterList);
                ClcWizardDialog dialog = new ClcWizardDialog(getManager()
                        .getMainFrame(),
                        new com.zalvevio.plugins.actions.wizards.restrictionsites.SequenceEditorWizardModel(
                                getManager(), null, p1Model,
                                restrictionSitesStrings[3],
                                restrictionSitesStrings[5]));
                dialog.setSingleStep(true);
                dialog.setSize(850, 530);
                dialog.setVisible(true);
                // The result is read as soon as setVisible returns. A null cutter list from the
                // model means there is nothing to apply, and the list is left untouched.
                if (p1Model.getCutters() != null) {
                    HistoryEntry historyEntry = new HistoryEntry(restrictionSitesStrings[2]);
                    // Opened before any change and closed after the table model update, so the
                    // history entry, posted edit, change event and model update all fall between
                    // the two calls.
                    cutterList.startUndoBlock(restrictionSitesStrings[1]);
                    List<SequenceCutter> oldCutters = cutterList.getCutters();
                    List<SequenceCutter> newCutters = p1Model.getCutters()
                            .getCutters();
                    // Cutters are matched by name only, in two nested passes. For example, with
                    // old {A, B} and new {B, C}, the first pass records A as removed and the
                    // second records C as added; B appears in neither.
                    boolean existing = false;
                    for (SequenceCutter old : oldCutters) {
                        existing = false;
                        for (SequenceCutter newnew : newCutters) {
                            if (newnew.getName().equals(old.getName())) {
                                existing = true;
                                break;
                            }
                        }
                        // Removed names go under one parameter key and added names, in the loop
                        // below, under another.
                        if (!existing)
                            historyEntry.addParameterEntry(restrictionSitesStrings[4],
                                    old.getName());
                    }
                    for (SequenceCutter newnew : newCutters) {
                        existing = false;
                        for (SequenceCutter old : oldCutters) {
                            if (newnew.getName().equals(old.getName())) {
                                existing = true;
                                break;
                            }
                        }
                        if (!existing)
                            historyEntry.addParameterEntry(restrictionSitesStrings[0],
                                    newnew.getName());
                    }
                    cutterList.addHistory(historyEntry);
                    // The edit keeps references to both lists, so undo can set the old one back on
                    // the table model and redo can restore the new one.
                    cutterList
                            .postEdit(new CutterListUndoableEdit(newCutters,
                                    oldCutters, cutterList));
                    cutterList
                            .fireEvent(new SequenceCutterList.CutterListChangedEvent(cutterList));
                    ((CutterListTableModel) getTableModel())
                            .setCutters(newCutters);
                    cutterList.endUndoBlock();
                    ((SequenceCutterListTableModel) getTableModel())
                            .fireTableDataChanged();
                }
            }

        });

        // BoxLayout along Y stacks children in the order they are added, so the table sits above
        // the buttons.
        JPanel modelPanel = new JPanel();
        modelPanel.setLayout(new BoxLayout(modelPanel, BoxLayout.Y_AXIS));
        modelPanel.add(modelView, strings[6]);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(createListButton, strings[2]);
        buttonPanel.add(restrictionSitesButton, strings[5]);
        modelPanel.add(buttonPanel, strings[1]);

        return modelPanel;
    }

    /**
     * Any non-empty selection may be deleted; an empty selection is refused.
     */
    protected boolean canDeleteModelRows(int[] modelRows) {
        return modelRows.length > 0;
    }

    /**
     * Rows cannot be added from the table itself; the wizard button is the route this editor
     * offers for adding cutters.
     */
    protected boolean canAddRows() {
        return false;
    }

    /** The enzyme list is no Tabular: its own table model is the table's */
    @Override
    protected RepaintableTableModel createTableModel() {
        // The cast requires clcTabular to be a SequenceCutterList.
        return (RepaintableTableModel) ((SequenceCutterList) clcTabular).getTableModel_2();
    }

    /**
     * Undoable edit that swaps the list's table model between the cutters before and after a
     * wizard change.
     */
    private class CutterListUndoableEdit extends ClcUndoableEdit {

        private static final long serialVersionUID = 9050353520874603617L;
        private List<SequenceCutter> newCutters = null;
        private List<SequenceCutter> oldCutters = null;
        private SequenceCutterList cutterList = null;

        /**
         * Redo is allowed under every permission.
         */
        @Override
        protected Permissions getPermissionsForRedo() {
            return Permissions.ALL_PERMISSIONS;
        }

        public CutterListUndoableEdit(List<SequenceCutter> newCutters,
                List<SequenceCutter> oldCutters, SequenceCutterList cutterList) {
            // Registers the cutter list with the base edit as the object being edited.
            super(cutterList);
            this.newCutters = newCutters;
            this.oldCutters = oldCutters;
            this.cutterList = cutterList;
        }

        /**
         * Restores the old cutters on the list's table model. Any exception is logged at SEVERE
         * and not rethrown.
         */
        protected void performUndo() {
            try {
                ((CutterListTableModel) this.cutterList.getTableModel_2())
                        .setCutters(oldCutters);
            } catch (Exception exception) {
                Logger.getLogger(undoEditStrings[2]).log(Level.SEVERE, undoEditStrings[3],
                        exception);
            }
        }

        /**
         * Reapplies the new cutters, with the same logging and no rethrow as undo, but it uses its
         * own logger name and message.
         */
        protected void performRedo() {
            try {
                ((CutterListTableModel) this.cutterList.getTableModel_2())
                        .setCutters(newCutters);
            } catch (Exception exception) {
                Logger.getLogger(undoEditStrings[1]).log(Level.SEVERE, undoEditStrings[0],
                        exception);
            }
        }
    }

    public static final String PLUGIN_GROUP;

    private static final String[] strings;

    /** Strings used by the restriction sites button action. */
    private static final String[] restrictionSitesStrings;

    /** Strings used by the cutter list undoable edit. */
    private static final String[] undoEditStrings;

    static {
        PLUGIN_GROUP = decode("", 103, 107, 14, 69, 77);

        // The array size matches the highest index used plus one; the editor reads indices 0 to 6.
        String[] decoded = new String[7];
        decoded[0] = decode("", 103, 107, 14, 69, 77);
        decoded[1] = decode("", 103, 107, 14, 69, 77);
        decoded[2] = decode("", 103, 107, 14, 69, 77);
        decoded[3] = decode("", 103, 107, 14, 69, 77);
        decoded[4] = decode("", 103, 107, 14, 69, 77);
        decoded[5] = decode("", 103, 107, 14, 69, 77);
        decoded[6] = decode("", 103, 107, 14, 69, 77);
        strings = decoded;

        // The restriction sites action reads indices 0 to 5.
        String[] actionDecoded = new String[6];
        actionDecoded[0] = decode("", 119, 87, 113, 20, 45);
        actionDecoded[1] = decode("", 119, 87, 113, 20, 45);
        actionDecoded[2] = decode("", 119, 87, 113, 20, 45);
        actionDecoded[3] = decode("", 119, 87, 113, 20, 45);
        actionDecoded[4] = decode("", 119, 87, 113, 20, 45);
        actionDecoded[5] = decode("", 119, 87, 113, 20, 45);
        restrictionSitesStrings = actionDecoded;

        // The undo edit reads indices 0 to 3; undo and redo each use two of them.
        String[] undoDecoded = new String[4];
        undoDecoded[0] = decode("", 9, 73, 4, 72, 81);
        undoDecoded[1] = decode("", 9, 73, 4, 72, 81);
        undoDecoded[2] = decode("", 9, 73, 4, 72, 81);
        undoDecoded[3] = decode("", 9, 73, 4, 72, 81);
        undoEditStrings = undoDecoded;
    }

    /**
     * XORs every character with a key cycling over five values.
     */
    private static String decode(String encoded, int key0, int key1,
            int key2, int key3, int key4) {
        // toCharArray returns a new array, so the XOR below never changes the argument string.
        char[] chars = encoded.toCharArray();
        int j = 0;
        // This guard is needed because a do-while always runs its body once, and on an empty array
        // chars[0] would throw.
        if (chars.length > 0) do {
            int key;
            // The key cycles with the index modulo 5. For example, index 7 uses key2 and index 5
            // wraps back to key0.
            switch (j % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            // XOR is its own inverse, so running the same keys over the result again gives back
            // the input.
            chars[j] = (char) (chars[j] ^ key);
            ++j;
        } while (j < chars.length);
        // Interning returns the canonical pooled instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }
}
