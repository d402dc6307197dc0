/*
 * A do-nothing EditorContext that subclasses extend, overriding only the calls they need. Every
 * method here is a no-op: boolean queries return false, object getters return null, and
 * registration, listener, message and logging calls have empty bodies. Callers working through
 * this base must therefore be ready for null frames, handlers, workspaces and managers.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelContext;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * <p>
 *     Simple abstract implementation of {@link EditorContext}. Does nothing - default implementations for sub classes.
 * </p>
 */

public class AbstractEditorContext implements EditorContext {

	/**
	 * Returning false means default settings are never applied unless a subclass overrides this.
	 */
	public boolean applyDefaultSettings() { return false; }
	public void registerUsage(Editor editor, ClcObject[] objs) {}
	public boolean showSidePanel() { return false; }
	public void addEditorListener(EditorListener listener) {}
	public void removeEditorListener(EditorListener listener) {}
	public void addPreferenceSubscriber(PreferenceSubscriber subscriber) {}
	public void removePreferenceSubscriber(PreferenceSubscriber subscriber) {}
	/**
	 * Registration is discarded, so isCurrentObjectsContainer stays false for every editor even
	 * after registering.
	 */
	public void registerCurrentObjectsContainer(final JComponent container, final Editor editor) {}
	public void deRegisterCurrentObjectsContainer(final JComponent container) {}
	public boolean isCurrentObjectsContainer(final Editor editor) { return false; }
	/**
	 * A null frame means dialogs opened through this context get no parent window.
	 */
	public JFrame getFrame() { return null; }
	public GuiExceptionHandler getExceptionHandler(Exception e) { return null; }
	public HelpBroker getHelpBroker() { return null; }
	public ActionGroup getContextActionGroup() { return null; }
	/**
	 * No default State is supplied, and getDefaultSettingsName also gives null for any editor.
	 */
	public State getDefaultSettings(Editor editor) { return null; }
	public String getDefaultSettingsName(Editor editor) { return null; }
	public SidePanelContext createSidePanelContext(Editor editor) { return null; }
	public Workspace getWorkspace() { return null; }
	public WorkbenchManager getManager() { return null; }
	/**
	 * Group lookups always miss, whatever the name.
	 */
	public ActionGroup findActionGroup(String groupName) { return null; }

	/**
	 * Empty because this base keeps no clipboard actions to refresh.
	 */
	@Override
	public void updateClipBoardActions() {

	}
	
	/**
	 * {@inheritDoc}
	 * Does nothing in this implementation.
	 */
	@Override
	public void postMessage(String message, Object key) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * Does nothing in this implementation.
	 */
	@Override
	public void clearMessage(Object key) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 * Does nothing in this implementation.
	 */
	@Override
	public void logAction(String name) {
		// do nothing

	}

}
