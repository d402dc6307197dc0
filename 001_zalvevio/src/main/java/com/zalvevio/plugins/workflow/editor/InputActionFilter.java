/*
 * With ConnectionKinds.debugFlag clear, matches returns the inverse of isInputAction on the class
 * key, so input actions are dropped; filter text is ignored.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;
import com.zalvevio.api.clc.workflow.util.WorkflowBaseTool;

class InputActionFilter implements PluginFilter {

    public boolean matches(ClcPlugin plugin) {
        boolean debug = WorkflowBaseTool.isInputAction(
                plugin.getClassKey());
        if (!																		ConnectionKinds.debugFlag) debug = !debug;
        
        return debug;
    }

    public void setFilterText(Object filter) {
    }
}
