package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

import java.util.Collection;

/**
 * The answer of the user to the toolbox of plugins: the plugins picked.
 */
public interface EditorCallback {
    Collection<ClcPlugin> getPlugins();
}
