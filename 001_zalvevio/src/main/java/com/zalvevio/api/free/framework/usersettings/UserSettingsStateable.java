/*
 * Lets an object hand out its state as a Serializable and take it back later to restore it.
 */
package com.zalvevio.api.free.framework.usersettings;

import java.io.Serializable;

public interface UserSettingsStateable {

    public abstract Serializable getUserState();

    public abstract void setUserState(Serializable state);
}
