/*
 * Handles row transfer for the table editor. Selected rows are exported as ClcObjects built from
 * their elements. Incoming ClcObjects are imported into a ClcImportExportTabular. A move is
 * completed by deleting the source rows in exportDone, which reads and sets the deleteAfterExport
 * and hasExportedData flags on GeneralTableEditor.DeleteAfterTransferTransferable. An import that
 * accepts any objects runs inside one undo-and-event block with a single history entry naming each
 * added object.
 */
package com.zalvevio.api.clc.plugins.editors.table;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcImportExportTabular;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.framework.datatransfer.PersistenceStructureTransferHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class GeneralTableTransferHandler extends PersistenceStructureTransferHandler {
    private static final long serialVersionUID = 1122363737802062119L;
    final GeneralTableEditor editor;
    /**
     * Index 0 is prefixed to the exported copies' history before the tabular's name. Index 1 names
     * the import's undo block, index 2 heads the import history entry, and index 3 labels each
     * imported object's name parameter.
     */
    private static final String[] historyTexts = { decode(""), decode(""), decode(""), decode("") };

    GeneralTableTransferHandler(final GeneralTableEditor editor) {
        this.editor = editor;
    }

    // Literals are stored XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            final int key;
            // Same scheme as the other listeners, but with its own five key values, selected by
            // the character's position modulo 5.
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            ++i;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
    @Override
    public int getSourceActions(final JComponent c) {
        // Bit 0x2 is TransferHandler.MOVE. With flowFlag clear, MOVE is dropped when the selected
        // rows cannot be cut; for example, COPY_OR_MOVE (3) becomes 3 & ~2 = 1, which is COPY
        // only. With flowFlag set, every bit except MOVE is cleared.
        int actions = super.getSourceActions(c);
        if (!GeneralTableEditor.flowFlag) {
            if ((actions & 0x2) != 0x0 && !this.editor.canCutModelRows(this.editor.getSelectedModelRows())) {
                // 0xFFFFFFFD is ~2, so only the MOVE bit is cleared and any other granted actions
                // are kept.
                actions &= 0xFFFFFFFD;
            }
        } else {
            actions &= 0x2;
        }
        return actions;
    }
    
    @Override
    protected void exportDone(final JComponent source, final Transferable data, final int action) {
        if (GeneralTableEditor.flowFlag) {
            // Action 0 is NONE, meaning nothing was transferred.
            if (action == 0) {
                return;
            }
        } else if (action != 2 || !(data instanceof GeneralTableEditor.DeleteAfterTransferTransferable)) {
            return;
        }
        final GeneralTableEditor.DeleteAfterTransferTransferable delData = (GeneralTableEditor.DeleteAfterTransferTransferable)data;
        boolean skip = delData.deleteAfterExport;
        if (!GeneralTableEditor.flowFlag) {
            // Rows are deleted only after the transferable has been marked for deletion and has
            // actually exported its data. The flag is then reset, so a second exportDone call
            // deletes nothing.
            if (delData.deleteAfterExport && delData.hasExportedData) {
                this.editor.deleteModelRows(this.editor.getSelectedModelRows());
                delData.deleteAfterExport = false;
                return;
            }
            skip = delData.hasExportedData;
        }
        // When no data has been exported yet, the transferable is marked deleteAfterExport, so a
        // later exportDone call that finds exported data deletes the rows. If data was already
        // exported without the mark, nothing changes.
        if (!skip) {
            delData.deleteAfterExport = true;
        }
    }
    
    @Override
    protected Transferable createTransferable(final JComponent c) {
        return new GeneralTableRowsTransferable(this);
    }
    
    @Override
    public boolean canImport(final JComponent comp, final DataFlavor[] transferFlavors) {
        // canAddRows gates everything; the superclass flavor check runs only when rows may be
        // added.
        boolean areFlavorsOK = this.editor.canAddRows();
        if (!GeneralTableEditor.flowFlag && areFlavorsOK) {
            areFlavorsOK = super.canImport(comp, transferFlavors);
        }
        return areFlavorsOK;
    }
    
    protected void doImport(final PersistenceStructure[] pss) {
        if (GeneralTableEditor.flowFlag || this.editor.clcTabular instanceof ClcImportExportTabular) {
            // The permission needed to add is read once. NO_PERMISSIONS skips the permission check
            // for every object.
            final Permissions perm = ((ClcImportExportTabular)this.editor.clcTabular).getNecessaryPermissionsToAdd();
            final List<ClcObject> clcObjects = new ArrayList<ClcObject>();
            for (int i = 0; i < pss.length; ++i) {
                final Object obj = pss[i].getObject();
                if (GeneralTableEditor.flowFlag) {
                    break;
                }
                // Elements that are not ClcObjects, or that the tabular refuses, are skipped
                // without notice. For accepted ones, the result of createObject is added rather
                // than the incoming instance.
                if (obj instanceof ClcObject && ((ClcImportExportTabular)this.editor.clcTabular).canImport((ClcObject)obj)) {
                    if (perm != Permissions.NO_PERMISSIONS) {
                        // The permission check runs again for each accepted object, so some
                        // objects may be added and others left out.
                        if (PermissionToolsBasic.isAllowedIfWillNotify(this.editor.clcTabular, perm, this)) {
                            clcObjects.add(((ClcObject)obj).createObject());
                        }
                    } else {
                        clcObjects.add(((ClcObject)obj).createObject());
                    }
                }
            }
            // When no object was accepted, no undo block is opened and no history is written.
            if (!clcObjects.isEmpty()) {
                // startUndoAndEventBlock must stay paired with endUndoAndEventBlock below, so that
                // the add and its history entry share one block.
                this.editor.clcTabular.startUndoAndEventBlock(historyTexts[1]);
                ((ClcImportExportTabular)this.editor.clcTabular).addClcObjects(clcObjects);
                final HistoryEntry historyEntry = new HistoryEntry(historyTexts[2], this.editor.manager);
                for (final ClcObject clcObject : clcObjects) {
                    historyEntry.addParameterEntry(historyTexts[3], clcObject.getName());
                    if (GeneralTableEditor.flowFlag) {
                        break;
                    }
                }
                this.editor.clcTabular.addHistory(historyEntry);
                this.editor.clcTabular.endUndoAndEventBlock();
            }
        }
    }
    
    protected PersistenceStructure[] getPersistenceStructures() {
        // Returns null for tabulars without import/export support, and callers must handle that.
        if (!GeneralTableEditor.flowFlag && !(this.editor.clcTabular instanceof ClcImportExportTabular)) {
            return null;
        }
        final int[] rows = this.editor.getSelectedModelRows();
        // The array is indexed by position in the selection, not by row number; for example,
        // selected rows {4, 7} fill slots 0 and 1. A slot stays null when its element is not a
        // ClcObject.
        final ClcObject[] persistenceStructures = new ClcObject[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            final Object element = ((ClcImportExportTabular)this.editor.clcTabular).getElmAt(rows[i]);
            if (GeneralTableEditor.flowFlag) {
                break;
            }
            if (element != null && element instanceof ClcObject) {
                persistenceStructures[i] = ((ClcObject)element).createObject();
                // Each copy is marked dirty and given a history entry that refers back to the
                // source tabular; both steps run inside a no-undo block.
                persistenceStructures[i].startNoUndoBlock();
                persistenceStructures[i].setDirty(true);
                final HistoryEntry he = new HistoryEntry(historyTexts[0] + this.editor.clcTabular.getName(), this.editor.manager);
                he.addReferredObject(this.editor.clcTabular);
                persistenceStructures[i].addHistory(he);
                persistenceStructures[i].endNoUndoBlock();
            }
        }
        return persistenceStructures;
    }
}
