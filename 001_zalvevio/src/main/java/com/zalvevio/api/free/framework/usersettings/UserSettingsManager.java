/*
 * Contract for keeping user settings. It covers registering state-supplying objects and storing,
 * loading and removing settings per workspace. It also covers reading, writing and flushing the
 * whole store, tracking whether keyed dialogs should show, and storing objects by key.
 */
package com.zalvevio.api.free.framework.usersettings;

import com.zalvevio.api.free.framework.workspace.Workspace;

import java.util.Set;

public interface UserSettingsManager {

    public abstract void addUserSettingsSupportObj(UserSettingsSupport usersettingssupport);

    public abstract void storeWorkspace(Workspace workspace);

    public abstract void loadWorkspace(Workspace workspace);

    public abstract void removeWorkspace(Workspace workspace);

    /**
     * Raw Set; the element type is not fixed by this interface.
     */
    public abstract Set getWorkspaceKeys();

    public abstract void writeSettings();

    public abstract void readSettings();

    public abstract void flush();

    public abstract boolean shouldDialogShow(String dialogKey);

    public abstract void setDialogShouldShow(String dialogKey, boolean show);

    public abstract void resetAllDialogShowings();

    public abstract void putObject(String key, Object value);

    public abstract Object getObject(String key);
}
