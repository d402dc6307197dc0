package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.AreaSplitType;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerManager;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.components.tabs.NavigatorTabs;

import java.util.List;

/**
 * API for classes that manage the workspace for the client.
 * 
 * <p>
 * Although currently the API only supports a single workspace
 * users may personalize the user interface. It is, therefore, 
 * theoretically possible to provide implementations that are 
 * associated with multiple workspaces i.e., multiple navigators, 
 * optional calculation area, etc.
 * </p>
 * 
 * */
public interface Workspace extends UserSettingsStateable, Cleanupable, Comparable<Workspace> {

    /**
     * Returns the class that collects information on the currently selected data objects.
     * @return the class that collects information on the currently selected data objects
     */
    CurrentContainerManager getCurrentContainerManager();

    /**
     * Get the currently selected {@link com.zalvevio.api.free.editors.framework.EditorArea}
     * @return the currently selected {@link com.zalvevio.api.free.editors.framework.EditorArea}
     */
    EditorArea getCurrentEditorArea();


    /**
     * Set the {@link com.zalvevio.api.free.editors.framework.EditorArea}
     * without causing the editor itself to be focused.
     * @param editorArea
     */
    void setCurrentEditorArea(EditorArea editorArea);

    /**
     * Set the area holding the given {@link com.zalvevio.api.free.editors.framework.Editor} as the current {@link com.zalvevio.api.free.editors.framework.EditorArea}
     * @param view
     */
    void setCurrentEditorArea(Editor view);

    /**
     * Register to receive events when the current editor content is changed.
     * @param listener
     */
    void addEditorAreaListener(WorkspaceEditorAreaListener listener);

    /**
     * Unregister from receiving events when the current editor content is changed.
     * @param listener
     */
    void removeEditorAreaListener(WorkspaceEditorAreaListener listener);


    /**
     * Returns the name of this workspace.
     * @return the name of this workspace
     */
    String getName();

    /**
     * Returns the view that this workspace manages.
     * @return the view that this workspace manages
     */
    WorkspaceView getWorkspaceView();

    /**
     * Returns the navigator with the specified name.
     * @param name the name of the navigator
     * @return the navigator with the specified name
     */
    Navigator getNavigator(String name);

    /**
     * Returns the navigators for this workspace.
     * 
     * @return the navigators for this workspace
     */
    List<Navigator> getNavigators();

    /**
     * Adds the specified navigator to this workspace.
     * @param navigator
     */
    public void addNavigator(Navigator navigator);

    /**
     * Returns the currently selected navigator. Returns <code>null</code>
     * if no navigator is currently selected.
     * @return the currently selected navigator
     */
    Navigator getCurrentNavigator();

    /**
     * Adds the specified workspace listener to this workspace.
     * @param listener the listener to add
     */
    void addWorkSpaceListener(WorkspaceListener listener);

    /**
     * Removes the specified workspace listener from this workspace.
     * @param listener the listener to remove
     */
    void removeWorkspaceListener(WorkspaceListener listener);


    /**
     * Returns an editor with the objects and editor class specified.
     * 
     * <p>
     * If an editor like the one requested exists, then this may also
     * be presented to the "user".
     * </p>
     * 
     * @param objects the objects to show in the new editor
     * @param editor the type of editor to create
     * @return an editor in the workspace
     */
    Editor edit(ClcObject[] objects, Editor editor);

    /**
     * Splits the current editor area with the specified editor.
     * @param objectToShow the editor to show in the second area
     * @param splitType the type of split to perform
     */
    void splitCurrentArea(Editor objectToShow, AreaSplitType splitType);


    /**
     * Creates an editor for the <code>objects</code>.
     * 
     * <p>
     * The type of editor is selected automatically.
     * </p>
     * @param objects the objects to show in the new editor
     * @return an editor in the workspace
     */
    Editor edit(ClcObject[] objects);


    /**
     * Initializes the calculation area of the workspace.
     */
    void initCalculationActions();


    /**
     * Replaces the bottom part of the current editor area (if the current editor allows this) with the specified editor.
     *
     * @param object the object to show
     * @param editor type of editor to use for the object
     */
    public void doBottomSplit(ClcObject object, Editor editor);

    /**
     * Saves all unsaved objects if possible.
     * @param inEditorsOnly only save objects in editors when true.
     * @param askFirst ask the user before saving if true.
     * @param closeEditorOnSaveSuccess close editors if the corresponding objects
     *                                 are saved if true.
     * @param closeEditorOnSaveCanceled close editors when the user cancels
     *                                  the save operation if true.
     * @param handler the save handler that performs the saving.
     * @return true if all unsaved objects are saved otherwise false.
     */
    boolean saveAllDirtyObjects(boolean inEditorsOnly,
                                boolean askFirst,
                                boolean closeEditorOnSaveSuccess,
                                boolean closeEditorOnSaveCanceled,
                                CanSaveObject.SaveHandler handler);


    /**
     * Test if this workspace contains any editors.
     * @return true if there are no editors, otherwise false
     */
    boolean containsNoEditors();

    /**
     * Selects the specified navigator in the graphical user interface.
     * @param navigator the navigator to select
     */
    void setCurrentNavigator(Navigator navigator);

    /**
     * Creates an array of editors for the <code>objects</code>.
     * 
     * <p>
     * The <code>objects</code> may be of different type.
     * </p>
     * 
     * @param objects the objects to show in the new editors
     * @return an editor array in the workspace
     */
    public Editor[] editMixedObjects(ClcObject[] objects);

    /**
     * Sets the current navigator by tab index
     * @param index the tab index specifying which tab to set as the current one.
     */
    void setCurrentNavigatorIndex(int index);

    /**
     * Adds a temporary user interface tab to the workspace.
     *
     * A temporary tab is associated with a navigator tab and supplements its functionality.
     *
     * @param tabs the tab(s) that should be added to the workspace.
     * @see #deRegisterTemporaryNavigatorTabs()
     */
    void registerTemporaryNavigatorTabs(NavigatorTabs tabs);


    /**
     * Removes any currently registered temporary tabs.
     *
     * @see #registerTemporaryNavigatorTabs(com.zalvevio.api.free.gui.components.tabs.NavigatorTabs)
     */
    void deRegisterTemporaryNavigatorTabs();


}
