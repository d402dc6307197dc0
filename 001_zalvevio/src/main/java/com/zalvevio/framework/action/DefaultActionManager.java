package com.zalvevio.framework.action;

import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.clc.framework.Policy;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.ClcActionPerformListener;
import com.zalvevio.api.free.actions.framework.ClcSearchAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.actions.framework.toolbar.ClipBoardAction;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.navigation.NavigatorListener;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.RedoAction;
import com.zalvevio.plugins.actions.UndoAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class DefaultActionManager implements ActionManager {
	public static int DEBUG_ENABLED;
	private final DateFormat timeFormat = DateFormat.getTimeInstance();
	/** Id to action map. */
	private Map<String, ClcAction> actions = new HashMap<String, ClcAction>();
	private MemoryUtil.MemoryHandler sharedMemoryHandler;
	private List<String> deniedActionKeys;
	private Map<String, List<AlgoExecutionEnvironment>> executionEnvironments = new HashMap<String, List<AlgoExecutionEnvironment>>();
	/** The top action groups. */
	private Map<String, ActionGroup> topActionGroups;
	private List<ClcActionPerformListener> actionPerformedListeners = new ArrayList<ClcActionPerformListener>();
	/** Id to groups map. */
	private Map<String, ActionGroup> actionGroups = new LinkedHashMap<String, ActionGroup>();
	private LinkedList<Pair<Object, String>> actionLog = new LinkedList<Pair<Object, String>>();
	WorkbenchManager workbenchManager;
	NavigatorListener navigatorListener;
	private UndoableEditListener undoListener = new UndoableEditListener() {
		@Override
		public void undoableEditHappened(final UndoableEditEvent e) {
			workbenchManager.getActionManager().refreshUndoRedo();
		}
	};

	public DefaultActionManager(final WorkbenchManager workbenchManager) {
		super();
		this.workbenchManager = workbenchManager;
		initialize();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#logAction(Object,
	 *      java.lang.String)
	 */
	@Override
	public void logAction(final Object sender, final String message) {
		// we make sure to clear out repeated actions by this object
		if (sender != null
				&& !actionLog.isEmpty()
				&& actionLog.getFirst().left() == sender) {
			actionLog.removeFirst();
		}
		final String logMsg = timeFormat.format(new Date()) + strings[12] + message;
		if (WorkbenchManager.DEBUGMODE) {
			System.out.println(logMsg);
		}
		actionLog.addFirst(Pair.of(sender, logMsg));
		if (actionLog.size() > 60) {
			actionLog.removeLast();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#logAction(java.lang.String)
	 */
	@Override
	public void logAction(final String msg) {
		logAction(null, msg);
	}

	/**
	 * Gets the action log.
	 * 
	 * @return the action log
	 */
	public List<String> getActionLog() {
		return new ArrayList<String>(Pair.getRightCollection(actionLog));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#updateClipBoardActions()
	 */
	@Override
	public void updateClipBoardActions() {
		final Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.getPermanentFocusOwner();
		if (c == null) {
			return;
		}
		((ClipBoardAction) getCopyAction()).updateEnabled(c);
		((ClipBoardAction) getCutAction()).updateEnabled(c);
		((ClipBoardAction) getPasteAction()).updateEnabled(c);
		((ClipBoardAction) getDeleteAction()).updateEnabled(c);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#registerAction(com.zalvevio.api.free.actions.framework.ClcAction)
	 */
	@Override
	public void registerAction(final ClcAction action) {
		if (deniedActionKeys.contains(action.getClassKey())) {
			System.out.println(strings[1] + action.getClassKey() + strings[3]);
			return;
		}
		if (actions.containsKey(keyOf(action))) {
			System.out.println(strings[1] + action.getClassKey() + strings[2]
					+ action.getClass().getName());
		}
		actions.put(keyOf(action), action);
		action.addActionPerformedListener(new ClcActionPerformListener() {
			@Override
			public void clcActionPerformed(final ClcAction source,
					final ActionEvent event) {
				firePerformed(source, event);
			}
		});
	}

	/**
	 * Gets all actions.
	 * 
	 * @return the all actions
	 */
	@Override
	public Collection<ClcAction> getAllActions() {
		return actions.values();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#initActions()
	 */
	@Override
	public void initActions() {
		for (ClcAction act : actions.values()) {
			act.init(workbenchManager);
		}
	}

	public List<ClcSearchAction> getSearchActions() {
		List<ClcSearchAction> ret = new ArrayList<ClcSearchAction>();
		for (ClcAction act : actions.values()) {
			if (act instanceof ClcSearchAction) {
				ret.add((ClcSearchAction) act);
			}
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#deRegisterAction(java.lang.String)
	 */
	@Override
	public void deRegisterAction(final String classKey) {
		actions.remove(classKey);
		executionEnvironments.remove(classKey);

	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#removeActionByClass(java.lang.String)
	 */
	@Override
	public void removeActionByClass(final String className) {
		Set<String> keys = actions.keySet();
		List<String> remove = new ArrayList<String>();
		for (String key : keys) {
			if (actions.get(key).getClass().getName().equals(className)) {
				remove.add(key);
				System.out.println(strings[1] + className + strings[9]);
			}
		}
		keys.removeAll(remove);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#getAction(java.lang.String)
	 */
	@Override
	public ClcAction getAction(final String classKey) {
		return actions.containsKey(classKey) ? actions.get(classKey) : null;
	}

	/**
	 * Gets the copy action.
	 * 
	 * @return the copy action
	 */
	@Override
	public ClcAction getCopyAction() {
		return findAction(CopyAction.class);
	}

	/**
	 * Gets the paste action.
	 * 
	 * @return the paste action
	 */
	@Override
	public ClcAction getPasteAction() {
		return findAction(PasteAction.class);
	}

	/**
	 * Gets the delete action.
	 * 
	 * @return the delete action
	 */
	@Override
	public ClcAction getDeleteAction() {
		return findAction(DeleteAction.class);
	}

	/**
	 * Gets the cut action.
	 * 
	 * @return the cut action
	 */
	@Override
	public ClcAction getCutAction() {
		return findAction(CutAction.class);
	}

	/**
	 * Gets the export action.
	 * 
	 * @return the export action
	 */
	@Override
	public ClcAction getExportAction() {
		return findAction(ExportAction.class);
	}

	/**
	 * Gets the import action.
	 * 
	 * @return the import action
	 */
	@Override
	public ClcAction getImportAction() {
		return getAction(strings[13]);
	}

	private UndoAction getUndoAction() {
		return findAction(UndoAction.class);
	}

	private RedoAction getRedoAction() {
		return findAction(RedoAction.class);
	}

	/** @return the registered action of the type; looked up by type, as hidden class keys are empty */
	private <T extends ClcAction> T findAction(final Class<T> type) {
		for (ClcAction act : actions.values()) {
			if (type.isInstance(act)) {
				return type.cast(act);
			}
		}
		return null;
	}

	/** @return the key an action is kept under: its class key, or its class name where the key is hidden (empty) */
	private static String keyOf(final ClcAction action) {
		final String key = action.getClassKey();
		return key != null && key.length() > 0 ? key : action.getClass().getName();
	}

	/**
	 * Delegates the update request to the undo and redo actions.
	 */
	@Override
	public void refreshUndoRedo() {
		getUndoAction().updateUndoState();
		getRedoAction().updateRedoState();
	}

	/**
	 * Gets the user state.
	 * 
	 * @return the user state
	 */
	@Override
	public Serializable getUserState() {
		HashMap<String, Serializable> m = new HashMap<String, Serializable>();
		for (String key : actions.keySet()) {
			ClcAction act = actions.get(key);
			if (act instanceof UserSettingsStateable) {
				m.put(act.getClassKey(), ((UserSettingsStateable) act).getUserState());
			}
		}
		return m;
	}

	/**
	 * Sets the user state.
	 * 
	 * @param state
	 *            the new user state
	 */
	@Override
	public void setUserState(final Serializable state) {
		@SuppressWarnings("unchecked")
		HashMap<String, Serializable> m = (HashMap<String, Serializable>) state;
		if (m != null) {
			for (String key : m.keySet()) {
				ClcAction act = getAction(key);
				Serializable s = m.get(key);
				if (act != null && act instanceof UserSettingsStateable) {
					((UserSettingsStateable) act).setUserState(s);
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#getUserStateKey()
	 */
	@Override
	public Serializable getUserStateKey() {
		return strings[14];
	}

	/**
	 * Attach listeners.
	 */
	public void attachListeners() {
		registerListeners();
	}

	/** Registers the navigator and workspace listeners. */
	private void registerListeners() {
		if (navigatorListener == null) {
			navigatorListener = new NavigatorObjectTypesListener(this);
		}
		CurrentContainerUpdater wksmgrListener = new CurrentContainerUpdater(this);
		workbenchManager.getWorkspaceManager().addCurrentContainerListener(wksmgrListener);
	}

	private Class<?>[] currentObjectTypes = null;
	private ClcObject[] currentObjects = null;

	private int objectCount = 0;

	/**
	 * Update current objects.
	 * 
	 * @param container
	 *            the container
	 */
	final void updateCurrentObjects(final CurrentObjectsContainer container) {
		ClcObject[] newCurrentObjects = null;
		if (container != null) {
			Set<String> keys = actions.keySet();
			final Class<?>[] types = container.getCurrentObjectTypes();
			if (currentObjectTypes != types) {
				for (String key : keys) {
					ClcAction act = actions.get(key);
					act.setEnabled(act.appliesTo(types));
				}
				currentObjectTypes = types;
			}
			if (container instanceof Editor) {
				newCurrentObjects = container.getCurrentObjects();
			}
		}
		if (newCurrentObjects == currentObjects) {
			return;
		}
		if (currentObjects != null) {
			for (int i = 0; i < currentObjects.length; i++) {
				currentObjects[i].getUndoSupport().removeUndoableEditListener(
						undoListener);
			}
		}
		if (newCurrentObjects != null) {
			for (int i = 0; i < newCurrentObjects.length; i++) {
				// the object's own undo manager hears each edit first, so the refresh sees it
				newCurrentObjects[i].getUndoManager();
				newCurrentObjects[i].getUndoSupport().addUndoableEditListener(
						undoListener);
			}
		}
		currentObjects = newCurrentObjects;
		refreshUndoRedo();
	}

	/**
	 * Initialize.
	 */
	private void initialize() {
		sharedMemoryHandler = MemoryUtil.createMemoryHandler(workbenchManager, strings[7]);
		topActionGroups = StaticActionGroupDefinitions.createDefaultActionGroups(workbenchManager);
		workbenchManager.getUserSettingsManager().addUserSettingsSupportObj(this);
		workbenchManager.addLaunchObserver(new LaunchLogObserver(this));
		deniedActionKeys = Policy.getInstance().getDeniedActionClassKeyList();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#findActionGroup(java.lang.String)
	 */
	@Override
	public ActionGroup findActionGroup(final String groupId) {
		for (ActionGroup g : topActionGroups.values()) {
			final ActionGroup tr = findActionGroupRecursive(g, groupId);
			if (tr != null) {
				return tr;
			}
		}

		for (ActionGroup g : actionGroups.values()) {
			final ActionGroup tr = findActionGroupRecursive(g, groupId);
			if (tr != null) {
				return tr;
			}
		}
		return null;
	}

	/**
	 * Gets the top action groups.
	 * 
	 * @return the top action groups
	 */
	public Collection<ActionGroup> getTopActionGroups() {
		return topActionGroups.values();
	}

	/**
	 * Finds action group recursively.
	 * 
	 * @param group
	 *            the group
	 * @param groupId
	 *            the group id
	 * @return the action group
	 */
	private ActionGroup findActionGroupRecursive(final ActionGroup group,
			final String groupId) {
		if (group.getClassKey().equals(groupId)) {
			return group;
		}
		final List<ActionGroup> subGroups = group.getChildGroups();
		// lets cycle through subgroups
		for (ActionGroup sub : subGroups) {
			final ActionGroup tr = findActionGroupRecursive(sub, groupId);
			if (tr != null) {
				return tr;
			}
		}

		// haven't found it yet
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#addActionPerformedListener(com.zalvevio.api.free.actions.framework.ClcActionPerformListener)
	 */
	@Override
	public void addActionPerformedListener(final ClcActionPerformListener l) {
		actionPerformedListeners.add(l);
	}

	/**
	 * Removes an action performed listener.
	 * 
	 * @param l
	 *            the listener
	 */
	public void removeActionPerformedListener(final ClcActionPerformListener l) {
		actionPerformedListeners.remove(l);
	}

	/**
	 * Notifies the listeners that an action was performed.
	 * 
	 * @param source
	 *            the source
	 * @param event
	 *            the event
	 */
	private void firePerformed(final ClcAction source, final ActionEvent event) {
		for (ClcActionPerformListener l : actionPerformedListeners) {
			l.clcActionPerformed(source, event);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#registerActionGroup(com.zalvevio.api.free.actions.framework.ActionGroup)
	 */
	@Override
	public void registerActionGroup(final ActionGroup group) {
		actionGroups.put(group.getClassKey(), group);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#getDesktopActions()
	 */
	@Override
	public Iterator<ClcAction> getDesktopActions() {
		final List<ClcAction> dActions = new ArrayList<ClcAction>();
		for (ClcAction act : actions.values()) {
			if (act.isInDesktop()) {
				dActions.add(act);
			}
		}
		return new Iterator<ClcAction>() {

			@Override
			public boolean hasNext() {
				return dActions.size() > 0 ? true : false;
			}

			@Override
			public ClcAction next() {
				ClcAction pick = null;
				for (ClcAction act : dActions) {
					if (pick == null || act.getDesktopIndex() < pick.getDesktopIndex()) {
						pick = act;
					}
				}
				dActions.remove(pick);
				return pick;
			}

			@Override
			public void remove() {
				throw new IllegalArgumentException(iteratorString);
			}
		};
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.zalvevio.api.free.actions.framework.ActionManager#removeGroupById(java.lang.String)
	 */
	@Override
	public void removeGroupById(final String groupId) {
		List<ActionGroup> globTopLvl = new ArrayList<ActionGroup>();
		boolean isTopLvl = false;
		for (ActionGroup g : actionGroups.values()) {
			g.removeGroupsByIdRecursively(groupId);
			isTopLvl = g.getClassKey().equals(groupId);
			if (isTopLvl) {
				// defer top level removal, because actionGroups cannot be
				// modifed while looping
				globTopLvl.add(g);
			}
		}
		for (ActionGroup g : globTopLvl) {
			actionGroups.remove(g.getClassKey());
		}
		for (ActionGroup g : topActionGroups.values()) {
			g.removeGroupsByIdRecursively(groupId);
		}
	}

	/**
	 * Unattach execution environment for action.
	 * 
	 * @param classKey
	 *            the class key
	 * @param theEnvironment
	 *            the the environment
	 */
	public void unattachExecutionEnvironmentForAction(final String classKey,
			final AlgoExecutionEnvironment theEnvironment) {
		if (!executionEnvironments.containsKey(classKey)) {
			return;
		}
		List<AlgoExecutionEnvironment> theList = executionEnvironments.get(classKey);
		theList.remove(theEnvironment);
		executionEnvironments.put(classKey, theList);
	}

	/**
	 * Attach execution environment for action.
	 * 
	 * @param classKey
	 *            the class key
	 * @param theEnvironment
	 *            the the environment
	 */
	public void attachExecutionEnvironmentForAction(final String classKey,
			final AlgoExecutionEnvironment theEnvironment) {
		if (executionEnvironments.containsKey(classKey)) {
			final List<AlgoExecutionEnvironment> theList = executionEnvironments
					.get(classKey);
			theList.add(theEnvironment);
		} else {
			final List<AlgoExecutionEnvironment> newList = new ArrayList<AlgoExecutionEnvironment>();
			executionEnvironments.put(classKey, newList);
			newList.add(theEnvironment);
		}
	}

	/**
	 * Gets the execution environments for action.
	 * 
	 * @param classKey
	 *            the class key
	 * @return the execution environments for action
	 */
	public List<AlgoExecutionEnvironment> getExecutionEnvironmentsForAction(
			final String classKey) {
		if (!executionEnvironments.containsKey(classKey)) {
			return Collections.emptyList();
		}
		return Collections.unmodifiableList(executionEnvironments.get(classKey));
	}

	public MemoryUtil.MemoryHandler getSharedActionMemoryHandler() {
		return sharedMemoryHandler;
	}

	/** String table, XOR-decoded when the class is loaded. */
	private static final String[] strings;

	static {
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i], 18, 29, 109, 1, 69);
		}
	}

	private static final String iteratorString = decode("", 115, 6, 89, 125, 43);

	/**
	 * XORs every character with a five-value repeating key.
	 */
	private static String decode(final String encoded, final int key0, final int key1,
			final int key2, final int key3, final int key4) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
