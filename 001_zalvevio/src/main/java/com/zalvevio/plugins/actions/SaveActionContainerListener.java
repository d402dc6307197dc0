/*
 * Keeps the save action's enabled state in step with the current container. On each change of
 * container it first detaches the previous listener from the objects the action last tracked. For
 * no container, or one that is not an Editor, it then clears that tracking and disables the
 * action. Otherwise it attaches a new dirty listener to each current object, records objects and
 * listener on the action, and enables it only if some object is already dirty.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;

 class SaveActionContainerListener implements CurrentContainerListener {
   final SaveAction saveAction;

SaveActionContainerListener(SaveAction action) {
    super();
    saveAction=action;
  }

  @Override
  public void currentContainerChanged(final CurrentObjectsContainer oldContainer, final CurrentObjectsContainer container) {
  	SaveActionDirtyListener dirtyListener = new SaveActionDirtyListener(this, container);
    // Both fields are needed to detach the old listener, and every branch below sets or clears
    // them together.
    if ((null!= saveAction.currentObjects) && (saveAction.objectListener!=null)) {
      for (int i=0; i < saveAction.currentObjects.length; i++)
          saveAction.currentObjects[i].removeClcObjectListener(saveAction.objectListener);
    }
    if (null == container) {
      saveAction.currentObjects = null;
      saveAction.objectListener = null;
      saveAction.setEnabled(false); 
    }
    else if (!(container instanceof Editor)) {
      saveAction.currentObjects = null;
      saveAction.objectListener = null;
      saveAction.setEnabled(false);
    }
    else {
      ClcObject[] objects = container.getCurrentObjects();
      for (int i = 0; i < objects.length; i++) {
        ClcObject object = objects[i];
        object.addClcObjectListener(dirtyListener);
        object.getParent();
      }
      saveAction.currentObjects = objects;
      saveAction.objectListener = dirtyListener;
      saveAction.setEnabled(saveAction.hasDirtyObjects(container));
    }
  }
}
