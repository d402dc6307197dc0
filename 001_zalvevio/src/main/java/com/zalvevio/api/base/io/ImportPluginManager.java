package com.zalvevio.api.base.io;

import com.zalvevio.api.base.session.ApplicationContext;

import java.util.List;

/**
	 Handles Import Plugins.
 */
 public abstract class ImportPluginManager extends FileFilterManager {

    /**
     * Returns the plugin with the given class key.
     *
     * @param context the application context the plugin is initialised with
     * @param key the class key of the plugin looked for
     * @return the plugin looked for or null if not found
     */
    public abstract ImportPlugin getImportPlugin(ApplicationContext context, String key);

    /**
     * Returns the list of all ImportPlugins.
     *
     * @param context the application context the plugins are initialised with
     * @return List of ImportPlugin.
     */
    public abstract List<ImportPlugin> getAllImportPlugins(ApplicationContext context);

    /**
     * Returns the importplugin registered for an ImportExportFileFormat.
     *
     * @param context the application context the plugin is initialised with
     * @param iff The ImportExportFileFormat that has a plugin associated with it.
     * @return The ImportPlugin that is associated with this or null if no plugin exist.
     */
    public abstract ImportPlugin getPluginFromFormat(ApplicationContext context, ImportExportFileFormat iff);

}
