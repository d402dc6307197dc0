/*
 * Works out where the program keeps its local files and reads and writes the properties files
 * found there. The versioned settings folder sits under the user's home and is built from the
 * product id and the short version string. The data folder is the product id plus "_Data" in the
 * home folder. Most getters create the folder they return, through dir() or settingsDir(). The
 * proxy, license, registration, policy and path accessors all go through getSettings and
 * saveSettings.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.ApplicationContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings of this machine: all of them live in a folder under the user's home
 * (<code>~/.workbench/1.0</code>, named by the product id and short version), and the
 * user's data in <code>~/Workbench_Data</code> (named by the product name).
 */
public class LocalSettingsManagerImpl implements LocalSettingsManager {

	private static final String PROXY_FILE = "proxy.properties";
	private static final String LICENSE_FILE = "license.properties";
	private static final String PATH_FILE = "path.properties";
	private static final String POLICY_FILE = "policy.properties";
	private static final String REGISTRATION_FILE = "registration.properties";

	/**
	 * Both paths are fixed when the object is built, so the settings folder comes out as
	 * home/.id/version with the values ProgramInfo gives at that moment.
	 */
	private final File home = new File(System.getProperty("user.home"));
	private final File settingsDir = new File(new File(home, "." + ProgramInfo.getProductId()),
			ProgramInfo.getShortVersionString());

	/**
	 * Creates the folder and any missing parents, then returns it; a folder that already exists is
	 * left as it is.
	 */
	private static File dir(File parent, String name) {
		File dir = new File(parent, name);
		dir.mkdirs();
		return dir;
	}

	public String getLogFile() throws PersistenceException {
		return new File(settingsDir(), "workbench.log").getPath();
	}

	public String getFopConfigFile() throws PersistenceException {
		return new File(settingsDir(), "fop.xconf").getPath();
	}

	/**
	 * Every call creates the settings folder if it is missing, so callers that go through here can
	 * write into it; getSettingsPath reads the field directly and creates nothing.
	 */
	private File settingsDir() {
		settingsDir.mkdirs();
		return settingsDir;
	}

	public boolean isSettingsWritable() {
		return settingsDir().canWrite();
	}

	public String getSettingsPath() {
		return settingsDir.getPath();
	}

	public String getDefaultDataDir() {
		return dir(home, ProgramInfo.getProductId() + "_Data").getPath();
	}

	/**
	 * Returns the path without creating the folder; getPersistenceModelSettingsFile_forWrite
	 * creates it before a write.
	 */
	public String getPersistenceSettingsDir() {
		return new File(settingsDir, "persistence").getPath();
	}

	public String getUserSettingsDir() {
		return dir(settingsDir, "user").getPath();
	}

	public String getViewSettingsDir() {
		return dir(settingsDir, "views").getPath();
	}

	public String getPreferenceSettingsDir() {
		return dir(settingsDir, "preferences").getPath();
	}

	public String getUserSettingsFile() {
		return new File(getUserSettingsDir(), "user.settings").getPath();
	}

	public String getRegistrationDir() {
		return dir(settingsDir, "registration").getPath();
	}

	public String getPersistenceModelSettingsFile() {
		return new File(getPersistenceSettingsDir(), "model.settings").getPath();
	}

	public String getPersistenceModelSettingsFile_forWrite() {
		new File(getPersistenceSettingsDir()).mkdirs();
		return getPersistenceModelSettingsFile();
	}

	/**
	 * Lies under the product's install directory rather than the user's settings folder, and is
	 * not created here.
	 */
	public String getGlobalPersistenceModelSettingsFile() {
		return new File(new File(ProgramInfo.getProductHomeDir(), "settings"), "model.settings").getPath();
	}

	public String getWorkbenchDataRoot() {
		return settingsDir().getPath();
	}

	public String getWorkflowDir() {
		return dir(settingsDir, "workflows").getPath();
	}

	public File getSettingsFile(String file) {
		return new File(settingsDir(), file);
	}

	/**
	 * A missing file, or a name that is a folder, gives empty properties instead of an error; only
	 * a failed read throws, with the file's path in the message.
	 */
	public Properties getSettings(String file) throws PersistenceException {
		Properties props = new Properties();
		File f = getSettingsFile(file);
		if (!f.isFile()) {
			return props;
		}
		try {
			InputStream in = new FileInputStream(f);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new PersistenceException(f + ": " + e.getMessage());
		}
		return props;
	}

	/**
	 * Returns true or throws; the file is overwritten as a whole and carries only the timestamp
	 * line that Properties.store writes.
	 */
	private boolean saveSettings(String file, Properties props) throws PersistenceException {
		try {
			OutputStream out = new FileOutputStream(getSettingsFile(file));
			try {
				props.store(out, null);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new PersistenceException(file + ": " + e.getMessage());
		}
		return true;
	}

	/**
	 * Opening truncates the user settings file at once, and the user folder is created on the way;
	 * the caller owns the stream and must close it.
	 */
	public OutputStream saveUserSettings() throws PersistenceException {
		try {
			return new FileOutputStream(getUserSettingsFile());
		} catch (IOException e) {
			throw new PersistenceException(e.getMessage());
		}
	}

	/**
	 * Returns null, not an empty stream, when no settings file exists yet.
	 */
	public InputStream getUserSettings() throws PersistenceException {
		File f = new File(getUserSettingsFile());
		if (!f.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(f);
		} catch (IOException e) {
			throw new PersistenceException(e.getMessage());
		}
	}

	public Properties getProxySettings() throws PersistenceException {
		return getSettings(PROXY_FILE);
	}

	public boolean saveProxySettings(Properties props) throws PersistenceException {
		return saveSettings(PROXY_FILE, props);
	}

	public Properties getLicenseSettings() throws PersistenceException {
		return getSettings(LICENSE_FILE);
	}

	/**
	 * A failed read yields empty properties, as in getPolicy, so these two callers always get an
	 * object.
	 */
	public Properties getRegistrationSettings(ApplicationContext context) {
		try {
			return getSettings(REGISTRATION_FILE);
		} catch (PersistenceException e) {
			return new Properties();
		}
	}

	public boolean saveLicenseSettings(Properties props) throws PersistenceException {
		return saveSettings(LICENSE_FILE, props);
	}

	public Properties getPolicy() {
		try {
			return getSettings(POLICY_FILE);
		} catch (PersistenceException e) {
			return new Properties();
		}
	}

	public Properties getPathSettings() throws PersistenceException {
		return getSettings(PATH_FILE);
	}
}
