package com.zalvevio.framework.general;

import com.zalvevio.api.free.workbench.WorkbenchManager;

class WorkbenchManagerImplClosure9
        implements Runnable
{

    @Override
    public void run()
    {
        com.zalvevio.framework.WorkbenchInitializer.initialize(WorkbenchManager.getSharedInstance());
    }

    final WorkbenchManagerImpl workbenchManager;

    WorkbenchManagerImplClosure9(WorkbenchManagerImpl workbenchmanagerimpl)
    {
        workbenchManager = workbenchmanagerimpl;
    }
}
