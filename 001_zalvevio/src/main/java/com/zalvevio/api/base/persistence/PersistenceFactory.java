package com.zalvevio.api.base.persistence;

import java.rmi.dgc.VMID;

/**
 * A factory for the various LocalSettingsManager implementations
 * 
 *
 */
public final class PersistenceFactory
{

	private final static VMID _vmid = new VMID();
	private static long _counter = 0;
	private static String PROJECTS_MANAGER_IMPL;
	private static String LOCAL_SETTINGS_MANAGER_IMPL;

	private static ProjectsManager projectsManager = null;
	private static LocalSettingsManager localSettingsManager = null;
	

	 private final static String[] strings;

	static
	{
		String[] init = new String[3];
		init[0] = decode("");
		init[1] = decode("");
		init[2] = decode("");
		strings = init;

		PROJECTS_MANAGER_IMPL = decode("");
		LOCAL_SETTINGS_MANAGER_IMPL = decode("");
	}

	/**
	 * Decode an encoded string by xor-ing each character with a
	 * repeating five value key.
	 */

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 51;
					break;
				case 1:
					key = 25;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Private constructor prevents this class
	 * from being instantiated
	 */

	private PersistenceFactory()
	{
		super();
	}

	/**
	 * Set the settings manager of this machine that the application starts with.
	 */

	public static synchronized void setLocalSettingsManager(LocalSettingsManager manager)
	{
		localSettingsManager = manager;
	}

	/**
	 * Get an instance of the settings manager specific
	 * to this machine
	 * @return the LocalSettingsManager instance, or null if it could not be created
	 */

	public static synchronized LocalSettingsManager getLocalSettingsManager()
	{
		if (localSettingsManager == null)
		{
			try
			{
				localSettingsManager =
									 (LocalSettingsManager) Class.forName(LOCAL_SETTINGS_MANAGER_IMPL).newInstance();
			}

			catch (ClassNotFoundException e)
			{
				String emsg = strings[1];
				e.printStackTrace();
			}
			catch (InstantiationException e)
			{
				String emsg = strings[0];
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				String emsg = strings[2];
				e.printStackTrace();
			}
		}

		return localSettingsManager;
	}
}
