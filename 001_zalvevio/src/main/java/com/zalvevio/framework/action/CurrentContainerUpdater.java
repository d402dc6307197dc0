/*
 * Reacts when the current objects container changes: it first hands the new container to the
 * manager, then moves the manager's navigator listener off the old container and onto the new one,
 * for each container that is a Navigator. While DefaultActionManager.DEBUG_ENABLED is 0, the steps
 * are: update the manager, detach from the old container if it is a Navigator, stop if the new
 * container is null or not a Navigator, and otherwise attach.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.Navigator;

class CurrentContainerUpdater
    implements CurrentContainerListener
{
    /**
     * Supplies both updateCurrentObjects and the shared navigatorListener that is moved between
     * containers.
     */
    final DefaultActionManager manager;

    CurrentContainerUpdater(DefaultActionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void currentContainerChanged(CurrentObjectsContainer oldcurrentobjectscontainer, CurrentObjectsContainer currentobjectscontainer)
    {
        int DEBUG_ENABLED = DefaultActionManager.DEBUG_ENABLED;
        // Runs before any listener bookkeeping, whatever the containers' types.
        manager.updateCurrentObjects(currentobjectscontainer);
        CurrentObjectsContainer currentobjectscontainer2 = oldcurrentobjectscontainer;
        if(DEBUG_ENABLED == 0)
        {
            if(currentobjectscontainer2 != null)
            {
                CurrentObjectsContainer currentobjectscontainer1 = oldcurrentobjectscontainer;
                if(DEBUG_ENABLED == 0)
                {
                    // Detaching from the old navigator stops it from sending further object-type
                    // changes to the manager.
                    if(currentobjectscontainer1 instanceof Navigator)
                        ((Navigator)oldcurrentobjectscontainer).removeNavigatorListener(manager.navigatorListener);
                    currentobjectscontainer1 = currentobjectscontainer;
                }
                currentobjectscontainer2 = currentobjectscontainer1;
            } else
            {
                currentobjectscontainer2 = currentobjectscontainer;
            }
        }
        CurrentObjectsContainer currentobjectscontainer3 = currentobjectscontainer2;
        if(DEBUG_ENABLED == 0)
        {
            // A null new container ends the call once the old one has been detached.
            if(currentobjectscontainer2 == null)
                return;
            currentobjectscontainer3 = currentobjectscontainer;
        }
        if(DEBUG_ENABLED == 0)
        {
            if(!(currentobjectscontainer3 instanceof Navigator))
                return;
            currentobjectscontainer3 = currentobjectscontainer;
        }
        ((Navigator)currentobjectscontainer3).addNavigatorListener(manager.navigatorListener);
    }
}
