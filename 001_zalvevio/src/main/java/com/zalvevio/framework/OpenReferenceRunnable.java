/*
 * Opens the object held by a persistence structure for editing in the workbench's current
 * workspace when run, packaged as a Runnable so another thread can schedule it.
 */
package com.zalvevio.framework;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.workbench.WorkbenchManager;

class OpenReferenceRunnable implements Runnable {

    final PersistenceStructure persistenceStructureFrom;

    OpenReferenceRunnable(OpenReferenceThread editOpener, PersistenceStructure persistenceStructureFrom) {
        this.persistenceStructureFrom = persistenceStructureFrom;
    }

    @Override
    public void run() {
        // The workspace edit call takes an array, so the single object is wrapped in a one-element
        // array.
        WorkbenchManager.getSharedInstance().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[]{persistenceStructureFrom.getObject()});
    }
}
