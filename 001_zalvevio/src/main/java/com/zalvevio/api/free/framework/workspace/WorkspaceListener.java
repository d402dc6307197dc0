package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.free.framework.navigation.Navigator;

public interface WorkspaceListener {

    /**
     * Called when the currently selected navigator for the workspace
     * is changed.
     * @param currentNavigator the currently selected navigator for the workspace
     */
    void currentNavigatorChanged(Navigator currentNavigator);
}
