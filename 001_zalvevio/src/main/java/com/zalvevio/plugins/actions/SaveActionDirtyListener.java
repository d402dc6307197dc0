package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.datatypes.ClcObjectLockOwner;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

import javax.swing.SwingUtilities;

/**
 * Listens to the dirty flag of the objects of the current editor and updates the enabled state
 * of the save action on the event thread.
 */
class SaveActionDirtyListener implements ClcObjectListener {

  final SaveActionContainerListener containerListener;
  /**
   * The container this listener was attached for. Later dirty checks ask it, not the container
   * current at that time.
   */
  final CurrentObjectsContainer val$container;

  SaveActionDirtyListener(SaveActionContainerListener owner, CurrentObjectsContainer container) {
    super();
    containerListener = owner;
    val$container = container;
  }

  /**
   * Only the dirty flag affects Save, so the other events are ignored.
   */
  @Override
  public void objectChanged(ClcObject object) {
  }

  @Override
  public void dirtyChanged(ClcObject object, boolean newDirty) {
    // Posted to the Swing event thread instead of run here, because it changes the action's
    // enabled state.
    SwingUtilities.invokeLater(new SaveActionEnableUpdate(this, newDirty));
  }

  @Override
  public void ownerChanged(ClcObject object, ClcObjectLockOwner newLockOwner) {
  }

  @Override
  public void fieldsChanged(ClcObject object, boolean fieldHasChanged) {
  }
}
