package com.zalvevio.api.free.editors.framework;

import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanel;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.ClcWorkbenchPlugin;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
*    Editor is the interface all workbench editors follow. See the methods below.
*/
public interface Editor extends UserSettingsStateable, CurrentObjectsContainer, ClcWorkbenchPlugin
{

    /**
     * Whether this editor can edit objects of the given types.
     */
    boolean canEdit(Class<?>[] types);

    /** 
     * Initialize this editor.
     */
    public void init(final WorkbenchManager manager, ClcObject[] objects, Workspace workspace);

    /**
     * Get the name of this editor.
     */
    String getName(); 


    /**
     * Get the current workspace.
     */
    Workspace getWorkspace();

    /**
     * Get the objects that should be regarded as being "edited" by this editor.
     * 
     * @param includingLocked Include objects in locked nodes
     */
    ClcObject[] getEditingObjects(boolean includingLocked);

    /**     
     * Get the primary the object being edited. 
     */
    ClcObject getObject();

    /**    
     * Return the canvas (or some  other component showing the model).
     */
    JComponent getModelView();

    /**     
     * Get the String that will be used in the editor tab.
     */
    String getTabTitle();

    /** 
     * Get the String that will be used 
     * in the sidepanel toolbar. 
     */
    String getSideTitle();

    /**     
     * Get the long format form of the tab title.
     */
    String getLongTabTitle();

    /**
     * Gets the tab tool tip
     */
    String getTabToolTip();

    /** 
     * Adds a listener that fires when the state of the editor has been changed.
     */
    void addEditorListener(EditorListener listener);

    /**
     * Removes an editor listener.
     * @see #addEditorListener(EditorListener)
     */
    void removeEditorListener(EditorListener listener);

    /** 
     * Show in the list of currently open editors? 
     */
    boolean showInEditorList();

    /**     
     * Returns a component in which it is possible to set the 
     * preferences for the Editor. 
     * @return The preference view of this. 
     */
    JComponent getPreferenceView();
    
    SidePanel getSidePanel();
    
    /**
     * Get the main part of this editor (without tab strip)
     */
    JComponent getComponent();

    void setPrefVisibility(boolean visible);

    boolean isPrefVisible();

    void editorLoaded();
    void addDirtyListener(ClcObjectListener listener);
    void removeDirtyListener(ClcObjectListener listener);
    void removeAllDirtyListeners();

    ActionGroup getContextGroup();
    String toString();

    void decreaseObjectUsage();
    
    ClcIcon getMenuIcon(); 
    WorkbenchManager getManager();
    EditorContext getContext();
    
    JPanel getPreferencePanel();

    boolean canZoom(ZoomType type);
    boolean canDoMode(MouseMode mode);
    void doZoom(ZoomType type);
    void applyFactorySidePanelSettings();
    void dispatchKeyEvent(KeyEvent e);
    boolean isDefaultEditor();
    boolean isDefaultEditor(Class<?>[] objects);
    boolean isFrontMost();
    void setFrontMost(boolean selected);
    int getPreferredLocation();
    void addCleanupHook(Runnable hook);
    boolean hasChangedUserState(); 

    void userStateChanged(); 
    void transferUserStateFrom(Class<? extends Editor> state, Serializable other); 
   
    
}
