package com.zalvevio.api.free.datatypes;

import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Abstract superclass for changes to ClcObjects to support undo and redo
 * operations. All changes to ClcObjects should be recorded using an
 * undoable edit, otherwise undo/redo will not work.
 */
public abstract class ClcUndoableEdit extends AbstractUndoableEdit implements OldDirtySettableEdit, PermissionCheckableUndoableEdit {
  private static final long serialVersionUID = 7725391933937425098L;

  private ClcObject object;
  
  private boolean oldDirty;

  public ClcUndoableEdit(ClcObject o) {
    this.object = o;
    this.oldDirty = object.isDirty();
  }
  
  /** {@inheritDoc} */
  public void setOldDirty(boolean old) {
    this.oldDirty = old;
  }
  
  /**
   * Modifies the ClcObject by undoing this edit. ClcObjects should not be changed
   * as part of undo/redo unless the changes are non-persistent and 
   * was not made as part of the action which causes the undo edit to be added.
   * 
   * This method temporarily stops undo recording on the edited object and shouldn't
   * be overridden.
   * 
   * In the current implementation this edit remains unchanged.
   * 
   * @throws CannotUndoException if the change cannot be made.
   */
  public final void undo()throws CannotUndoException{
    super.undo();
    boolean oldDirty = this.object.isDirty();
    object.startNoUndoBlock();
    performUndo();
    object.endNoUndoBlock();
    if (!oldDirty) {
      this.object.setDirty(true);  //When undoing/redoing actions, the dirty flag keeps a true value. This to enable repetitive undo redo, which should always get the same results.
    } else {
      object.setDirty(this.oldDirty);
    }
    this.oldDirty = oldDirty; //This is because we want to have one consistent the dirty-flag if we perform repeated undos and redos.
  }

  /**
   * Modifies the ClcObject by redoing this edit. ClcObjects should not be changed
   * as part of undo/redo unless the changes are non-persistent and 
   * was not made as part of the action which causes the undo edit to be added.
   * 
   * This method temporarily stops undo recording on the edited object and shouldn't
   * be overridden.
   * 
   * @throws CannotRedoException if the change cannot be made.
   */
  public void redo()throws CannotRedoException{
    super.redo();
    boolean oldDirty = this.object.isDirty();
    object.startNoUndoBlock();
    performRedo();
    object.endNoUndoBlock();
    if (!oldDirty) {
      this.object.setDirty(true);  //When undoing/redoing actions, the dirty flag keeps a true value. This to enable repetitive undo redo, which should always get the same results.
    } else {
      object.setDirty(this.oldDirty);
    }
    this.oldDirty = oldDirty; //This is because we want to have one consistent oldDirty value if we perform repeated undos and redos.
  }

  /**
   * Undoes the operations on the associated ClcObject. ClcObjects should not be changed
   * as part of an undo operation unless the changes are non-persistent and 
   * was not made as part of the action which causes the undo edit to be added.
   * Changes made must be undoable.
   * 
   * @throws CannotUndoException if the change cannot be made.
   */
  protected abstract void performUndo()throws CannotUndoException;
  
  /**
   * Redoes the operations on the associated ClcObject. ClcObjects should not be changed
   * as part of a redo operation unless the changes are non-persistent and 
   * was not made as part of the action which causes the undo edit to be added.
   * Changes made must be redoable.
   * 
   * @throws CannotRedoException if the change cannot be made.
   */
  protected abstract void performRedo()throws CannotRedoException;
  
  
  
  /**
   * Subclasses may override this method to specify the permissions needed for redoing this edit.
   * Since undoing and redoing are reversing each other, this method should return CLC_OBJECT_CHANGE_FIELDS permissions unless some
   * unexpected permissions for the undo part is used.
   * 
   * @return An instance of Permissions specifying which permissions are affected by this edit.
   * 
   * @see #checkRedoAllowed
   */
  protected Permissions getPermissionsForRedo() {
    return Permissions.CLC_OBJECT_CHANGE_FIELDS;
  }
  
  /**
   * Subclasses may override this method to specify the permissions needed for undoing this edit.
   * Since undoing and redoing are reversing each other, this method should return CLC_OBJECT_CHANGE_FIELDS permissions unless some
   * unexpected permissions for the redo part is used. 
   * 
   * @return An instance of Permissions specifying which permissions are affected by this edit.
   * 
   * @see #checkUndoAllowed
   */
  protected Permissions getPermissionsForUndo(){
    return Permissions.CLC_OBJECT_CHANGE_FIELDS;
  }
  
  /**
   * Gets the object seeking permission for this edit, or null.
   */
  protected Object getPermissionSeeker() {
    return null;
  }
  
  /**
   * Returns <tt>true</tt>.
   *
   * @return <tt>true</tt>
   */
  public boolean canUndo(){
    return true;
  }

  /**
   * Returns <tt>true</tt>.
   *
   * @return <tt>true</tt>
   */
  public boolean canRedo(){
    return true;
  }

  /**
   * Gets the object edited by this undoable edit.
   */
  public final ClcObject getObject(){
    return object;
  }
  
  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.PermissionCheckableUndoableEdit#checkUndoAllowed()
   */
  public final void checkUndoAllowed() throws PermissionViolationCannotUndoException {
    final String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, getPermissionsForUndo(), getPermissionSeeker());
    if (reason != null) {
      throw new PermissionViolationCannotUndoException(reason);
    }
  }
  
  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.PermissionCheckableUndoableEdit#checkRedoAllowed()
   */
  public final void checkRedoAllowed() throws ClcCannotRedoException {
    final String reason = PermissionToolsBasic.getReasonForDenyingEvenIfNotify(object, getPermissionsForRedo(), getPermissionSeeker());
    if (reason != null) {
      throw new ClcCannotRedoException(reason);
    }
  }
}
