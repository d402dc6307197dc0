/*
 * Wraps workbench initialization in a Runnable so it can be handed off and run later.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;

class WorkbenchInitializerRunnable
        implements Runnable
{

    @Override
    public void run()
    {
        // Initialization targets the shared WorkbenchManager instance looked up when run executes.
        com.zalvevio.framework.WorkbenchInitializer.initialize(WorkbenchManager.getSharedInstance());
    }

    final WorkbenchManagerImpl workbenchManager;

    WorkbenchInitializerRunnable(WorkbenchManagerImpl workbenchmanagerimpl)
    {
        workbenchManager = workbenchmanagerimpl;
    }
}
