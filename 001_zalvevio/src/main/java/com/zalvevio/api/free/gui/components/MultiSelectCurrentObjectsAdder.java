/*
 * When run, reaches the panel and the workbench manager through three levels of enclosing objects,
 * takes the current objects from the workspace manager and adds them to the panel.
 */
package com.zalvevio.api.free.gui.components;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Adds the objects selected in the workbench as the default elements of the
 * panel.
 */
class MultiSelectCurrentObjectsAdder

    implements Runnable

{

    final MultiSelectCurrentObjectsMemoryTask outer;

    MultiSelectCurrentObjectsAdder(MultiSelectCurrentObjectsMemoryTask outer)
    {
        this.outer = outer;
    }

    @Override
    public void run()

    {
        MultiSelectPanel panel = outer.outer.outer.panel;
        WorkbenchManager manager = outer.outer.outer.manager;
        CurrentObjectsContainer container = manager.getWorkspaceManager().getCurrentObjectsContainer();
        // A workspace without a current-objects container adds nothing rather than failing.
        if (container != null)
        {
            panel.addObjects(container.getCurrentObjects());
        }
    }
}
