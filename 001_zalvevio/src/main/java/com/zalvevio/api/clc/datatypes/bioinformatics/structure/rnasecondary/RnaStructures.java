/*
 * Holds the list of RNA secondary structures attached to a sequence, plus a transient index of the
 * selected one. Each mutation follows the same sequence of steps: open an undo/event block on the
 * sequence, copy the old list, change the live list, post a ChangeEdit holding the copy, fire a
 * structures-changed event, reset the selection, mark the sequence dirty and close the block.
 * While any structure exists, residue changes and insertions or deletions are reported as denied,
 * warned and notified. When residues are replaced or the sequence is reversed, every structure is
 * cleared as an undoable edit. Serialization goes through RnaStructuresValue.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.CloneableAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.rnasecondary.RnaStructureAnnotationTools;
import com.zalvevio.api.free.datatypes.framework.permission.NotifyResiduesReplacedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.NotifySequenceReversedPermissionController;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.structure.rnasecondary.RnaStructuresValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.undo.CannotRedoException;

public final class RnaStructures implements Replaceable, CloneableAnnotation, SizeEstimateable, NotifyResiduesReplacedPermissionController, NotifySequenceReversedPermissionController {

    private static final long serialVersionUID = 3193760182511703719L;
    /**
     * Decoded once at class load; these are the undo block names, the delete error prefix, the
     * toString header and line prefix, and the permission reason.
     */
    private static final String texts[] = new String[]
            {
                    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
            };
    private List<RnaStructure> structures;
    /**
     * Not serialized, so it is recomputed by resetTransientData after restoreState. A value of -1
     * means nothing is selected.
     */
    private transient int selectedStructureIndex;

    // Removes the XOR mask from the stored text literals
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static RnaStructures getStructures(Sequence seq) {
        // Any annotation value that is not an RnaStructures, including none, yields null.
        Object value = RnaStructureAnnotationTools.getStructures(seq);
        if(value instanceof RnaStructures) {
            return (RnaStructures) value;
        } else {
            return null;
        }
    }

    public static void setStructures(Sequence seq, RnaStructures structures) {
        RnaStructureAnnotationTools.setStructures(seq, structures);
    }

    public RnaStructures(RnaStructure structure) {
        // A null structure leaves the list empty, and the selection is then -1.
        structures = new ArrayList<RnaStructure>(1);
        if (RnaStructure.flagState == 0) {
            if (structure != null) {
                structures.add(structure);
            }
            resetTransientData();
        }
    }

    public RnaStructures(List<RnaStructure> structures) {
        // Copies the caller's list, so later changes to that list do not reach this object.
        this.structures = new ArrayList<RnaStructure>(structures);
        resetTransientData();
    }

    @Override
    public int getEstimatedSizeInBytes() {
        int i = RnaStructure.flagState;
        // Starts from the size of one object and adds the estimates reported by the structures.
        int size = SizeEstimateable.SizeUnit.OBJECTS.toBytes(1);
        int j = 0;
        int l = structures.size();
        while (j < l) {
            size += structures.get(j).getEstimatedSizeInBytes();
            if (i != 0) {
                break;
            }
            j++;
        }
        return size;
    }

    public int getStructureCount() {
        return structures.size();
    }

    public RnaStructure getStructure(int index) {
        return structures.get(index);
    }

    public RnaStructure getStructureById(String id) {
        int i = RnaStructure.flagState;
        int j = 0;
        int l = structures.size();
        while (j < l) {
            RnaStructure structure = structures.get(j);
            if (i != 0) {
                break;
            }
            // Only the first structure with a matching ID is returned; null means no match.
            if (structure.getID().equals(id)) {
                return structure;
            }
            j++;
        }
        return null;
    }

    public String getIdOfSelectedStructure() {
        RnaStructure selectedStructure = getSelectedStructure();
        // Returns null when nothing is selected instead of failing on the -1 index.
        return (RnaStructure.flagState == 0 && selectedStructure == null) ? null : selectedStructure.getID();
    }

    public int indexOf(RnaStructure structure) {
        return structures.indexOf(structure);
    }

    /**
     * Returns the currently selected structure.
     * In case of no selected structure, {@code null} is returned.
     */
    public RnaStructure getSelectedStructure() {
        // An index other than -1 goes to List.get, which throws if the stored index is out of
        // range. setSelectedStructureIndex does not check the index it stores.
        return (RnaStructure.flagState == 0 && selectedStructureIndex == -1) ? null : getStructure(selectedStructureIndex);
    }

    public int getSelectedStructureIndex() {
        return selectedStructureIndex;
    }

    public void setSelectedStructure(Sequence sequence, RnaStructure structure) {
        // A structure that is not in the list gives index -1, which clears the selection.
        setSelectedStructureIndex(sequence, indexOf(structure));
    }

    /**
     * Sets the selected structure index.
     */
    public void setSelectedStructureIndex(Sequence sequence, int index) {
        this.selectedStructureIndex = index;
        // The index is stored before the event fires, so listeners read the new selection. The
        // change is not recorded for undo and does not mark the sequence dirty.
        sequence.fireEvent(new RnaStructureSelectionChangedEvent(sequence));
    }

    public void addAll(Sequence sequence, List<RnaStructure> s) {
        sequence.startUndoAndEventBlock(texts[0]);
        // The copy must be taken before the live list changes, because ChangeEdit swaps it back in
        // on undo.
        List<RnaStructure> oldStructures = new ArrayList<RnaStructure>(structures);
        this.structures.addAll(s);
        sequence.postEdit(new ChangeEdit(sequence, oldStructures));
        RnaStructureAnnotationTools.fireStructuresChangedEvent(sequence);
        // After any change the selection returns to the first structure, or to -1 if the list is
        // empty.
        resetTransientData();
        sequence.setDirty(true);
        sequence.endUndoAndEventBlock();
    }

    /**
     * Delete the given structure.
     *
     * @throws IllegalArgumentException
     * @param sequence The sequence.
     * @param structure The structure to delete.
     */
    public void delete(Sequence sequence, RnaStructure structure) {
        // Identity follows RnaStructure.equals through List.indexOf.
        int index = structures.indexOf(structure);
        if(RnaStructure.flagState == 0) {
            if (index < 0) {
                // The structure's string form is appended to the message. The check runs before
                // the undo block opens, so a failed delete leaves no open block.
                throw new IllegalArgumentException(texts[1] + structure);
            }
            sequence.startUndoAndEventBlock(texts[2]);
        }
        List<RnaStructure> oldStructures = new ArrayList<RnaStructure>(structures);
        this.structures.remove(index);
        sequence.postEdit(new ChangeEdit(sequence, oldStructures));
        RnaStructureAnnotationTools.fireStructuresChangedEvent(sequence);
        resetTransientData();
        sequence.setDirty(true);
        sequence.endUndoAndEventBlock();
    }

    /**
     * Delete all structures.
     *
     * @param seq The sequence.
     */
    public void deleteAll(Sequence seq) {
        seq.startUndoAndEventBlock(texts[6]);
        List<RnaStructure> oldStructures = new ArrayList<RnaStructure>(structures);
        this.structures.clear();
        seq.postEdit(new ChangeEdit(seq, oldStructures));
        RnaStructureAnnotationTools.fireStructuresChangedEvent(seq);
        resetTransientData();
        seq.setDirty(true);
        seq.endUndoAndEventBlock();
    }

    public List<RnaStructure> getStructures() {
        // A read-only view of the list that is live at call time. After an undo or redo swaps in
        // another list, an earlier view still shows the list it was created on.
        return Collections.unmodifiableList(this.structures);
    }

    @Override
    public String toString() {
        int i = RnaStructure.flagState;
        StringBuffer strbuf = new StringBuffer(texts[3]);
        int j = 0;
        int i1 = structures.size();
        while (j < i1) {
            // Each structure is written on its own line after the line prefix, below the header
            // text.
            strbuf.append(texts[4]).append(structures.get(j)).append('\n');
            if (i != 0) {
                break;
            }
            j++;
        }
        strbuf.append("");
        return strbuf.toString();
    }

    @Deprecated
    public RnaStructures() {
    }

    @Deprecated
    public void restoreState(Object oldState) throws ObjectStreamException {
        RnaStructuresValue value = (RnaStructuresValue) oldState;
        // Adopts the stored list directly rather than copying it.
        this.structures = value.structures;
        resetTransientData();
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        RnaStructuresValue replacement = new RnaStructuresValue();
        // The replacement shares this object's list instead of a copy.
        replacement.structures = this.structures;
        return replacement;
    }

    @Override
    public void notifyResiduesReplaced(ClcObject source, byte[] oldBytes, int offset, int length) {
        int i = RnaStructure.flagState;
        if (i == 0) {
            if (source != null) {
                // A copy is posted before clearing so that an undo can bring the structures back.
                // With a null source the list is still cleared, but no edit is posted and no event
                // is fired.
                source.postEdit(new ChangeEdit(source, new ArrayList<RnaStructure>(structures)));
            }
            structures.clear();
            resetTransientData();
            if (source == null) {
                return;
            }
        }
        RnaStructureAnnotationTools.fireStructuresChangedEvent(source);
    }

    public Permissions getDeniedPermissions(ClcObject source, Object user) {
        // With at least one structure present, both residue edits and insertions or deletions are
        // denied; an empty list denies nothing.
        if (structures.size() > 0)
            return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
        else
            return Permissions.NO_PERMISSIONS;
    }

    @Override
    public Permissions getNotifyPermissions(ClcObject source, Object user) {
        if (structures.size() > 0)
            return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
        else
            return Permissions.NO_PERMISSIONS;
    }

    public String getReason() {
        // The reason text reported together with the permission results.
        return texts[5];
    }

    public Permissions getReservedPermissions(ClcObject source, Object user) {
        // Nothing is reserved, whatever the list holds.
        return Permissions.NO_PERMISSIONS;
    }

    public Permissions getWarnPermissions(ClcObject source, Object user) {
        if (structures.size() > 0)
            return Permissions.union(Permissions.SEQUENCE_CHANGE_RESIDUES, Permissions.SEQUENCE_INSERT_DELETE_RESIDUES);
        else
            return Permissions.NO_PERMISSIONS;
    }

    @Override
    public void notifySequenceReversed(ClcObject source) {
        int i = RnaStructure.flagState;
        if (i == 0) {
            if (source != null) {
                // Handles reversal like residue replacement: it posts an undoable copy, clears the
                // structures, and fires an event only when a source is given.
                source.postEdit(new ChangeEdit(source, new ArrayList<RnaStructure>(structures)));
            }
            structures.clear();
            resetTransientData();
            if (source == null) {
                return;
            }
        }
        RnaStructureAnnotationTools.fireStructuresChangedEvent(source);
    }

    private void resetTransientData() {
        // min(size - 1, 0) gives -1 for an empty list and 0 otherwise; for example, 3 structures
        // give min(2, 0) = 0.
        this.selectedStructureIndex = Math.min(structures.size() - 1, 0);
    }

    @Override
    public Object clone() {
        int i = RnaStructure.flagState;
        List<RnaStructure> clonedStructures = new ArrayList<RnaStructure>(structures.size());
        int j = 0;
        int k = structures.size();
        do {
            if (j >= k) {
                break;
            }
            // Clones each structure so the copy shares no structure objects with this one. The new
            // instance starts with the first structure selected, not the current selection.
            clonedStructures.add((RnaStructure) structures.get(j).clone());
            j++;
            if (i != 0) {
                break;
            }
        } while (true);
        return new RnaStructures(clonedStructures);
    }

    private class ChangeEdit extends ClcUndoableEdit {

        private static final long serialVersionUID = 5812571642896320149L;
        /**
         * The list to swap in on the next undo or redo. After each swap it holds the list that was
         * displaced.
         */
        private List<RnaStructure> oldStructures;

        public ChangeEdit(ClcObject object, List<RnaStructure> oldStructures) {
            super(object);
            this.oldStructures = oldStructures;
        }

        protected void performRedo() throws CannotRedoException {
            // Undo and redo are the same swap, so calling them alternately moves between the two
            // lists.
            performUndo();
        }

        protected void performUndo() throws CannotRedoException {
            List<RnaStructure> tmp = oldStructures;
            oldStructures = RnaStructures.this.structures;
            RnaStructures.this.structures = tmp;
            // Resets the selection and fires the change event after the swap, so listeners and the
            // selected index match the restored list.
            RnaStructures.this.resetTransientData();
            RnaStructureAnnotationTools.fireStructuresChangedEvent(getObject());
        }
    }
}
