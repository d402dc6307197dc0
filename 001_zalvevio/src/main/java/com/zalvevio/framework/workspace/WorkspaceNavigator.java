/*
 * Manages the named workspaces of the workbench and which one is current. Navigator classes are
 * registered once and instantiated anew for each workspace, existing or made later. On a switch,
 * two forwarders move from the old workspace's listener lists to the new one's, the new view
 * replaces the old in the main window, and a WorkspaceSwitchRunnable is queued on the Swing event
 * thread. The workspace names and the current one round-trip through getUserState and
 * setUserState, and once startMenu has run, each change rebuilds the workspace menu on a separate
 * thread.
 */
package com.zalvevio.framework.workspace;

import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.editors.framework.EditorArea;
import com.zalvevio.api.free.framework.currentobject.CurrentContainerListener;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.CanSaveObject;
import com.zalvevio.api.free.framework.navigation.Navigator;
import com.zalvevio.api.free.framework.navigation.NavigatorObjectLauncher;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.framework.workspace.WorkspaceEditorAreaListener;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;
import com.zalvevio.api.free.framework.workspace.WorkspaceManagerListener;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.plugins.actions.OpenAction;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * The workspace manager: the workspaces by name (each a {@link DefaultWorkspace} with
 * the registered navigators, e.g. the project tree), the current one, and the listeners
 * to workspace, editor area and current container changes of the current workspace.
 * It keeps the "Workspace" menu of the main window listing the workspaces.
 */
public class WorkspaceNavigator implements WorkspaceManager {

	/**
	 * Name of the workspace made when none has been chosen or restored.
	 */
	private static final String DEFAULT_WORKSPACE = "";
	private static final String MENU_NAME = "WorkspaceMenu";

	final WorkbenchManager workbenchManager;
	/** Set once the main window is up: the workspace menu is built then */
	volatile boolean stopped;
	int savedCount;

	/**
	 * Insertion-ordered, so the menu, the saved state and the fallback after a removal follow the
	 * order in which workspaces were made.
	 */
	private final Map<String, Workspace> workspaces = new LinkedHashMap<String, Workspace>();
	/**
	 * Every navigator class registered so far; createNewWorkspace gives each new workspace one
	 * instance of each.
	 */
	private final List<Class<? extends Navigator>> navigatorClasses = new ArrayList<Class<? extends Navigator>>();
	private final List<WorkspaceManagerListener> workspaceListeners = new ArrayList<WorkspaceManagerListener>();
	private final List<WorkspaceEditorAreaListener> editorAreaListeners = new ArrayList<WorkspaceEditorAreaListener>();
	private final List<CurrentContainerListener> containerListeners = new ArrayList<CurrentContainerListener>();
	/**
	 * Both forwarders are registered on the current workspace only; setCurrentWorkspace moves them
	 * on each switch.
	 */
	private final CurrentContainerListener containerForwarder = new CurrentContainerForwarder(this);
	private final WorkspaceEditorAreaListener areaForwarder = new EditorAreaForwarder(this);
	/**
	 * Null until the first setCurrentWorkspace; no code here sets it back to null.
	 */
	private Workspace currentWorkspace;

	public WorkspaceNavigator(WorkbenchManager workbenchManager) {
		this.workbenchManager = workbenchManager;
	}

	/** Registers a navigator plugin; each workspace gets an instance of it. */
	public synchronized void addNavigator(Class<? extends Navigator> navigatorClass) throws Exception {
		// The class is recorded first so workspaces made later also get it; existing workspaces
		// each get their own new instance, never a shared one.
		navigatorClasses.add(navigatorClass);
		for (Workspace workspace : workspaces.values()) {
			workspace.addNavigator(createNavigator(navigatorClass));
		}
	}

	private Navigator createNavigator(Class<? extends Navigator> navigatorClass) throws Exception {
		// newInstance needs an accessible no-argument constructor; any failure is thrown to the
		// caller.
		Navigator navigator = navigatorClass.newInstance();
		navigator.init(workbenchManager);
		navigator.setObjectLauncher(new NavigatorObjectLauncher() {
			public void launchObjects(ClcObject[] objects) {
				// Opening goes through the registered open action, with the object array as the
				// event source.
				workbenchManager.getActionManager().getAction(OpenAction.class.getName()).actionPerformed(new ActionEvent(objects, 0, null));
			}

			public boolean canLaunchContainers() {
				return false;
			}
		});
		return navigator;
	}

	public synchronized Workspace createNewWorkspace(String name) {
		Workspace workspace = new DefaultWorkspace(workbenchManager, name);
		for (Class<? extends Navigator> navigatorClass : navigatorClasses) {
			// A navigator that fails to build is reported and left out; the workspace is still
			// made with the others.
			try {
				workspace.addNavigator(createNavigator(navigatorClass));
			} catch (Exception e) {
				workbenchManager.getExceptionHandlerRegister().handleException(e);
			}
		}
		// Saved settings are loaded before the calculation actions are set up and before the
		// workspace is listed, so the listeners told below get it with its settings loaded.
		workbenchManager.getUserSettingsManager().loadWorkspace(workspace);
		workspace.initCalculationActions();
		workspaces.put(name, workspace);
		for (WorkspaceManagerListener listener : new ArrayList<WorkspaceManagerListener>(workspaceListeners)) {
			listener.workspaceAdded(workspace);
		}
		updateMenu();
		return workspace;
	}

	public synchronized Collection<Workspace> getWorkspaceList() {
		return new ArrayList<Workspace>(workspaces.values());
	}

	public boolean removeWorkspace(Workspace workspace) {
		synchronized (this) {
			// Refuses to remove the last workspace or one that still shows an editor; only the map
			// change runs under the lock, the switch and notifications below run outside it.
			if (workspaces.size() <= 1 || !workspace.containsNoEditors()) {
				return false;
			}
			workspaces.remove(workspace.getName());
		}
		workbenchManager.getUserSettingsManager().removeWorkspace(workspace);
		if (workspace == currentWorkspace) {
			// When the current workspace goes, the first remaining one in insertion order becomes
			// current: with A, B, C and B removed while current, A is chosen.
			setCurrentWorkspace(workspaces.keySet().iterator().next());
		}
		for (WorkspaceManagerListener listener : new ArrayList<WorkspaceManagerListener>(workspaceListeners)) {
			listener.workspaceRemoved(workspace);
		}
		workspace.cleanup();
		updateMenu();
		return true;
	}

	public synchronized void addWorkspaceListener(WorkspaceManagerListener listener) {
		workspaceListeners.add(listener);
	}

	public synchronized void removeWorkspaceListener(WorkspaceManagerListener listener) {
		workspaceListeners.remove(listener);
	}

	/** Makes the editor current in the workspace that shows it, switching to that workspace. */
	public boolean selectEditor(Editor editor, boolean selectBecauseFocusChanged) {
		// Searches a snapshot of the workspaces; the first whose editor area holds the editor
		// becomes current, that area gets the focus, and the result of selecting the editor there
		// is returned.
		for (Workspace workspace : getWorkspaceList()) {
			EditorArea area = workspace.getWorkspaceView().getEditorArea().getAreaForEditor(editor);
			if (area != null) {
				if (workspace != currentWorkspace) {
					setCurrentWorkspace(workspace.getName());
				}
				workspace.setCurrentEditorArea(area);
				return area.setCurrentEditor(editor);
			}
		}
		return false;
	}

	/** Switches to the named workspace, making it if there is none of that name. */
	public void setCurrentWorkspace(String name) {
		Workspace workspace = getWorkspaceByName(name);
		if (workspace == null) {
			// An unknown name is created on the spot, so after this call the current workspace is
			// never null.
			workspace = createNewWorkspace(name);
		}
		Workspace old = currentWorkspace;
		CurrentObjectsContainer oldContainer = null;
		if (old != null) {
			oldContainer = old.getCurrentContainerManager().getCurrentContainer();
			// The forwarders are removed before being added to the new workspace; when the same
			// workspace is set again this keeps them from being registered twice.
			old.getCurrentContainerManager().removeContainerListener(containerForwarder);
			old.removeEditorAreaListener(areaForwarder);
		}
		currentWorkspace = workspace;
		workspace.getCurrentContainerManager().addContainerListner(containerForwarder);
		workspace.addEditorAreaListener(areaForwarder);
		// Views are swapped only once the main window exists and the workspace really changes;
		// validate and repaint make the new view show at once.
		if (old != null && old != workspace && workbenchManager.getMainFrame() != null) {
			java.awt.Container content = workbenchManager.getMainFrame().getContentPane();
			content.remove(old.getWorkspaceView());
			content.add(workspace.getWorkspaceView(), java.awt.BorderLayout.CENTER);
			content.validate();
			content.repaint();
		}
		if (old != workspace) {
			// The follow-up is queued on the Swing event thread with the old workspace and its
			// container as they were before the switch.
			SwingUtilities.invokeLater(new WorkspaceSwitchRunnable(this, oldContainer, name, old));
		}
		updateMenu();
	}

	/**
	 * @return the current workspace; on first use (when the main window is built) the
	 *         workspaces of the last session are made again, else the default one
	 */
	public synchronized Workspace getCurrentWorkspace() {
		if (currentWorkspace == null) {
			// Registering hands this manager to the user settings; if that already makes a
			// workspace current, the check below keeps it, else the default workspace is made.
			workbenchManager.getUserSettingsManager().addUserSettingsSupportObj(this);
			if (currentWorkspace == null) {
				setCurrentWorkspace(DEFAULT_WORKSPACE);
			}
		}
		return currentWorkspace;
	}

	public synchronized Workspace getWorkspaceByName(String name) {
		return workspaces.get(name);
	}

	public void fireCurrentWorkspaceChanged(Workspace oldWorkspace) {
		List<WorkspaceManagerListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<WorkspaceManagerListener>(workspaceListeners);
		}
		for (WorkspaceManagerListener listener : listeners) {
			// The field's value is passed as the new workspace, so this must be called after
			// currentWorkspace has been set.
			listener.workspaceChanged(oldWorkspace, currentWorkspace);
		}
	}

	public synchronized void addEditorAreaListener(WorkspaceEditorAreaListener listener) {
		editorAreaListeners.add(listener);
	}

	public synchronized void removeEditorAreaListener(WorkspaceEditorAreaListener listener) {
		editorAreaListeners.remove(listener);
	}

	/**
	 * Saves the changed objects of all workspaces, telling the handler when all are saved
	 * or the first fails.
	 */
	public boolean saveAllDirtyObjects(boolean closeAfterSave, boolean closeIfCanceled, CanSaveObject.SaveHandler handler) {
		Collection<Workspace> list = getWorkspaceList();
		savedCount = 0;
		// With a caller's handler, every workspace gets the same WorkspacesSaveHandler wrapping
		// it, given the whole workspace list and a SingleBool starting false; without one, the
		// workspaces get null.
		CanSaveObject.SaveHandler counting = handler == null ? null
				: new WorkspacesSaveHandler(this, list, handler, new SingleBool(false));
		boolean ok = true;
		for (Workspace workspace : list) {
			// Each workspace asks the user first and saves all its dirty objects, not only those
			// in editors; the loop stops at the first workspace that returns false, leaving the
			// later ones unsaved.
			ok &= workspace.saveAllDirtyObjects(false, true, closeAfterSave, closeIfCanceled, counting);
			if (!ok) {
				break;
			}
		}
		return ok;
	}

	public synchronized void addCurrentContainerListener(CurrentContainerListener listener) {
		containerListeners.add(listener);
	}

	public synchronized void removeCurrentContainerListener(CurrentContainerListener listener) {
		containerListeners.remove(listener);
	}

	public CurrentObjectsContainer getCurrentObjectsContainer() {
		// Goes through getCurrentWorkspace, so calling this before any workspace exists makes one.
		return getCurrentWorkspace().getCurrentContainerManager().getCurrentContainer();
	}

	public void closeEditorsForObject(ClcObject object) {
		for (Editor editor : getEditorsForObject(object)) {
			// Each editor is removed from the area of the workspace it belongs to, which need not
			// be the current one; an editor no longer in any area is skipped.
			EditorArea area = editor.getWorkspace().getWorkspaceView().getEditorArea().getAreaForEditor(editor);
			if (area != null) {
				area.removeEditor(editor, false);
			}
		}
	}

	public Collection<Editor> getEditorsForObject(ClcObject object) {
		List<Editor> editors = new ArrayList<Editor>();
		for (Workspace workspace : getWorkspaceList()) {
			editors.addAll(workspace.getWorkspaceView().getEditorArea().getEditorsForObject(object));
		}
		return editors;
	}

	/**
	 * Closes the editors of objects stored in the container (or in one of its sub folders).
	 *
	 * @return false if an editor would not close
	 */
	public boolean closeEditorsWhenObjectsAreInContainer(PersistenceStructure container) {
		boolean allClosed = true;
		for (Workspace workspace : getWorkspaceList()) {
			EditorArea root = workspace.getWorkspaceView().getEditorArea();
			// Iterates a copy because closing editors changes the area's editor list.
			for (Editor editor : new ArrayList<Editor>(root.getEditorsRecursive())) {
				ClcObject object = editor.getObject();
				if (object != null && isInside(object, container)) {
					EditorArea area = root.getAreaForEditor(editor);
					// The non-short-circuit &= still tries every later editor after one refuses to
					// close; an editor already gone from its area counts as closed.
					allClosed &= area == null || area.removeEditor(editor, true);
				}
			}
		}
		return allClosed;
	}

	private static boolean isInside(ClcObject object, PersistenceStructure container) {
		// Walks up from the object's parent, matching a folder by identity or by equal id; an
		// object with no parent, or whose chain ends without a match, is not inside. E.g. an
		// object in folder F inside container C: F fails, then C matches.
		for (PersistenceStructure p = object.getParent(); p != null; p = p.getParent()) {
			if (p == container || p.getId().equals(container.getId())) {
				return true;
			}
		}
		return false;
	}

	// ---- the state kept between sessions: the names of the workspaces and the current one ----

	public Serializable getUserStateKey() {
		// The class name keys this manager's saved state in the user settings.
		return getClass().getName();
	}

	public synchronized Serializable getUserState() {
		ArrayList<String> state = new ArrayList<String>();
		for (Workspace workspace : workspaces.values()) {
			// Each workspace's own settings are stored as a side effect of reading this state.
			workbenchManager.getUserSettingsManager().storeWorkspace(workspace);
		}
		if (currentWorkspace != null) {
			// The current name goes first, then the rest in insertion order: with A, B, C and B
			// current the list is [B, A, C], which setUserState reads back with B current.
			state.add(currentWorkspace.getName());
		}
		for (String name : workspaces.keySet()) {
			if (currentWorkspace == null || !name.equals(currentWorkspace.getName())) {
				state.add(name);
			}
		}
		return state;
	}

	@SuppressWarnings("unchecked")
	public void setUserState(Serializable state) {
		// Anything but a non-empty list is ignored, leaving the workspaces as they are.
		if (!(state instanceof List) || ((List<String>) state).isEmpty()) {
			return;
		}
		List<String> names = (List<String>) state;
		for (String name : names) {
			if (getWorkspaceByName(name) == null) {
				// Names already present are kept as they are, so restoring twice makes no
				// duplicates.
				createNewWorkspace(name);
			}
		}
		setCurrentWorkspace(names.get(0));
	}

	// ---- helpers of the closures ----

	private void updateMenu() {
		if (stopped) {
			// Nothing happens until startMenu has set the flag; after that each call starts a new
			// thread running MenuUpdateTask.
			new Thread(new MenuUpdateTask(this)).start();
		}
	}

	/** Builds the workspace menu, now that the main window is up. */
	public void startMenu() {
		// From here on every change of the workspaces or of the current one rebuilds the menu.
		stopped = true;
		updateMenu();
	}

	private void fireEditorAreaChanged(EditorArea oldArea, EditorArea newArea) {
		List<WorkspaceEditorAreaListener> listeners;
		synchronized (this) {
			// Listeners are copied under the lock and told outside it, so a listener may add or
			// remove listeners while being notified.
			listeners = new ArrayList<WorkspaceEditorAreaListener>(editorAreaListeners);
		}
		for (WorkspaceEditorAreaListener listener : listeners) {
			listener.currentEditorAreaChanged(oldArea, newArea);
		}
	}

	private void fireCurrentContainerChanged(CurrentObjectsContainer oldContainer) {
		List<CurrentContainerListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<CurrentContainerListener>(containerListeners);
		}
		// The new container is read once, from the current workspace, and passed with the old one
		// to every listener.
		CurrentObjectsContainer current = getCurrentObjectsContainer();
		for (CurrentContainerListener listener : listeners) {
			listener.currentContainerChanged(oldContainer, current);
		}
	}

	/** @return the emptied workspace menu of the main window, added to its menu bar if missing */
	private JMenu workspaceMenu(WorkbenchManager manager) {
		// The menu is found by its component name, not its title, and emptied so the caller can
		// fill it again; if absent, a new named menu is appended and the bar revalidated.
		JMenuBar bar = manager.getMainFrame().getMenu();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			if (menu != null && MENU_NAME.equals(menu.getName())) {
				menu.removeAll();
				return menu;
			}
		}
		JMenu menu = new JMenu("");
		menu.setName(MENU_NAME);
		bar.add(menu);
		bar.revalidate();
		return menu;
	}

	private JCheckBoxMenuItem workspaceItem(WorkbenchManager manager, String name) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(name);
		// Each item's listener is given the manager and the workspace name the item stands for.
		item.addActionListener(new WorkspaceMenuItemListener(this, manager, name));
		return item;
	}

	/**
	 * These static helpers let other classes of this package call the private firing and menu
	 * methods of a given manager.
	 */
	static void access$000(WorkspaceNavigator owner, EditorArea oldArea, EditorArea newArea) {
		owner.fireEditorAreaChanged(oldArea, newArea);
	}

	static void access$100(WorkspaceNavigator owner, CurrentObjectsContainer oldContainer) {
		owner.fireCurrentContainerChanged(oldContainer);
	}

	static JMenu access$400(WorkspaceNavigator owner, WorkbenchManager manager) {
		return owner.workspaceMenu(manager);
	}

	static JCheckBoxMenuItem access$500(WorkspaceNavigator owner, WorkbenchManager manager, String name) {
		return owner.workspaceItem(manager, name);
	}
}
