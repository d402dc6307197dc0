package com.zalvevio.api.base.plugin;

import com.zalvevio.api.base.framework.PolicyDenialException;
import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.framework.installables.Downloadable;
import com.zalvevio.api.base.misc.TaskMonitor;
import com.zalvevio.api.base.session.ApplicationContext;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The class manages the plugins, both developer made and plugins.
 */
public abstract class PluginManager implements DownloadableManager
{
	private static final String curDir = ProgramInfo.getProductHomeDir();
	
	/**
	 * Path seperator - from system env.
	 */
	protected static final char fs = File.separatorChar;
	
	/**
	 * Home to some preinstalled plugins.
	 */
	protected static final String PREINSTALLED_PLUGINDIR = curDir + fs + decode("");
	
	/**
	 * Absolute path to where the plugins are stored. 
	 */
	public static final String PLUGINDIR = curDir + fs + decode("") + fs + decode("");
		
	/**
     * Absolute path to where the plugins are loaded from.
     */
	public static final String PLUGINLOADDIR = curDir + fs + decode("") + fs + decode("");
	
	/**
     * Absolute path to where temp files are placed.
     */
	public static final String PLUGINTMPDIR = curDir + fs + decode("") + fs + decode("");

	/**
	 * Path to where CPAx files are stored.
	 */
	public static final String CPADIR = curDir + fs + decode("") + fs + decode("");
	
	/**
	 * Path to where dynamically installed plugins are stored.
	 */
	public static final String DYNAMICPLUGINDIR = curDir + fs + decode("") + fs + decode("");
		
	/**
     * Absolute path to where the dynamic plugins are loaded from.
     */
	public static final String DYNAMICPLUGINLOADDIR = curDir + fs + decode("") + fs + decode("");
	
	/**
	 * Path to where dynamically installed CPAx files are stored.
	 */
	public static final String DYNAMICCPADIR = curDir + fs + decode("") + fs + decode("");
	
	/**
	 * The directory that is used for dynamically installed resources
	 */
	public static final String DYNAMICRESOURCEDIR = curDir + fs + decode("") + fs + decode("");

	/**
	 * The directory which dynamic resources are loaded from
	 */
	public static final String DYNAMICRESOURCELOADDIR = curDir + fs + decode("") + fs + decode("");

	/**
	 * The directory that is used for locally installed resources
	 */
	public static final String RESOURCEDIR = curDir + fs + decode("") + fs + decode("");

	/**
	 * The directory which resources are loaded from in case of local installations.
	 */
	public static final String RESOURCELOADDIR = curDir + fs + decode("") + fs + decode("");
	
	public static final String PLUGIN_WORK_DIR = System.getProperties().getProperty(decode("")) + fs + decode("") + System.currentTimeMillis();
				
	protected static final String classLoaderPath;
    static
    {
    	classLoaderPath = PLUGIN_WORK_DIR;
    }
	public static int guard;

	// Path names are stored XOR-encoded
	private static String decode(String s)
	{
		int[] key = { 83, 2, 87, 9, 78 };
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++)
		{
			cs[i] = (char) (cs[i] ^ key[i % 5]);
		}
		return new String(cs).intern();
	}

    public static ClassLoader getClassLoader()
    {
    	ClassLoader cl = ApplicationContext.PLUGIN_CLASS_LOADER;
    	if(cl == null)
    	{
    		return PluginManager.class.getClassLoader();
    	}
    	else
    	{
    		return ApplicationContext.PLUGIN_CLASS_LOADER;
    	}
    }
    
    
    /**
     * Load a class using this PluginManager Classloader 
     * @param name
     * @throws ClassNotFoundException
     */
    public abstract Class getClass(String name) throws ClassNotFoundException;
    
    public abstract boolean isPluginDirectoryWritable();

    /**
     * Installs a plugin from a jar or zip file.
     * 
     * @param jarFile, plugin jar file
     * @param taskMonitor the task of the installation so the task can be seen in GUI
     * 
     * @throws Exception if installation fails
     */
	public abstract void installPluginFromFile(File jarFile, TaskMonitor taskMonitor) throws Exception;
	
    /**
     * Installs a plugin from a jar or zip file without removing the old plugin jar.
     * 
     * @param jarFile, plugin jar file
     * @param taskMonitor the task of the installation so the task can be seen in GUI
     * @throws Exception if installation fails
     */
	public abstract void installPluginFromFileRetainOld(File jarFile, TaskMonitor taskMonitor) throws Exception;
    
	/**
	 * This method uninstalls an installed plugin.
	 * 
	 * @param id, the id for the plugin being uninstalled
	 * @param taskMonitor is the task of the uninstall so task can be visible in the GUI
	 */
	public abstract void uninstallPlugin(String id, TaskMonitor taskMonitor);

	
	
	/**
	 * Enable a plugin.
	 * 
	 * @param id of the plug in.
	 */
	public abstract boolean enablePlugin(String id, TaskMonitor taskMonitor);
	
	/**
	 * Disable plugin.
	 * 
	 * @param id of the plug in.
	 */
	public abstract boolean disablePlugin(String id, TaskMonitor taskMonitor);

	/**
	 * Get list of downlodable plugins
	 * 
	 * @return List of downlodable plugins
	 * @throws IOException
	 */
	public abstract List getDownloadablePlugins() throws IOException, PolicyDenialException;

	/**
	 * Installs a resource from a file.
	 * 
	 * @param resourceFile the resource data file
	 * @param taskMonitor the task of the installation so the task can be seen in GUI
	 */
	public abstract void installResourceFromFile(File resourceFile, TaskMonitor taskMonitor) throws Exception;

	/**
	 * This method uninstalls an installed resource.
	 * 
	 * @param id, the id for the resource being uninstalled
	 * @param taskMonitor is the task of the uninstall so task can be visible in the GUI
	 */
	public abstract void uninstallResource(String id, TaskMonitor taskMonitor);

	/**
	 * Get list of downlodable resources
	 * 
	 * @return List of downlodable resources
	 * @throws IOException
	 */
	public abstract List<Downloadable> getDownlodableResources() throws IOException, PolicyDenialException;
	
	/**
	 * Check for updates.
	 */
	public abstract boolean checkForUpdates(TaskMonitor taskMonitor);
	
	/**
	 * Scans for registered plugins and resources.
	 */
	public abstract void scanPluginsAndResources();
	
	/************************************
	 * Plugin. 
	 ************************************/
	
	/**
	 * Does a plugin exist?
	 * 
	 * @param name name of plugin.
	 */
	public abstract boolean isPluginInstalled(String name);
	
	public abstract List getInstalledPlugins();

	public abstract List getDynamicPlugins();
	
	public abstract List<String> getRegisteredDeveloperClasses();

	public abstract String getPluginRootPath(String pluginName);

	public abstract String getPluginExecPath(String pluginName);

	/************************************
	 * Resource. 
	 ************************************/
	
	public abstract boolean isResourceInstalled(String name);
	
	public abstract List getInstalledResources();
	
	public abstract String getResourceRootPath(String name);

	/**
	 * Are there problems observed.
	 */
	public abstract boolean problemsObserved();

	/**
	 * Get all updates availible. The Boolean argument indicates if only the newest updates
	 * should be presented or if all updates should be shown
	 */
	public abstract List getAvailableUpdates(boolean onlyNewestVersion);

	/**
	 * Get a debug description.
	 */
	public abstract String getDebugString();
	
	/**
	 * Register a pluginRegistrant
	 * @param pr
	 */
	public abstract void addPluginRegistrant(PluginRegistrant pr);


	public abstract void printPluginInventory();
	
	public abstract boolean isPluginClassRegistered(String classQualifiedName);
	
	/**
	 * Register developer classes in the class manager.
	 */
	public abstract void registerDeveloperClasses();

	/**
	 * Registers the plugin jars.
	 * 
	 * @return the problems met while registering
	 */

	public abstract List<Throwable> registerPluginJars();

}
