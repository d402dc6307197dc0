package com.zalvevio.api.base.license;

/**
 * A plugin whose use may be subject to a licence; the licence handler reports the licence errors
 * of such a plugin.
 */
public interface LicensablePlugin {

    /**
     * @return the id of the licence feature of the plugin
     */
    public long getLicenseFeatureId();

    /**
     * @return the name of the licence feature of the plugin
     */
    public String getLicenseFeatureName();

    /**
     * @return true if the plugin may only be used with a licence
     */
    public boolean requiresLicense();

    /**
     * @return the end-user licence agreement of the plugin, or null if it has none
     */
    public String getEulaText();
}
