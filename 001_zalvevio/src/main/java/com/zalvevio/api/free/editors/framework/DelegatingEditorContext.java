/*
 * Wraps another EditorContext and forwards every call to it unchanged, passing arguments and
 * return values straight through. A subclass can override single methods to change some behaviour
 * and still inherit the rest from the wrapped context. The wrapper keeps no state of its own apart
 * from the inner reference, so listeners, registrations and messages all live in the inner
 * context.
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
 *   Simple delegating editor context.
 * </p>
 *
 */

public class DelegatingEditorContext implements EditorContext {

	/**
	 * Fixed at construction; every forwarded call goes to this same instance for the wrapper's
	 * lifetime.
	 */
	private final EditorContext inner;

	/**
	 * inner is not checked for null; a null value causes a NullPointerException on the first
	 * forwarded call, not here.
	 */
	public DelegatingEditorContext(EditorContext inner) {
		this.inner = inner;
	}

	public boolean applyDefaultSettings() { return inner.applyDefaultSettings(); }
	/**
	 * Usage is recorded only in the inner context; the wrapper records nothing itself.
	 */
	public void registerUsage(Editor editor, ClcObject[] objs) { inner.registerUsage(editor, objs); }
	public ActionGroup findActionGroup(String groupName) { return inner.findActionGroup(groupName); }
	public boolean showSidePanel() { return inner.showSidePanel(); }
	/**
	 * Listeners are stored in the inner context, so removing one through the wrapper or through
	 * the inner context has the same effect.
	 */
	public void addEditorListener(EditorListener listener) { inner.addEditorListener(listener); }
	public void removeEditorListener(EditorListener listener) { inner.removeEditorListener(listener); }
	public void addPreferenceSubscriber(PreferenceSubscriber subscriber) { inner.addPreferenceSubscriber(subscriber); }
	public void removePreferenceSubscriber(PreferenceSubscriber subscriber) { inner.removePreferenceSubscriber(subscriber); }
	/**
	 * Container registration lives in the inner context, so isCurrentObjectsContainer below
	 * reports what was registered through either object.
	 */
	public void registerCurrentObjectsContainer(final JComponent container, final Editor editor) { inner.registerCurrentObjectsContainer(container, editor); }
	public void deRegisterCurrentObjectsContainer(final JComponent container){inner.deRegisterCurrentObjectsContainer(container);}
	public boolean isCurrentObjectsContainer(final Editor editor){return inner.isCurrentObjectsContainer(editor);}
	public JFrame getFrame() { return inner.getFrame(); }
	/**
	 * Messages are posted under the caller's key so that clearMessage can later remove them by
	 * that key.
	 */
	public void postMessage(String message, Object key) { inner.postMessage(message, key);}
	public void clearMessage(Object key) { inner.clearMessage(key);}
	/**
	 * The inner context chooses the handler for the given exception; the wrapper does not look at
	 * the exception.
	 */
	public GuiExceptionHandler getExceptionHandler(Exception e) { return inner.getExceptionHandler(e); }
	public HelpBroker getHelpBroker() { return inner.getHelpBroker(); }
	public ActionGroup getContextActionGroup() { return inner.getContextActionGroup(); }
	public void updateClipBoardActions() { inner.updateClipBoardActions(); }
	public void logAction(String name) { inner.logAction(name); }
	/**
	 * The inner context supplies the editor's default State as well as its name.
	 */
	public State getDefaultSettings(Editor editor) { return inner.getDefaultSettings(editor); }
	public String getDefaultSettingsName(Editor editor) { return inner.getDefaultSettingsName(editor); }
	public SidePanelContext createSidePanelContext(Editor editor) { return inner.createSidePanelContext(editor); }
	public Workspace getWorkspace() { return inner.getWorkspace(); }
	/**
	 * The workspace and manager come from the inner context, so the wrapper always reports the
	 * same environment as the object it wraps.
	 */
	public WorkbenchManager getManager() { return inner.getManager(); }

}
