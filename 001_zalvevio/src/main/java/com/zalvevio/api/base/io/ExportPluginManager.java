package com.zalvevio.api.base.io;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
	 Handles Export Plugins.
 */
 public abstract class ExportPluginManager extends FileFilterManager {

    /**
     * Adds a plugin to the manager.
     *
     * @param plugin the plugin
     */
    public abstract void addPlugin(ExportPlugin plugin);

    /**
     * Adds a plugin to the manager with the same filter as found in iff.
     *
     * @param plugin the plugin
     * @param iff The ImportExportFileFormat that has the same FileFilter as the plugin.
     */
    public abstract void addPlugin(ExportPlugin plugin, 
    		ImportExportFileFormat iff);

    /**
     * Removes a plugin from the manager.
     *
     * @param name the name of the plugin
     */
    public abstract void removePlugin(String name);

    /**
     * Returns the plugin with the given name.
     *
     * @param name the name of the plugin looked for
     * @return the plugin looked for or null if not found
     */
    public abstract ExportPlugin getExportPlugin(String name);

    /**
     * Returns the list of all ExportPlugins.
     * @return List of ExportPlugin.
     */
    public abstract List<ExportPlugin> getAllExportPlugins();

    /**
     * Returns the exportplugin from a filefilter.
     * 
     * @param filter The filefilter that has a plugin associated with it.
     * @return The exportPlugin that is associated with this filter or null if no plugin exist.
     */
    public abstract ExportPlugin getPluginFromFilter(ClcFileFilter filter);

    /**
     * Returns all ExportPlugins that are associated with Classes from ClcObject[] objects.
     * 
     * @param objects Objects for which we would like to find suitable plugins.
     * @return null or List of ExportPlugins that can export any of the Classes from ClcObject[] objects.
     */
    public abstract List getSuitablePlugins(ClcObject[] objects);

    /**
     * Returns all ExportPlugins that are associated with Classes from Class[] classes.
     * 
     * @param classes Classes for which we would like to find suitable plugins.
     * @return null or List of ExportPlugins that can export any of the Classes from Class[] classes. 
     */
    public abstract List getSuitablePlugins(Class[] classes);

    /**
     * Returns the exportplugin from a formatted ImportExportFileFormat.
     * 
     * @param iff The formatted ImportExportFileFormat that has a plugin associated with it.
     * @return The ExportPlugin that is associated with this or null if no plugin exist.
     */
    public abstract ExportPlugin getPluginFromFormat(ImportExportFileFormat iff);

}
