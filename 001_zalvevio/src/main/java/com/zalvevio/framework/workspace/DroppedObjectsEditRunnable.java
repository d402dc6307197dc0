/*
 * Runnable that, when run, passes the models given at construction to the editMixedObjects of the
 * workspace belonging to the handler's view.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;

class DroppedObjectsEditRunnable implements Runnable
{

    final CalculationViewTransferHandler owner;
    final ClcObject[] models;

    DroppedObjectsEditRunnable(CalculationViewTransferHandler owner, ClcObject[] models)
    {
        super();
        this.owner = owner;
        this.models = models;
    }

    @Override
    public void run()
    {
        owner.view.workspace.editMixedObjects(models);
    }
}
