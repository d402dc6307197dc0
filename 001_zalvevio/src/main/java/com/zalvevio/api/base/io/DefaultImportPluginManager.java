package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.ApplicationContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The import plugin manager that the application creates: holds the loaded import plugins, and
 * initialises each with the application context when it is handed out the first time.
 */
public class DefaultImportPluginManager extends ImportPluginManager {

    private final List<ImportPlugin> plugins = new ArrayList<ImportPlugin>();

    private final Map<ImportExportFileFormat, ImportPlugin> formats =
            new EnumMap<ImportExportFileFormat, ImportPlugin>(ImportExportFileFormat.class);

    /**
     * Adds a plugin to the manager.
     *
     * @param plugin the plugin
     */
    public synchronized void addPlugin(ImportPlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    /**
     * Adds a plugin to the manager as the importer of a file format.
     *
     * @param plugin the plugin
     * @param iff the file format the plugin imports
     */
    public synchronized void addPlugin(ImportPlugin plugin, ImportExportFileFormat iff) {
        addPlugin(plugin);
        formats.put(iff, plugin);
    }

    /**
     * A plugin is initialised only while its context is null. A later call with a different
     * context returns it with the first one. A null plugin is passed through.
     */
    private static ImportPlugin initialised(ApplicationContext context, ImportPlugin plugin) {
        if (plugin != null && plugin.getApplicationContext() == null) {
            plugin.init(context);
        }
        return plugin;
    }

    @Override
    public synchronized ImportPlugin getImportPlugin(ApplicationContext context, String key) {
        for (ImportPlugin plugin : plugins) {
            if (plugin.getClassKey().equals(key)) {
                return initialised(context, plugin);
            }
        }
        return null;
    }

    @Override
    public synchronized List<ImportPlugin> getAllImportPlugins(ApplicationContext context) {
        // Listing the plugins initialises every one of them that has no context yet.
        List<ImportPlugin> result = new ArrayList<ImportPlugin>(plugins.size());
        for (ImportPlugin plugin : plugins) {
            result.add(initialised(context, plugin));
        }
        return result;
    }

    @Override
    public synchronized ImportPlugin getPluginFromFormat(ApplicationContext context, ImportExportFileFormat iff) {
        // An unregistered format gives null, which passes through unchanged.
        return initialised(context, formats.get(iff));
    }

    /**
     * @return the file filters of all import plugins, sorted
     */
    @Override
    public synchronized List getAllFileFilters() {
        List<ClcFileFilter> filters = new ArrayList<ClcFileFilter>();
        for (ImportPlugin plugin : plugins) {
            if (plugin.getImportFormat() != null) {
                filters.add(plugin.getImportFormat());
            }
        }
        // Sorted by the natural order of ClcFileFilter. Plugins without an import format are left
        // out.
        Collections.sort(filters);
        return filters;
    }
}
