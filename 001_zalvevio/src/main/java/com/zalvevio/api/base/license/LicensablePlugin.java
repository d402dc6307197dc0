package com.zalvevio.api.base.license;

/**
 * A plugin whose use is subject to a licence; the licence handler reports the licence errors
 * of such a plugin.
 */
public interface LicensablePlugin {
}
