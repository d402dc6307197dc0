/*
 * Callback that receives a preference plugin, used by PreferenceManager.visitAllPreferences.
 */
package com.zalvevio.api.free.framework.preferences;

public interface PreferenceVisitor {

    public void visit(PreferencePlugin plugin);
}
