/*
 * Keeps the export plugins in registration order in a list without duplicates, plus a map from
 * each file format to the plugin registered for it. Plugins are found by class key or name, by
 * file filter, by format, or by whether they can export given object classes. Every method that
 * reads or changes the list or map is synchronized on the manager, and the list getters return new
 * lists.
 */
package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The export plugin manager that the application creates: holds the loaded export plugins.
 */
public class DefaultExportPluginManager extends ExportPluginManager {

    /**
     * Registration order decides which plugin wins when several match a lookup, since the lookups
     * return the first match.
     */
    private final List<ExportPlugin> plugins = new ArrayList<ExportPlugin>();

    /**
     * One plugin per format; registering another plugin for the same format replaces the mapping,
     * but the earlier plugin stays in the list.
     */
    private final Map<ImportExportFileFormat, ExportPlugin> formats =
            new EnumMap<ImportExportFileFormat, ExportPlugin>(ImportExportFileFormat.class);

    @Override
    public synchronized void addPlugin(ExportPlugin plugin) {
        // contains uses equals, so adding an equal plugin a second time leaves the list unchanged.
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    @Override
    public synchronized void addPlugin(ExportPlugin plugin, ImportExportFileFormat iff) {
        addPlugin(plugin);
        formats.put(iff, plugin);
    }

    @Override
    public synchronized void removePlugin(String name) {
        // The explicit iterator lets matching plugins be removed while walking the list; every
        // plugin with the name is removed.
        for (Iterator<ExportPlugin> it = plugins.iterator(); it.hasNext();) {
            ExportPlugin plugin = it.next();
            if (plugin.getName().equals(name)) {
                it.remove();
                // values().remove takes out one format mapping that points to the removed plugin.
                formats.values().remove(plugin);
            }
        }
    }

    /**
     * @param name the class key or the name of the plugin
     */
    @Override
    public synchronized ExportPlugin getExportPlugin(String name) {
        for (ExportPlugin plugin : plugins) {
            if (plugin.getClassKey().equals(name) || plugin.getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public synchronized List<ExportPlugin> getAllExportPlugins() {
        // A copy, so callers can iterate without holding the manager's lock.
        return new ArrayList<ExportPlugin>(plugins);
    }

    @Override
    public synchronized ExportPlugin getPluginFromFilter(ClcFileFilter filter) {
        for (ExportPlugin plugin : plugins) {
            if (filter.equals(plugin.getExportFormat())) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public List getSuitablePlugins(ClcObject[] objects) {
        // The runtime class of each object is what canExport is asked about.
        Class[] classes = new Class[objects.length];
        for (int i = 0; i < objects.length; i++) {
            classes[i] = objects[i].getClass();
        }
        return getSuitablePlugins(classes);
    }

    @Override
    public synchronized List getSuitablePlugins(Class[] classes) {
        List<ExportPlugin> result = new ArrayList<ExportPlugin>();
        for (ExportPlugin plugin : plugins) {
            if (plugin.canExport(classes)) {
                result.add(plugin);
            }
        }
        return result;
    }

    @Override
    public synchronized ExportPlugin getPluginFromFormat(ImportExportFileFormat iff) {
        return formats.get(iff);
    }

    /**
     * @return the file filters of all export plugins, sorted
     */
    @Override
    public synchronized List getAllFileFilters() {
        List<ClcFileFilter> filters = new ArrayList<ClcFileFilter>();
        for (ExportPlugin plugin : plugins) {
            if (plugin.getExportFormat() != null) {
                filters.add(plugin.getExportFormat());
            }
        }
        Collections.sort(filters);
        return filters;
    }
}
