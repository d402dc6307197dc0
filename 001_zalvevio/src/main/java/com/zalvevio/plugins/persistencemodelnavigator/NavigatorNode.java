package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class NavigatorNode {
    public NavigatorNode(WorkbenchManager manager, NavigatorNode parent, PersistenceStructure structure, NavigatorTreeModel model, PersistenceModelNavigator navigator) {
    }
}
