/*
 * Navigator tab strip for a CalculationWorkspaceView; on every tab change it runs the base
 * handling, notifies the view's tab listeners, then makes the workspace's current navigator the
 * current container.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.gui.components.tabs.VerticalTabs;

class NavigatorTabs extends VerticalTabs
{

    private static final long serialVersionUID = 8067738764165248183L;
    final CalculationWorkspaceView view;

    NavigatorTabs(CalculationWorkspaceView calculationWorkspaceView)
    {
        super();
        this.view = calculationWorkspaceView;
    }

    @Override
    protected void tabChanged()
    {
        super.tabChanged();
        view.notifyNavigatorTabSelected();
        view.workspace.getCurrentContainerManager().setCurrentContainer(view.workspace.getCurrentNavigator());
    }
}
