/*
 * Editor-facing EditorContext that hands nearly every request to a WorkbenchManager and its
 * sub-managers: action manager, editor manager, main frame, preference manager, recent items and
 * exception handler register. It holds the manager and a workspace, both fixed at construction.
 * getWorkspace returns that stored workspace, while getContextActionGroup and
 * isCurrentObjectsContainer ask the manager for its current workspace, so the two can differ when
 * another workspace is active. registerUsage is the only method with logic of its own. It records
 * the object classes with the editor manager, applies the manager's undo limit to every object,
 * then adds each object to the recent items list when that manager exists.
 */
package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelContext;
import com.zalvevio.api.free.editors.framework.sidepanel.WorkbenchSidePanelContext;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.RecentItemsManager;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.help.HelpBroker;
import javax.swing.JComponent;
import javax.swing.JFrame;

class WorkbenchEditorContext implements EditorContext
{
    /**
     * Source of all delegated services; each call reads the sub-manager afresh, with nothing
     * cached here.
     */
    private final WorkbenchManager manager;
    /**
     * Workspace this context belongs to, handed back by getWorkspace.
     */
    private final Workspace workspace;
    
    public WorkbenchEditorContext(final WorkbenchManager manager, final Workspace workspace) {
        this.manager = manager;
        this.workspace = workspace;
    }
    
    @Override
    public WorkbenchManager getManager() {
        return this.manager;
    }
    
    @Override
    public HelpBroker getHelpBroker() {
        return this.manager.getHelpBroker();
    }
    
    @Override
    public ActionGroup findActionGroup(final String actionKey) {
        return this.manager.getActionManager().findActionGroup(actionKey);
    }
    
    @Override
    public void registerCurrentObjectsContainer(final JComponent jc, final Editor editor) {
        this.manager.getMainFrame().registerCurrentObjectsContainer(jc, editor);
    }
    
    @Override
    public void deRegisterCurrentObjectsContainer(final JComponent jc) {
        this.manager.getMainFrame().deRegisterCurrentObjectsContainer(jc);
    }
    
    @Override
    public void addPreferenceSubscriber(final PreferenceSubscriber subscriber) {
        this.manager.getPreferenceManager().addPreferenceSubscriber(subscriber);
    }
    
    @Override
    public void removePreferenceSubscriber(final PreferenceSubscriber subscriber) {
        this.manager.getPreferenceManager().removePreferenceSubscriber(subscriber);
    }
    
    /**
     * Looks through the manager's current workspace view, which may not be the stored workspace;
     * with no editor area the result is null.
     */
    @Override
    public ActionGroup getContextActionGroup() {
        final EditorArea editorArea = this.manager.getWorkspaceManager().getCurrentWorkspace().getWorkspaceView().getEditorArea();
        return (editorArea == null) ? null : editorArea.getContextActionGroup();
    }
    
    @Override
    public void updateClipBoardActions() {
        this.manager.getActionManager().updateClipBoardActions();
    }
    
    @Override
    public void logAction(final String actionKey) {
        this.manager.getActionManager().logAction(actionKey);
    }
    
    @Override
    public void addEditorListener(final EditorListener eventReceiver) {
        this.manager.getEditorManager().addEditorListener(eventReceiver);
    }
    
    @Override
    public void removeEditorListener(final EditorListener eventReceiver) {
        this.manager.getEditorManager().removeEditorListener(eventReceiver);
    }
    
    @Override
    public void clearMessage(final Object key) {
        // The same key given to postMessage identifies which posted message to clear.
        this.manager.getMainFrame().clearPostedInformation(key);
    }
    
    @Override
    public void postMessage(final String info, final Object key) {
        this.manager.getMainFrame().postInformation(info, key);
    }
    
    @Override
    public Workspace getWorkspace() {
        return this.workspace;
    }
    
    public ActionManager getActionManager() {
        return this.manager.getActionManager();
    }
    
    public EditorManager getEditorManager() {
        return this.manager.getEditorManager();
    }
    
    @Override
    public boolean isCurrentObjectsContainer(final Editor editor) {
        // Compared by identity with the container that is current in the manager's current
        // workspace.
        return editor == this.manager.getWorkspaceManager().getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();
    }
    
    @Override
    public JFrame getFrame() {
        return this.manager.getMainFrame();
    }
    
    public MainFrame getMainFrame() {
        return this.manager.getMainFrame();
    }
    
    public PreferenceManager getPreferenceManager() {
        return this.manager.getPreferenceManager();
    }
    
    public int getUndoLimit() {
        return this.manager.getUndoLimit();
    }
    
    @Override
    public boolean applyDefaultSettings() {
        // Default settings are to be applied only once the workbench has finished launching.
        return !this.manager.isLaunching();
    }
    
    public RecentItemsManager getRecentItemsManager() {
        return this.manager.getRecentItemsManager();
    }
    
    @Override
    public GuiExceptionHandler getExceptionHandler(final Exception ex) {
        // The handler is looked up by the exception's runtime class and cast, so a registered
        // handler of another type fails with ClassCastException here.
        return (GuiExceptionHandler)this.manager.getExceptionHandlerRegister().getHandler(ex.getClass());
    }
    
    @Override
    public boolean showSidePanel() {
        return this.manager.getEditorManager().getShowDefaultSidePanel();
    }
    
    /**
     * Every element of objects is dereferenced, so a null array or element throws
     * NullPointerException; an empty array registers an empty class list and changes nothing else.
     */
    @Override
    public void registerUsage(final Editor editor, final ClcObject[] objects) {
        final int a = AbstractEditor.controlFlag;
        // Element i holds the class of objects[i], so the editor manager sees the classes in the
        // same order as the objects.
        final Class[] classes = new Class[objects.length];
        int i = 0;
        while (i < classes.length) {
            classes[i] = objects[i].getClass();
            ++i;
            if (a != 0) {
                break;
            }
        }
        this.manager.getEditorManager().registerUsage(editor, classes);
        int j = 0;
        while (j < objects.length) {
            // Each edited object takes the workbench-wide undo limit, read again for every object.
            objects[j].setUndoLimit(this.manager.getUndoLimit());
            ++j;
            if (a != 0) {
                break;
            }
        }
        final RecentItemsManager recentItemsManager = this.manager.getRecentItemsManager();
        // Recent-item tracking is optional; without that manager the objects are only registered
        // and given the undo limit.
        if (recentItemsManager != null) {
            int l = 0;
            while (l < objects.length) {
                final ClcObject object = objects[l];
                // Tagged as used by an editor, as opposed to other kinds of item user.
                recentItemsManager.insertStructure(object, RecentItemsManager.ItemUser.EDITOR);
                ++l;
                if (a != 0) {
                    return;
                }
            }
        }
    }
    
    @Override
    public State getDefaultSettings(final Editor editor) {
        // Looks up the settings map for the editor's class key, then the child whose name comes
        // from getDefaultSettingsName.
        return this.manager.getEditorManager().getSettingsMapForEditorType(editor.getClassKey()).getChild(this.getDefaultSettingsName(editor));
    }
    
    @Override
    public String getDefaultSettingsName(final Editor editor) {
        return this.manager.getEditorManager().getDefaultSettingForEditor(editor.getClassKey());
    }
    
    @Override
    public SidePanelContext createSidePanelContext(final Editor editor) {
        // A new side panel context is built for the editor on each call; none is reused.
        return new WorkbenchSidePanelContext(editor);
    }
}
