/*
 * Refreshes the manager's current objects whenever the navigator reports that the current object
 * types have changed; changes to the objects alone are ignored.
 */
package com.zalvevio.framework.action;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;

class NavigatorObjectTypesListener implements NavigatorListener
{
    final DefaultActionManager manager;

    NavigatorObjectTypesListener(DefaultActionManager manager)
    {
        this.manager = manager;
    }

    public void currentObjectTypesChanged(Class aclass[], Class aclass1[])
    {
        // Ignores the arrays it is given and reads the current container from the workspace
        // manager again.
        manager.updateCurrentObjects(manager.workbenchManager.getWorkspaceManager().getCurrentObjectsContainer());
    }

    /**
     * Intentionally a no-op, so object changes alone do not refresh the manager.
     */
    public void currentObjectsChanged(ClcObject aclcobject[], ClcObject adclcobject[])
    {
    }
}
