/*
 * Wraps another SidePanelContext and forwards each call to it unchanged, returning the delegate's
 * result as is. Because neither the class nor its methods are final, a subclass can override
 * single calls while the rest still reach the wrapped context.
 */
package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JFrame;

public class DelegatingSidePanelContext implements SidePanelContext {

	/**
	 * Set once in the constructor and never checked, so a null delegate makes every forwarding
	 * method throw NullPointerException.
	 */
	private final SidePanelContext delegate;

	/**
	 * Constructor<br>
	 * 
	 * @param delegate
	 *            The delegate
	 */
	public DelegatingSidePanelContext(SidePanelContext delegate) {
		super();

		this.delegate = delegate;
	}

	public WorkbenchManager getManager() {
		return delegate.getManager();
	}

	public JFrame getFrame() {
		return delegate.getFrame();
	}

	public SidePanelWindow getSidePanelWindow() {
		return delegate.getSidePanelWindow();
	}

	public boolean getSidePanelDockedPreference() {
		return delegate.getSidePanelDockedPreference();
	}

	/**
	 * The preference is stored only in the delegate, so anyone holding the delegate sees a value
	 * set through this wrapper.
	 */
	public void setSidePanelDockedPreference(boolean b) {
		delegate.setSidePanelDockedPreference(b);
	}

	public HelpBroker getHelpBroker() {
		return delegate.getHelpBroker();
	}

	public State getAllSettings() {
		return delegate.getAllSettings();
	}

	public void updateSettings(String settingsName, State settings) {
		delegate.updateSettings(settingsName, settings);
	}

	public void removeSettings(String name) {
		delegate.removeSettings(name);
	}

	public void setDefaultSettingsName(String name) {
		delegate.setDefaultSettingsName(name);
	}

	public String getDefaultSettingsName() {
		return delegate.getDefaultSettingsName();
	}

	public void clearDefaultSettingsName() {
		delegate.clearDefaultSettingsName();
	}

}
