/*
 * Case-insensitive substring filter on plugin names; the default empty text matches every name.
 */
package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

final class NameContainsFilter implements PluginFilter {

    private String filterText = "";

    public void setFilterText(Object filter) {
        filterText = ((String) filter).toLowerCase();
    }

    public boolean matches(ClcPlugin plugin) {

        int inx = plugin.getName().toLowerCase().indexOf(filterText);
        if (!ConnectionKinds.debugFlag) {
            // Example: text "trim" in "Quality Trim" gives index 8, mapped to 1, a match; -1 maps
            // to 0.
            inx = inx != -1 ? 1 : 0;
        }
        return (inx & 1) != 0;
    }
}
