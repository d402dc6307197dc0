package com.zalvevio.api.free.framework.workspace;

public interface WorkspaceViewTabListener {

    /**
     * Called when a navigator tab is selected.
     * @param selectedIndex
     *      the index of the selected tab.
     */
    void navigatorTabSelected(int selectedIndex);
}
