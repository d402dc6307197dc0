/*
 * Groups several undoable edits on one ClcObject so they undo and redo as a unit under one name.
 * It records whether any added edit refused undo. For permission checks it merges the permissions
 * and permission seekers of its ClcUndoableEdit children. Undo and redo run inside an event block
 * on the object. They do not check permissions themselves; that is done in checkUndoAllowed and
 * checkRedoAllowed.
 */
package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import java.util.Vector;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

final class ClcCompoundEdit extends CompoundEdit
        implements PermissionCheckableUndoableEdit {

    private static final long serialVersionUID = 1L;
    private ClcObject object;
    private String name;
    /**
     * Cleared once any added edit reports it cannot be undone, and never set back to true.
     */
    private boolean canUndo = true;

    public ClcCompoundEdit(ClcObject object, String name) {
        this.object = object;
        this.name = name;
    }

    /**
     * Returns the inherited edits vector itself, not a copy, so changes made through it alter this
     * compound edit.
     */
    public Vector<UndoableEdit> getEdits() {
        return this.edits;
    }

    @Override
    public String getUndoPresentationName() {
        // A fixed label prefix followed by the name given at construction.
        return labels[1]+this.name;
    }

    @Override
    public String getRedoPresentationName() {
        return labels[0]+this.name;
    }

    @Override
    public boolean addEdit(UndoableEdit edit) {
        // The flag is cleared even when super.addEdit rejects the edit, for example after end has
        // been called.
        if (!edit.canUndo()) {
            canUndo = false;
        }
        return super.addEdit(edit);
    }

    @Override
    public boolean canUndo() {
        return super.canUndo() && canUndo;
    }

    private Permissions collectPermissions(boolean undo) {

        // Starts from no permissions and unions in each ClcUndoableEdit child's undo or redo
        // permissions; children of other edit types add nothing.
        Permissions permissions = Permissions.NO_PERMISSIONS;
        for (UndoableEdit edit : edits) {
            if (edit instanceof ClcUndoableEdit) {
                ClcUndoableEdit clcEdit = (ClcUndoableEdit) edit;
                Permissions p = undo ? clcEdit.getPermissionsForUndo()
                        : clcEdit.getPermissionsForRedo();
                permissions = Permissions.union(permissions, p);
            }
        }

        return permissions;
    }

    private Object collectPermissionSeeker() {

        // Resolves to the one seeker shared by the children, or to this edit when they name
        // different seekers or none. Example: seekers A, null, A give A; seekers A, B give this.
        Object seeker = null;
        for (UndoableEdit edit : edits) {
            if (edit instanceof ClcUndoableEdit) {
                ClcUndoableEdit clcEdit = (ClcUndoableEdit) edit;

                Object currentSeeker = clcEdit.getPermissionSeeker();
                if (seeker == null) {
                    // Nothing collected yet
                    seeker = currentSeeker;
                } else if (currentSeeker != null && seeker != currentSeeker) {
                    // Different seekers
                    seeker = this;
                }
            }
        }

        // No seeker found, so this edit is the seeker
        if (seeker == null) {
            seeker = this;
        }

        return seeker;
    }

    @Override
    public void checkUndoAllowed() throws CannotUndoException {
        // A non-null reason means the merged permissions are denied on the object, and it becomes
        // an exception that blocks the undo.
        String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(
                this.object, this.collectPermissions(true),
                this.collectPermissionSeeker());

        if (reason != null) {
            throw new PermissionViolationCannotUndoException(reason);
        }
    }

    @Override
    public void checkRedoAllowed() throws CannotRedoException {
        String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(
                this.object, this.collectPermissions(false),
                this.collectPermissionSeeker());

        if (reason != null) {
            throw new ClcCannotRedoException(reason);
        }
    }

    @Override
    public void undo() throws CannotUndoException {
        // Runs the children's undos, in the order CompoundEdit uses, inside one event block on the
        // object.
        object.startEventBlock();
        super.undo();
        object.endEventBlock();
    }

    @Override
    public void redo() throws CannotRedoException {
        object.startEventBlock();
        super.redo();
        object.endEventBlock();
    }

    // Labels are stored masked; each character is XOR-ed with a five-step mask.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 42;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 47;
                    break;
                default:
                    mask = 107;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Index 0 prefixes the redo name and index 1 the undo name.
     */
    private static final String[] labels = {
            decode(""), decode("")
    };

}
