/*
 * Serializable handle to a navigator that stores only the workspace name and the navigator's class
 * key rather than the live objects; getNavigator looks both up again in the given workbench.
 */
package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;

/**
 * used for serialization of active navigator.
 * 
 */
public final class NavigatorInfo implements Serializable {

    private String navigatorID;
    private String wsName;
    private static final long serialVersionUID = -6570616157159525015L;

    public NavigatorInfo(Workspace xws, Navigator nv) {
        this.wsName = xws.getName();
        this.navigatorID = nv.getClassKey();
    }

    public Navigator getNavigator(WorkbenchManager wx) {
        Workspace ws = wx.getWorkspaceManager().getWorkspaceByName(wsName);
        return ws.getNavigator(navigatorID);
    }
}
