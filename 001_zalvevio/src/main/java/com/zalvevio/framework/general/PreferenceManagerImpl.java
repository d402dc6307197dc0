/*
 * Creates the four preference groups and publishes them through PreferenceConstants' static
 * fields. It keeps them in a list whose order every lookup and visit walks. Saving gathers the ids
 * of changed plugins, saves every group and then calls applyPreference on each subscriber that
 * follows one of those ids. The subscriber list is guarded by this object's lock; the group list
 * is not.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.framework.preferences.PreferenceSubscriber;
import com.zalvevio.api.free.framework.preferences.PreferenceVisitor;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

/**
 * The preferences of the program, in the four groups of {@link PreferenceConstants}
 * (General, View, Data, Advanced) which it creates; each preference plugin is put in
 * the group that it names. Subscribers are told when the preferences they follow are
 * applied.
 */
public class PreferenceManagerImpl implements PreferenceManager {

	/** The extension of exported preference files */
	public static final String PREFERENCE_EXTENSION = "cpf";

	private final WorkbenchManager manager;
	private final List<PreferenceGroup> groups = new ArrayList<PreferenceGroup>();
	private final List<PreferenceSubscriber> subscribers = new ArrayList<PreferenceSubscriber>();

	public PreferenceManagerImpl(WorkbenchManager manager) {
		this.manager = manager;
		// These static fields are overwritten each time a manager is built, so other code sees the
		// groups of the last one created.
		PreferenceConstants.GENERAL = createGroup("", "general");
		PreferenceConstants.VIEW = createGroup("", "view");
		PreferenceConstants.DATA = createGroup("", "data");
		PreferenceConstants.ADVANCED = createGroup("", "advanced");
	}

	private PreferenceGroup createGroup(final String title, final String key) {
		PreferenceGroup group = new PreferenceGroup(manager) {
			public String getTitle() {
				return title;
			}

			public Icon getIcon() {
				return null;
			}

			// The key under which user settings keep this group's state, for example
			// "preferences.view".
			public Serializable getUserStateKey() {
				return "preferences." + key;
			}
		};
		groups.add(group);
		return group;
	}

	/** Installs a preference plugin in its group. */
	public void addPreference(PreferencePlugin plugin) {
		// init runs before the plugin joins its group, so the group receives it already set up.
		plugin.init(manager);
		plugin.getGroup().addPreference(plugin);
	}

	/** Has the user settings keep the state of each group (restoring the saved state now). */
	public void registerUserSettings() {
		for (PreferenceGroup group : groups) {
			manager.getUserSettingsManager().addUserSettingsSupportObj(group);
		}
	}

	public void removePreferenceByClassName(String className) {
		for (PreferenceGroup group : groups) {
			group.removePreferenceByClass(className);
		}
	}

	public void visitAllPreferences(PreferenceVisitor visitor) {
		for (PreferenceGroup group : groups) {
			// Iterates a copy of each group's list, so a visitor may add or remove preferences
			// without disturbing the loop.
			for (PreferencePlugin plugin : new ArrayList<PreferencePlugin>(group.getPreferences())) {
				visitor.visit(plugin);
			}
		}
	}

	public PreferencePlugin getPluginById(String prefId) {
		for (PreferenceGroup group : groups) {
			for (PreferencePlugin plugin : group.getPreferences()) {
				// Matches on getClassKey; the first match in group order wins, and null means no
				// plugin has that id.
				if (plugin.getClassKey().equals(prefId)) {
					return plugin;
				}
			}
		}
		return null;
	}

	/** Saves the changed preferences and tells their subscribers. */
	public boolean savePrefererences() {
		List<String> dirty = new ArrayList<String>();
		boolean ok = true;
		for (PreferenceGroup group : groups) {
			// Dirty ids are gathered before the group saves; &= still saves the remaining groups
			// after a failure, and the result is false if any group failed.
			dirty.addAll(group.getDirtyPreferences());
			ok &= group.savePreferences();
		}
		notifyAllSubscribers(dirty);
		return ok;
	}

	public Collection<PreferenceGroup> getPreferenceGroups() {
		return new ArrayList<PreferenceGroup>(groups);
	}

	public PreferencePlugin getPreferenceSet(Class<?> prefSet) {
		for (PreferenceGroup group : groups) {
			PreferencePlugin plugin = group.getPrefByClass(prefSet);
			if (plugin != null) {
				return plugin;
			}
		}
		return null;
	}

	public synchronized void addPreferenceSubscriber(PreferenceSubscriber subscriber) {
		subscribers.add(subscriber);
	}

	public synchronized void removePreferenceSubscriber(PreferenceSubscriber subscriber) {
		subscribers.remove(subscriber);
	}

	/** @param dirtyPlugins the ids of the changed preferences; null for all */
	public void notifyAllSubscribers(List<String> dirtyPlugins) {
		List<PreferenceSubscriber> copy;
		// The copy is taken under the lock and the callbacks run outside it, so a subscriber may
		// add or remove subscribers while being notified.
		synchronized (this) {
			copy = new ArrayList<PreferenceSubscriber>(subscribers);
		}
		for (PreferenceSubscriber subscriber : copy) {
			if (dirtyPlugins == null || dirtyPlugins.contains(subscriber.getPluginID())) {
				subscriber.applyPreference();
			}
		}
	}

	private final ClcFileFilter prefFileFilter = new ClcFileFilter(new String[] { PREFERENCE_EXTENSION }, "");

	public ClcFileFilter getPrefFileFilter() {
		return prefFileFilter;
	}

	public void cleanAllPlugins() {
		visitAllPreferences(new PreferenceVisitor() {
			public void visit(PreferencePlugin plugin) {
				plugin.cleanup();
			}
		});
	}

	public boolean doesAnyPluginRequireRestart() {
		for (PreferenceGroup group : groups) {
			for (PreferencePlugin plugin : group.getPreferences()) {
				// Stops at the first plugin that has changed and needs a restart; unchanged
				// plugins never count.
				if (plugin.isDirty() && plugin.restartRequired()) {
					return true;
				}
			}
		}
		return false;
	}
}
