package com.zalvevio.api.free.framework.help;

import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.free.actions.framework.ClcAction;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * A utility class containing helper functions for mapping symbolic help-id:s for 
 * workbench actions to java.help ids and providing a means of retrieving
 * HelpBrookers for different helpsets.
 * The symbolic IDs are loaded from .properties resources found through the
 * context class loader: a package specific file and a shared file.
 */
public final class HelpFetcher {
	public final static String BAD_HELP_ID = 
		"";
	
	private static Map<String, HelpBroker> helpBrookers = 
		new HashMap<String, HelpBroker>();
	
	private static Properties sharedHelpProperties = null;
	private static Properties packageHelpProperties = null;
	
	static {
		try {
			String helpPropertyFileName = "";
			ClassLoader pcl = Thread.currentThread().getContextClassLoader();
			
			packageHelpProperties = new Properties();
			packageHelpProperties.load(pcl.getResourceAsStream(helpPropertyFileName));

			helpPropertyFileName = "";

			sharedHelpProperties = new Properties();
			sharedHelpProperties.load(pcl.getResourceAsStream(helpPropertyFileName));

		} catch (IOException e) {
            e.printStackTrace();
		}		
	}

    /**
     * When set, the help lookups are bypassed.
     */
    public static boolean skipLookups = false;
	
	
	/**
	 * No constructor. Only static functions available.
	 */
	private HelpFetcher(){};
		
	/**
	 * Maps a symbolic help id to a java.help-id.
	 * @param symbolicId the symbolic help id
	 * @param printError whether a failed lookup is reported on the error stream
	 * @return the java.help-id
	 */
	private static String fetchHelpReference(String symbolicId, boolean printError){
        boolean sS = skipLookups;
        try {
            if (sS) {
                return symbolicId;
            }
            if (symbolicId == null) {
                return "";
            }
            String id = packageHelpProperties.getProperty(symbolicId);
            if (id != null)
                return id.trim();
            return sharedHelpProperties.getProperty(symbolicId).trim();
        } catch (NullPointerException e) {
            // the id is not mapped in either properties set
        }
	    if (printError) {
	        System.err.println(errorPrefix + symbolicId);
	    }
		return BAD_HELP_ID; // a bad id
	}
	
	/**
	 * Gets a help id maybe suitable for workbench actions.
	 * @param symbolicId the symbolic help id
	 * @return the java.help-id or the symbolic help id
	 */
	public static String fetchHelpReferenceForWorkbenchActions(String symbolicId){
	    boolean sS = skipLookups;
	    String id = fetchHelpReference(symbolicId, false);
	    
	    if (sS) {
	    	ClcAction.sequence++;
	    	return BAD_HELP_ID;
	    }
	    if (BAD_HELP_ID.equals(id)) {
	    	return symbolicId;
	    }
		return id;
	}

	/**
	 * Maps a symbolic help id to a java.help-id.
	 * @param symbolicId the symbolic help id
	 * @return the java.help-id
	 */
	public static String fetchHelpReference(String symbolicId){
	    return fetchHelpReference(symbolicId, true);
	}

	/**
	 * Provides a HelpBroker controlling the help-viewer for a specific helpset specified
	 * by the helpSetFileName
	 * @param helpSetFileName the name of the helpset
	 * @return the help brooker
	 */
	public static HelpBroker fetchHelpBrooker(String helpSetFileName){
	    HelpBroker helpBrooker;

	    if (!skipLookups && !helpBrookers.containsKey(helpSetFileName)){
	    	URL url = HelpSet.findHelpSet(PluginManager.getClassLoader(), helpSetFileName);
	    	try {
				helpBrooker = new HelpSet(null, url).createHelpBroker();
				helpBrookers.put(helpSetFileName, helpBrooker);
			} catch (HelpSetException e) {
				e.printStackTrace();
				return null;
			}
	    }else
	    	helpBrooker = helpBrookers.get(helpSetFileName);

		return helpBrooker;
	}
    private static final String errorPrefix;
    static {
        errorPrefix = "";
    }
}
