/*
 * Provides an inert SidePanelContext in which every getter returns null or false and every setter
 * or settings call does nothing, so a subclass overrides only the members it needs.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JFrame;

/**
 * The class is not abstract, so it can also be created directly wherever a context is required but
 * none is available.
 */
public class AbstractSidePanelContext implements SidePanelContext {

	public WorkbenchManager getManager() {
		return null;
	}

	public JFrame getFrame() {
		return null;
	}

	public SidePanelWindow getSidePanelWindow() {
		return null;
	}

	public boolean getSidePanelDockedPreference() {
		return false;
	}

	public void setSidePanelDockedPreference(boolean b) {

	}

	public HelpBroker getHelpBroker() {
		return null;
	}

	public State getAllSettings() {
		return null;
	}

	public void updateSettings(String name, State settings) {
	}

	public void removeSettings(String name) {

	}

	public void setDefaultSettingsName(String name) {

	}

	public String getDefaultSettingsName() {
		return null;
	}

	public void clearDefaultSettingsName() {

	}
}
