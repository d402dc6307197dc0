package com.zalvevio.plugins.workflow.editor;

import com.zalvevio.api.base.framework.ClcPlugin;

import java.util.Collection;

/**
 * The answer of the user to the toolbox of plugins: the plugins picked, once confirmed.
 */
public interface EditorCallback {
    /**
     * The plugins currently picked in the toolbox.
     */
    Collection<ClcPlugin> getPlugins();

    /** The user accepts the plugins selected in the toolbox. */
    void confirmPressed();

    /** The user picks no plugins. */
    void cancelPressed();
}
