/*
 * Defines what a side panel needs from its host: the workbench manager, the frame and side panel
 * window, a help broker, and the docked preference. It also covers named settings that can be
 * updated or removed, plus a default settings name that can be set, read and cleared.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JFrame;

public interface SidePanelContext {

    public WorkbenchManager getManager();

    public JFrame getFrame();

    public SidePanelWindow getSidePanelWindow();

    public boolean getSidePanelDockedPreference();
    public void setSidePanelDockedPreference(boolean b);

    public HelpBroker getHelpBroker();

    public State getAllSettings();

    public void updateSettings(String settingsName, State settings);

    void removeSettings(String name);

    void setDefaultSettingsName(String name);

    String getDefaultSettingsName();

    void clearDefaultSettingsName();
}
