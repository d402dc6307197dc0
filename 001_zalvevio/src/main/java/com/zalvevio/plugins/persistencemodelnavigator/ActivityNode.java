/*
 * Represents a navigator tree node that holds a display label, a persistence transaction and an
 * activity, in addition to the structure held by its base node. The constructor sets all three
 * once, and after that they are only read back through getters.
 */
package com.zalvevio.plugins.persistencemodelnavigator;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.persistence.model.PersistenceTransaction;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.workbench.WorkbenchManager;

public class ActivityNode extends NavigatorNode {

    private PersistenceTransaction transaction;
    private String label;
    private Activity activity;

    /**
     * The manager, parent, structure, model and navigator go to the base node. The label,
     * transaction and activity are stored exactly as given, with no null checks.
     */
    public ActivityNode(WorkbenchManager manager, NavigatorNode parent, PersistenceStructure ps, NavigatorTreeModel model, PersistenceModelNavigator navigator, String label, PersistenceTransaction pt, Activity act) {
        super(manager, parent, ps, model, navigator);
        this.label = label;
        this.transaction = pt;
        this.activity = act;
    }

    public PersistenceTransaction getTransaction() {
        return transaction;
    }

    public String getLabel() {
        return label;
    }

    public Activity getActivity() {
        return activity;
    }
}
