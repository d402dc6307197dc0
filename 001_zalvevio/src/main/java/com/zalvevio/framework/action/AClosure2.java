package com.zalvevio.framework.action;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;

class AClosure2 implements NavigatorListener
{
    final DefaultActionManager manager;

    AClosure2(DefaultActionManager manager)
    {
        this.manager = manager;
    }

    public void currentObjectTypesChanged(Class aclass[], Class aclass1[])
    {
        manager.updateCurrentObjects(manager.workbenchManager.getWorkspaceManager().getCurrentObjectsContainer());
    }

    public void currentObjectsChanged(ClcObject aclcobject[], ClcObject adclcobject[])
    {
    }
}
