package com.zalvevio.api.free.framework.workspace;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;

import java.util.Collection;

/**
 * Interface for workspace management for the Client.
 */
public interface WorkspaceManager extends UserSettingsSupport {

    /**
     * Creates a new workspace with the specified name.
     * @param name the name of the new workspace
     * @return a new workspace with the specified name
     */
    Workspace createNewWorkspace(String name);

    /**
     * Returns the list of workspaces known to the workspace manager.
     * @return the list of workspaces known to the workspace manager
     */
    Collection<Workspace> getWorkspaceList();

    /**
     * Removes the specified workspace.
     * @param workspace the workspace to remove
     * @return true if the workspace was removed otherwise false
     */
    boolean removeWorkspace(Workspace workspace);

    /**
     * Registers a listener for workspace events.
     * @param listener the listener to register
     */
    void addWorkspaceListener(WorkspaceManagerListener listener);


    /**
     * Unregisters a listener for workspace events.
     * @param listener the listener to unregister
     */
    void removeWorkspaceListener(WorkspaceManagerListener listener);


    /**
     * Selects the <code>editor</code> in its container.
     * @param editor the editor to select
     * @param selectBecauseFocusChanged true if select was caused by focus change in the editor
     * @return true if the <code>editor</code> was selected otherwise false
     */
    boolean selectEditor(Editor editor, boolean selectBecauseFocusChanged);
    
    /**
     * Sets the current workspace.
     *
     * Notifies any listeners that have registered interested in
     * workspace changes.
     *
     * @param name the name of the workspace to select
     */
    void setCurrentWorkspace(String name);

    /**
     * Returns the currently selected workspace. The currently
     * selected workspace is the workspace that the user has
     * chosen for editing.
     *
     * @return the currently selected workspace
     */
    Workspace getCurrentWorkspace();

    /**
     * Returns the workspace with the specified name.
     * @param name the name of the workspace
     * @return the workspace with the specified name or <code>null</code>
     */
    Workspace getWorkspaceByName(String name);

    /**
     * Fires a "current workspace changed" event for the listeners that have
     * expressed interest in workspace state changes.
     * @param workspaceInFocus the workspace that now is in focus
     */
    void fireCurrentWorkspaceChanged(Workspace workspaceInFocus);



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
     * Saves all unsaved objects if possible.
     *
     * @param closeAfterSave
     *      close editors if the corresponding objects are saved if true.
     * @param closeIfCanceled
     *      close editors when the user cancels the save operation if true.
     * @param handler the save handler that is used to actually do the saving.
     * @return
     *      true if all unsaved objects are saved otherwise false.
     */
    boolean saveAllDirtyObjects(boolean closeAfterSave,
                                boolean closeIfCanceled,
                                CanSaveObject.SaveHandler handler);

    /**
     * Register for information about changes to the current objects.
     * 
     * @param listener listener to report to
     */
    void addCurrentContainerListener(CurrentContainerListener listener);

    /**
     * Unregister information about changes to the current objects
     * 
     * @param listener
     */
    void removeCurrentContainerListener(CurrentContainerListener listener);


    /**
     * Returns the class responsible for keeping track of which objects are
     * currently selected.
     *
     * @return
     *      the class responsible for keeping track of which objects are
     *      currently selected
     */
    CurrentObjectsContainer getCurrentObjectsContainer();



    /**
     * Closes the editors of all workspaces showing the object.
     *
     * @param object the object.
     * @see #closeEditorsWhenObjectsAreInContainer(com.zalvevio.api.base.persistence.model.PersistenceStructure)
     */
    void closeEditorsForObject(ClcObject object);


    /**
     * Returns the editors for the object in all workspaces.
     *
     * @param object
     * @return the editors for the object in all workspaces
     */
    Collection<Editor> getEditorsForObject(ClcObject object);


    /**
     * Closes the editors of the objects in the container.
     *
     * @param container the container whose objects' editors are closed
     * @return true if all editors were available for closing, otherwise false.
     */
    boolean closeEditorsWhenObjectsAreInContainer(PersistenceStructure container);
}
