/*
 * Groups preference plugins under one title and icon, keyed by each plugin's getClassKey in a
 * LinkedHashMap so iteration follows insertion order. User state is a State that maps class keys
 * to each plugin's own serialized preferences, and restoring it routes each entry back by key.
 * Only plugins reported by getDirtyPreferences are saved.
 */
package com.zalvevio.api.free.framework.preferences;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public abstract class PreferenceGroup implements UserSettingsSupport {
    private Map<String, PreferencePlugin> preferenceMap;

    public PreferenceGroup(WorkbenchManager manager) {
        preferenceMap = new LinkedHashMap<String, PreferencePlugin>();
    }

    public abstract String getTitle();

    public abstract Icon getIcon();

    public final void addPreference(PreferencePlugin preference) {
        // A plugin whose class key is already present replaces the old one but keeps the old one's
        // position in iteration order.
        preferenceMap.put(preference.getClassKey(), preference);
    }

    public final void removePreferenceByClass(String className) {
        // Removing through the iterator avoids ConcurrentModificationException, and every plugin
        // whose exact class name matches is removed, not only the first.
        Iterator iter = preferenceMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            Class<? extends Object> cls = preferenceMap.get(key).getClass();
            if (cls.getName().equals(className)) {
                iter.remove();
            }
        }
    }

    public final Collection<PreferencePlugin> getPreferences() {
        return preferenceMap.values();
    }

    public final PreferencePlugin getPrefByClass(Class<?> cls) {
        for (PreferencePlugin p : preferenceMap.values()) {
            // Matches when the plugin's class equals cls or is a superclass or interface of it;
            // the first match in insertion order wins.
            if (p.getClass().isAssignableFrom(cls)) {
                return p;
            }
        }
        return null;
    }

    public final Serializable getUserState() {
        State preferenceState = new State();
        for (PreferencePlugin p : preferenceMap.values()) {
            preferenceState.put(p.getClassKey(), p.getPreferences());
        }
        return preferenceState.asSerializable();
    }

    public final void setUserState(Serializable preferencesState) {
        State preferenceWrapper = State.fromSerializable(preferencesState);
        for (String key : (Set<String>) (Set) preferenceWrapper.keySet()) {
            PreferencePlugin p = getPrefById(key);
            // Stored keys with no matching plugin are skipped.
            if (p != null) {
                p.setPreferences((Serializable) preferenceWrapper.get(key, Serializable.class));
            }
        }
    }

    public final boolean savePreferences() {
        boolean ok = true;
        for (String key : getDirtyPreferences()) {
            // The &= does not short-circuit, so every dirty plugin is saved even after one fails.
            // With three dirty plugins where the second returns false, the third is still saved
            // and the result is false.
            ok &= getPrefById(key).saveAndSetClean();
        }
        return ok;
    }

    private PreferencePlugin getPrefById(String id) {
        return preferenceMap.get(id);
    }

    public final List<String> getDirtyPreferences() {
        List<String> dirtyPrefs = new ArrayList<String>();
        for (PreferencePlugin plugin : preferenceMap.values()) {
            if (plugin.isDirty()) {
                dirtyPrefs.add(plugin.getClassKey());
            }
        }
        return dirtyPrefs;
    }
}
