package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

/**
 * Decides which plugins the toolbox of the workflow editor offers.
 */
public interface PluginFilter {

    /**
     * Sets what the filter matches against, e.g. the text typed by the user.
     */
    void setFilterText(Object filter);

    /**
     * True when the plugin should be offered in the toolbox.
     */
    boolean matches(ClcPlugin plugin);
}
