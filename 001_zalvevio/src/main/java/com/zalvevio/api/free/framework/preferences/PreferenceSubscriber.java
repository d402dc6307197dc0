package com.zalvevio.api.free.framework.preferences;

/**
 * Implement this to be told when the preferences of a plugin were applied.
 */
public abstract class PreferenceSubscriber {
    private String pluginID;

    /**
     * Initializes this PreferenceSubscriber with the given id.
     *
     * @param pluginID the id of the plugin this PreferenceSubscriber is to
     *                 subscribe to.
     */
    public PreferenceSubscriber(String pluginID) {
        this.pluginID = pluginID;
    }

    /**
     * Notifies this subscriber that the preferences of its plugin were applied.
     */
    final public void applyPreference() {
        preferencesApplied();
    }

    /**
     * Overrides must implement this to perform its action when
     * preferences have been applied.
     */
    protected abstract void preferencesApplied();

    /**
     * The id of this subscriber.
     *
     * @return the id of this subscriber.
     */
    public final String getPluginID() {
        return pluginID;
    }
}
