/*
 * Adds a Serializable key that identifies the object's stored state.
 */
package com.zalvevio.api.free.framework.usersettings;

import java.io.Serializable;

public interface UserSettingsSupport extends UserSettingsStateable {

    public abstract Serializable getUserStateKey();
}
