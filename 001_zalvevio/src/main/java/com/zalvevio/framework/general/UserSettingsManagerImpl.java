package com.zalvevio.framework.general;

import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.framework.workspace.Workspace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the user's settings between sessions: the states of the registered
 * {@link UserSettingsSupport} objects (by their keys), of the workspaces (by name),
 * which dialogs not to show again, and loose objects. They are written to and read
 * from the user settings file of the local settings manager as one serialized map.
 */
public class UserSettingsManagerImpl implements UserSettingsManager {

	private static final String OBJECTS = "objects";
	private static final String SUPPORT = "support";
	private static final String WORKSPACES = "workspaces";
	private static final String HIDDEN_DIALOGS = "hiddenDialogs";

	private final LocalSettingsManager localSettings;
	private final List<UserSettingsSupport> supports = new ArrayList<UserSettingsSupport>();
	private HashMap<String, Object> objects = new HashMap<String, Object>();
	private HashMap<Serializable, Serializable> supportStates = new HashMap<Serializable, Serializable>();
	private HashMap<String, Serializable> workspaceStates = new HashMap<String, Serializable>();
	private HashSet<String> hiddenDialogs = new HashSet<String>();

	public UserSettingsManagerImpl(LocalSettingsManager localSettings) {
		this.localSettings = localSettings;
	}

	/** Registers an object whose state is kept; it gets the state read last, if any. */
	public synchronized void addUserSettingsSupportObj(UserSettingsSupport support) {
		supports.add(support);
		// A state read before registration is applied at once, so objects registered after
		// readSettings still get theirs.
		Serializable state = supportStates.get(support.getUserStateKey());
		if (state != null) {
			support.setUserState(state);
		}
	}

	public synchronized void storeWorkspace(Workspace workspace) {
		// Keyed by name: two workspaces with the same name share one stored state, and the later
		// store wins.
		workspaceStates.put(workspace.getName(), workspace.getUserState());
	}

	public synchronized void loadWorkspace(Workspace workspace) {
		Serializable state = workspaceStates.get(workspace.getName());
		if (state != null) {
			workspace.setUserState(state);
		}
	}

	public synchronized void removeWorkspace(Workspace workspace) {
		workspaceStates.remove(workspace.getName());
	}

	public synchronized Set getWorkspaceKeys() {
		// A copy, so callers can neither change the map nor clash with later stores.
		return new HashSet<String>(workspaceStates.keySet());
	}

	/** Collects the states of the registered objects and writes all settings. */
	public synchronized void writeSettings() {
		for (UserSettingsSupport support : supports) {
			Serializable state = support.getUserState();
			// A null state leaves the state stored last for that key in place.
			if (state != null) {
				supportStates.put(support.getUserStateKey(), state);
			}
		}
		flush();
	}

	/** Reads the settings written last and hands each registered object its state. */
	@SuppressWarnings("unchecked")
	public synchronized void readSettings() {
		try {
			InputStream in = localSettings.getUserSettings();
			// With no settings file yet, the empty settings made at construction stay.
			if (in == null) {
				return;
			}
			ObjectInputStream ois = new ObjectInputStream(in);
			try {
				// The keys read here are those that flush writes.
				Map<String, Object> all = (Map<String, Object>) ois.readObject();
				objects = (HashMap<String, Object>) all.get(OBJECTS);
				supportStates = (HashMap<Serializable, Serializable>) all.get(SUPPORT);
				workspaceStates = (HashMap<String, Serializable>) all.get(WORKSPACES);
				hiddenDialogs = (HashSet<String>) all.get(HIDDEN_DIALOGS);
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			// unreadable settings (e.g. of another version): start from none
			objects = new HashMap<String, Object>();
			// All four are reset, including those assigned before the failure, so no half-read mix
			// remains.
			supportStates = new HashMap<Serializable, Serializable>();
			workspaceStates = new HashMap<String, Serializable>();
			hiddenDialogs = new HashSet<String>();
			// Registered objects keep their current state when reading fails.
			return;
		}
		// Objects registered before reading get their states here; those registered later get them
		// in addUserSettingsSupportObj.
		for (UserSettingsSupport support : supports) {
			Serializable state = supportStates.get(support.getUserStateKey());
			if (state != null) {
				support.setUserState(state);
			}
		}
	}

	/** Writes the settings as they are now. */
	public synchronized void flush() {
		HashMap<String, Object> all = new HashMap<String, Object>();
		HashMap<String, Object> serializable = new HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : objects.entrySet()) {
			// Objects that cannot be serialized are left out of the file but stay in memory.
			if (entry.getValue() instanceof Serializable) {
				serializable.put(entry.getKey(), entry.getValue());
			}
		}
		all.put(OBJECTS, serializable);
		// The maps are written as held; the lock keeps them from changing mid-write.
		all.put(SUPPORT, supportStates);
		all.put(WORKSPACES, workspaceStates);
		all.put(HIDDEN_DIALOGS, hiddenDialogs);
		try {
			OutputStream out = localSettings.saveUserSettings();
			ObjectOutputStream oos = new ObjectOutputStream(out);
			try {
				oos.writeObject(all);
			} finally {
				oos.close();
			}
		} catch (PersistenceException e) {
			// A failed write is only printed: callers are not told, and the settings in memory
			// stay as they are.
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized boolean shouldDialogShow(String dialogKey) {
		return !hiddenDialogs.contains(dialogKey);
	}

	public synchronized void setDialogShouldShow(String dialogKey, boolean show) {
		// Only the hidden keys are stored, so a dialog shows unless its key was hidden here.
		if (show) {
			hiddenDialogs.remove(dialogKey);
		} else {
			hiddenDialogs.add(dialogKey);
		}
	}

	public synchronized void resetAllDialogShowings() {
		hiddenDialogs.clear();
	}

	public synchronized void putObject(String key, Object value) {
		objects.put(key, value);
	}

	public synchronized Object getObject(String key) {
		return objects.get(key);
	}
}
