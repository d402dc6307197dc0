/*
 * Declares what a preference registry offers: finding, visiting, removing and saving plugins
 * across groups, notifying subscribers with the keys of changed plugins, cleaning plugins and
 * reporting whether any plugin needs a restart.
 */
package com.zalvevio.api.free.framework.preferences;

import com.zalvevio.api.base.io.ClcFileFilter;

import java.util.Collection;
import java.util.List;

public interface PreferenceManager {
    void removePreferenceByClassName(String className);

    void visitAllPreferences(PreferenceVisitor visitor);

    PreferencePlugin getPluginById(String prefId);

    boolean savePrefererences();

    Collection<PreferenceGroup> getPreferenceGroups();

    PreferencePlugin getPreferenceSet(Class<?> prefSet);

    void addPreferenceSubscriber(PreferenceSubscriber subscriber);

    void removePreferenceSubscriber(PreferenceSubscriber subscriber);

    void notifyAllSubscribers(List<String> dirtyPlugins);

    ClcFileFilter getPrefFileFilter();

    void cleanAllPlugins();

    boolean doesAnyPluginRequireRestart();
}
