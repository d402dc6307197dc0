/*
 * Provides a sequence-list sort action whose subclasses supply only the ordering, as a
 * Permutation. The action adds itself to the sequence-list name action group, and setContext
 * enables it only while the list is small enough. On execution it asks for rearrange permission,
 * then calls rearrange, which sorts the list's basic-sequence view by the permutation inside an
 * undo and event block and posts a SequencePermutationEdit. That edit undoes by running rearrange
 * with the inverse permutation and redoes with the original one, both times without a history
 * entry.
 */
package com.zalvevio.plugins.editors.graphics.sequencelist.actions;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.editors.EditorThresholds;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.actions.AbstractSequenceTypeNameAction;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListPermutedEvent;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsUi;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

abstract class AbstractSortSequenceListAction extends AbstractSequenceTypeNameAction {

    private static final long serialVersionUID = 1L;

    /**
     * Called once per execution on the editor's current list, and the result drives both the sort
     * and the undo edit, so it must describe the list as it is at that moment.
     */
    abstract protected Permutation createPermutation(SequenceList sequenceList);

    private final String name;

    AbstractSortSequenceListAction(final String name) {
        // The display name is a fixed prefix from the string table followed by the name the
        // subclass passes in.
        this.name = strings[1] + name;
    }

    @Override
    public final void init(final WorkbenchManager manager) {
        super.init(manager);
        // Registering here is what makes the action appear in that group, so the superclass must
        // be initialised first.
        manager.getActionManager().findActionGroup(SequenceListNameActionGroup.ID).addAction(this);
    }

    @Override
    public final void setContext(final SequenceTypeEditor editor, final Sequence sequence) {
        super.setContext(editor, sequence);
        SequenceList sl = ((SequenceListEditor) editor).getSequenceList();
        // When controlFlag is nonzero, the enabled state and the message property are left as they
        // were.
        if (SequenceListSelectionActionGroup.controlFlag == 0) {
            // A list at or below the threshold enables the action and clears the message; with a
            // threshold of 1000, a list of 1000 sequences stays enabled, while 1001 disables it
            // and sets a message that includes the threshold.
            if (EditorThresholds.TOO_MANY_CHILDREN >= sl.size()) {
                putValue(strings[5], null);
                setEnabled(true);
                return;
            }
            putValue(strings[5], strings[4] + EditorThresholds.TOO_MANY_CHILDREN + strings[6]);
            setEnabled(false);
        }
    }

    protected final void execute(final ActionEvent e) {
        SequenceList list = ((SequenceListEditor) editor).getSequenceList();
        
        SequenceList sequenceList = list;
        if (SequenceListSelectionActionGroup.controlFlag == 0) {
            // If permission is declined or not granted, the action ends without touching the list.
            if (!PermissionToolsUi.seekPermission(sequenceList, Permissions.SEQUENCE_LIST_REARRANGE_SEQUENCES, list, manager.getMainFrame())) return;
            sequenceList = list;
        }
        // The permutation is computed from the list before anything is rearranged, and only this
        // user-started path attaches a history entry.
        rearrange(sequenceList, createPermutation(list), new HistoryEntry(strings[3], manager));
    }

    private static void rearrange(final SequenceList sl, final Permutation perm, final HistoryEntry action) {
		try {
			sl.startUndoAndEventBlock(strings[2]);
		    final IoList list = sl.asIoListofBasicSequences();
		    try {
		        // The comparator is derived from the permutation, so sorting yields the order the
		        // permutation describes.
		        list.sort(PermutationTools.getComparator(list, perm), null);
		    } catch (InterruptedException e) {
		        // An interruption is turned into an unchecked error so that it propagates through
		        // the catch below.
		        throw new AssertionError(e);
		    }
		    
		    // Because the edit is posted inside the block opened above, it belongs to that single
		    // undo step.
		    sl.postEdit(new SequencePermutationEdit(sl, perm));
		    if (SequenceListSelectionActionGroup.controlFlag != 0) return;
		    // Undo and redo pass null here, so replaying an edit never adds history.
		    if (action != null) {
		        sl.addHistory(action);
		    }
		    sl.setDirty(true);
		    // Listeners are told about the new order only after the list has been marked dirty.
		    sl.fireEvent(new SequenceListPermutedEvent(sl));
		    sl.endUndoAndEventBlock();
		} catch (Throwable t) {
			// The throw keyword only satisfies the compiler, because rethrow itself throws the
			// original throwable.
			throw rethrow(t);
		}
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class SequencePermutationEdit extends ClcUndoableEdit {
        private static final long serialVersionUID = 4146268123045333494L;

        private final Permutation permutation;

        protected void performRedo() throws CannotRedoException {
            // Redo reapplies the stored permutation to the list this edit was created for.
            rearrange((SequenceList)getObject(), permutation, null);
        }

        protected void performUndo() throws CannotUndoException {
            // Undo applies the inverse, which restores the order that existed before the edit.
            rearrange((SequenceList)getObject(), permutation.getInverse(), null);
        }

        SequencePermutationEdit(final SequenceList obj, final Permutation permutation) {
            super(obj);
            this.permutation = permutation;
        }

        protected Permissions getPermissionsForRedo() {
            return Permissions.SEQUENCE_LIST_REARRANGE_SEQUENCES;
        }

        protected Permissions getPermissionsForUndo() {
            return Permissions.SEQUENCE_LIST_REARRANGE_SEQUENCES;
        }
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final double getVersion() {
        return 1.0;
    }

    /**
     * Filled once by the static initializer, and every use in the class reads it by fixed index.
     */
    private static final String[] strings;
    
    // Decodes the encoded string table by XOR-ing each character with a repeating key.
    static {
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] array = encoded[index].toCharArray();
            for (int pos = 0; pos < array.length; pos++) {
                int key;
                // The key repeats every five characters, so position 7 uses the same key as
                // position 2.
                switch (pos % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 122;
                        break;
                }
                array[pos] = (char) (array[pos] ^ key);
            }
            // Interning lets equal decoded strings share one instance.
            decoded[index] = new String(array).intern();
        }
        strings = decoded;
    }
}
