package com.zalvevio.api.base.persistence;

import com.zalvevio.api.base.session.ApplicationContext;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 *  Interface to be implemented by classes handling settings for the local
 *  machine from which the application is run. Currently user settings, application settings
 *  and license settings are distinguished
 *
 */


public interface LocalSettingsManager
{


	/**
	 *  get the log file for the current application
	 *  @return a string containing the name of the log file
	 */

	public String getLogFile()
	throws PersistenceException;

	/**
	 *  get the FOP configuration file for the current application
	 *  @return a string containing the name of the FOP configuration file
	 */

	public String getFopConfigFile()
	throws PersistenceException;

	/**
	 *  is the settings saved persistently	 ?
	 *  @return <code>false</code> if there is no persitent location for settings to saved<br>
	 *			no uses may set<br>
	 *			<code>true</code> otherwise.
	 */

	public boolean isSettingsWritable();

	/**
	 *  Get the base path to the users installation directory
	 *  @return a string containing the path i the local file sytem where the
	 *  users installation of CLC Wrkbench is installed. If the NO directory exists, NO
	 *  directory is created.
	 */

	public String getSettingsPath();


	/**
	 *  Get the default data directory where data can be copied etc.
	 *  @return a string containing the path in the local file system where the
	 *  user data are stored. If the NO directory exists, a user directory is created.
	 */

	public String getDefaultDataDir();


	/**
	 *  Get the persistence settings base directory.
	 *  @return a string containing the path i the local file sytem where the
	 *  users persistence settings are saved. If NO directory exists, NO directory is created.
	 */

	public String getPersistenceSettingsDir();

	/**
	 *  Get the user settings directory.
	 *  @return a string containing the path in the local file sytem where the
	 *   user settinge are saved. If the NO directory exists, a user directory is created.
	 */

	public String getUserSettingsDir();

	/**
	 *  Get the view settings directory.
	 *  @return a string containing the path in the local file sytem where the entire
	 *   users view settinge are saved. If the NO directory exists, a view directory is created.
	 */

	public String getViewSettingsDir();

	/**
	 *  Get the user application preferences settings directory
	 *  @return a string containing the path in the local file sytem where the entire
	 *   settings are saved. If the NO directory exists, a settings directory is created.
	 */

	public String getPreferenceSettingsDir();

	/**
	 *  Get the name of the property file where the user settings
	 *  are saved between sessions. User properties specifies
	 *  such parameters such histories for browse field etc.
	 *  @return a string containing the full pathname for the user settings file.
	 */

	public String getUserSettingsFile();


	/**
	 *  Get the name of the directory where the proxy generated software are stored.
	 *  @return name of the directory where the proxy generated software are stored.
	 */

	public String getRegistrationDir();


	/**
	 *  Get the name of the file containing the settings for the persistence
	 *  model associated with the first type of persistence the user may have access to.
	 *  @return name of the file containing the settings for the persistence
	 *  model associated with the first type of persistence the user may have
	 *  access to.
	 */

	public String getPersistenceModelSettingsFile();


	/**
	 * Returns the name of the file containing the settings for the persistence
	 *	model associated with the first type of persistence the user may have access to.
	 *	This is only for write access as optional locations in the network can be specified
	 *	for reading the settings.
	 * 
	 * @return String
	 */

	public String getPersistenceModelSettingsFile_forWrite();
	

	/**
	 *	Returns the name of the global file containing the settings for the persistence
	 *	model associated with the first type of persistence the user may have access to.
	 */

	public String getGlobalPersistenceModelSettingsFile();

	/**
	 *  Get the name of the application directory where the registration files
	 *  for the current application are stored.
	 *  @return name of the application directory.
	 */

	public String getWorkbenchDataRoot();
	
	/** 
	 * @return path to user specific workflow directory.
	 */
	public String getWorkflowDir();


	/**
	 *  Get the settings file with the given name.
	 *  @param file the name of the property file.
	 *  @return the settings file.
	 */
	public File getSettingsFile(String file);

	/**
	 *  Read in properties from a settings file.
	 *  @param file the property file to load.
	 *  @return the Properties read in from that file.<br>
	 *  @exception PersistenceException If the file could not be accesssed.
	 */
	public Properties getSettings(String file)
	throws PersistenceException;
	/**
	 * get the output stream used to save this users settings
	 */

	public OutputStream saveUserSettings()
	throws PersistenceException;

	/**
	 *  get the input stream used to read in this users saved settings
	 */

	public InputStream getUserSettings()
	throws PersistenceException;


	/**
	 *  get the proxy settings for this application. This method is not persistence model dependent
	 *  since the proxy settings may be needed at startup time before a persistence manager
	 *  is available.
	 *  @return the current proxy settings
	 */

	public Properties getProxySettings()
	throws PersistenceException;

	/**
	 *  store the user chosen proxy settings.
	 *  @param props the current proxy settings chosen by the user
	 *  @return a boolean true iff the settings are saved for this session
	 */

	public boolean saveProxySettings(Properties props)
	throws PersistenceException;


	/**
	 *	Get the license properties for this instance of the VM.<br>
	 *	These settings are related to the environment the VM runs on<br>
	 *
	 *	@return The properties of the current environment.
	 */

	public Properties getLicenseSettings()
	throws PersistenceException;


	/**
	 *	Get the registration properties for the given application context.
	 *
	 *	@return The properties of the current environment.
	 */

	public Properties getRegistrationSettings(ApplicationContext context);


	/**
	 *	saves the properties as the current license  settings<br>
	 *	@param props	The properies to be saved.
	 *	@return	<code>true</code> iff the props was saved.
	 *	@exception	PersistenceException
	 */

	public boolean saveLicenseSettings(Properties props)
	throws PersistenceException;


	/**
	 *  Get the properties containing the current OS security settings
	 *	@return	The security settings of the loca installation.
	 */

	public Properties getPolicy();

	/**
	 *  Get a properties object containing the current path settings
	 *	@return	The properties of the current environment.
	 */

	public Properties getPathSettings()
	throws PersistenceException;


}
