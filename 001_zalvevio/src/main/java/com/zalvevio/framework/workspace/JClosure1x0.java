package com.zalvevio.framework.workspace;

import com.zalvevio.api.free.datatypes.ClcObject;

class JClosure1x0 implements Runnable
{

    final JClosure owner;
    final ClcObject[] models;

    JClosure1x0(JClosure owner, ClcObject[] models)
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
