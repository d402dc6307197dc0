/*
 * Four shared preference group slots, public and non-final, that stay null until other code
 * assigns them.
 */
package com.zalvevio.api.free.framework.preferences;

public final class PreferenceConstants {
    public static PreferenceGroup GENERAL = null;
    public static PreferenceGroup VIEW = null;
    public static PreferenceGroup DATA = null;
    public static PreferenceGroup ADVANCED = null;

    private PreferenceConstants() {}
}
