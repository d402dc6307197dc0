/*
 * Declares the services an editor receives from its host: the frame, manager and workspace, help,
 * exception handling, status messages, action groups and default settings. Listeners and
 * preference subscribers are attached and detached through paired add and remove calls. An
 * editor's model view is registered together with the editor as a current-objects container, and
 * it is deregistered later by passing the same view. EditorContextFactory.WORKBENCH supplies
 * WorkbenchEditorContext as the implementation.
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

public interface EditorContext
{
    public boolean applyDefaultSettings();
    public void registerUsage(Editor editor, ClcObject[] objects);
    public boolean showSidePanel();
    public void addEditorListener(EditorListener listener);
    public void removeEditorListener(EditorListener listener);
    public void addPreferenceSubscriber(PreferenceSubscriber subscriber);
    public void removePreferenceSubscriber(PreferenceSubscriber subscriber);
    public void registerCurrentObjectsContainer(JComponent modelView, Editor editor);
    public void deRegisterCurrentObjectsContainer(JComponent modelView);
    public boolean isCurrentObjectsContainer(Editor editor);
    public JFrame getFrame();
    public void postMessage(String string, Object object);
    public void clearMessage(Object object);
    public GuiExceptionHandler getExceptionHandler(Exception ex);
    public HelpBroker getHelpBroker();
    public ActionGroup getContextActionGroup();
    public ActionGroup findActionGroup(String name);
    public void updateClipBoardActions();
    public void logAction(String string);
    public WorkbenchManager getManager();
    /**
     * Default settings are looked up per editor, both as a State and as a name.
     */
    public State getDefaultSettings(Editor editor);
    public String getDefaultSettingsName(Editor editor);
    public SidePanelContext createSidePanelContext(Editor editor);
    public Workspace getWorkspace();
}
