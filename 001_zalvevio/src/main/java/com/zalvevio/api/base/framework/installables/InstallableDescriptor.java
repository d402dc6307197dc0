package com.zalvevio.api.base.framework.installables;

import com.zalvevio.api.base.license.LicensablePlugin;
import com.zalvevio.api.free.datatypes.AbstractClcObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.jar.JarFile;

/** Describes an installable unit, such as a plug-in or a set of files.
 * 
 */
public class InstallableDescriptor
extends BasicDescriptor
implements LicensablePlugin, Comparable

{
  private static final String[] strings;

  static {
    EXEC_DIR = decode("");
    FILE_DIR = decode("");
    KEY_CPAFILE = decode("");
    KEY_DISABLED = decode("");
    LIB_DIR = decode("");
    String[] decoded = new String[13];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    decoded[5] = decode("");
    decoded[6] = decode("");
    decoded[7] = decode("");
    decoded[8] = decode("");
    decoded[9] = decode("");
    decoded[10] = decode("");
    decoded[11] = decode("");
    decoded[12] = decode("");
    strings = decoded;
    KEY_LOAD_ORDER = strings[11];
    KEY_VALIDATOR_CLASS = decode("");
    KEY_COMMERCIAL = decode("");
    KEY_MODULE = decode("");
  }

  /** Reverses the XOR obfuscation of the string table. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 45;
          break;
        case 1:
          key = 109;
          break;
        case 2:
          key = 78;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 47;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
	/** Separator char for files used by this module */
	private final char fs = File.separatorChar;

	/** Relative path to the directory for executables of the installable.
	 * The absolute path to this directory is calculated relative to the installable's "rootDir". */
	private final static String EXEC_DIR;

	/** Relative path to the directory for files of the installable.
	 * The absolute path to this directory is calculated relative to the installable's "rootDir". */
	private final static String FILE_DIR;
	
	/** Relative path to the directory for libraries of the installable.
	 * The absolute path to this directory is calculated relative to the installable's "rootDir". */
	private final static String LIB_DIR;
	
	private final static String	KEY_DISABLED;
	private final static String	KEY_CPAFILE;
	
	/** Key in descriptor file specifying validator class (which can verify this installable's CPA file) */
	public static String KEY_VALIDATOR_CLASS;
	
	/** Key in descriptor file naming the module of the installable */
	public static String KEY_MODULE;
	
	/** Key in descriptor file giving a custom load order */
	public static String KEY_LOAD_ORDER;
	
	/** Key for identifying commercial products */
	public static String KEY_COMMERCIAL;
	
	private String 		validatorClass = "";				//The class that can be used to validate a third party plugin
	private String		rootDir;							//The root dir where all relevant files for the installable are placed - containing the CPA file (if any)
	private boolean		plugin;								//Is the installable a plugin (otherwise any sort of file)
	private boolean		clcPlugin;							//Is the installable marked as a first-party plugin
	private BasicDescriptor.INSTALLABLE_TYPES	type;
	private File 		pluginJarFile; 						//The jar file containing the Plugin
	private long		licenseId;							//The license id of the installable
	private long		featureId;			//The id of the corresponding license feature
	private String 		featureName;
	private byte[] 		licenseKey;
	private Downloadable	update;						//The available update, if any
	private boolean			updateAvailable = false;

	
	//The 'custom' installation properties
	private boolean		disabled = false;						//Whether the installable is disabled
	private String		cpaFile;								//Filename of optional .cpa file (relative to the root dir of the installable)
	private boolean		denied = false;							//Whether usage of the plugin has been denied (i.e. license problem)
	private String		deniedMsg = "";							//If 'denied' - the message to display
	
	private boolean 	loadedAtStartup=false;					//Whether it was loaded at startup (not possible to change even though 'disabled' is set).
	
	private boolean 	customLoadOrder=false;					//Was custom load order defined in descriptor?
	private int			loadOrder=100;							//Load order used when loading descriptors 
																//Default value is just placed last
	private String		eula = null;							//Cached end-user license agreement

	/** Construct a new descriptor from the given properties.
	 *
	 * @param props Properties to create a descriptor from
     * @param jarLocation the root dir of the installable
     * @param type the type of the installable
     * @throws Exception if the descriptor cannot be created
     */
    public InstallableDescriptor(Properties props, String jarLocation, INSTALLABLE_TYPES type) throws Exception {
    	super(props);
    	try{
    		
    		this.rootDir 	= jarLocation;
    		this.type		= type;									

    		if (!BasicDescriptor.flag) {
	    		if (props.containsKey(strings[11])) {
		    		System.out.println(strings[10]);
		    		try {
		    			loadOrder = Integer.parseInt(props.getProperty(strings[11]));
		    			customLoadOrder = true;
		    		} catch (Exception e) {
		    			e.printStackTrace();
					}
	    		}
	    		System.out.println(strings[9] + loadOrder);
    		}
    		
    	}catch(Exception e){ e.printStackTrace();  throw new Exception(strings[12]); }
    }
    

    /** 
     * @param id Unique identifier for the class (used for file downloads etc.). 
     */
    public void setId(String id){
    	this.id=id;
    }
    
    /** The root dir where all relevant files for the installable are placed - containing the CPA file (if any). */
    public String getRootDir(){
    	return this.rootDir;
    }
    
	/** The root dir where all relevant files for the installable are placed - containing the CPA file (if any). */
	public void setRootDir(String rootDir){
		this.rootDir = rootDir;
	}

    
    /** Get reference to the plugin's jar file (if installed in the application) */
    public File getPluginJarFile(){
    	return this.pluginJarFile;
    }
    
    /** Open the plugin's jar file (null if it cannot be opened) */
    public JarFile getPluginJar(){
    	try{
    		return new JarFile(pluginJarFile);
    	}catch(Exception e){
    		return null;
    	}
    }

    /** Set the plugin's jar file (if installed in the application) */
    public void setPluginJarFile(File pluginJarFile){
    	System.out.println(strings[0] + pluginJarFile.getPath());
    	this.pluginJarFile = pluginJarFile;
    }


	/** Whether the installable is marked as a first-party plugin
	 * @return Returns the isClcPlugin.
	 */
	public boolean isClcPlugin() {
		return clcPlugin;
	}

	/** Sets the first-party flag; without a custom load order the load order becomes 99.
	 * @param clcPlugin whether the installable is a first-party plugin
	 */
	public void setClcPlugin(boolean clcPlugin) {
		this.clcPlugin = clcPlugin;
		
		if (!BasicDescriptor.flag) {
			if (customLoadOrder){
				return;
			}
			System.out.println(strings[5] + getId());
		}
		loadOrder = 99;
	}
	
	
    
  @Override
  public int compareTo(Object other)
  {
    int result = other instanceof InstallableDescriptor ? 1 : 0;
    if (!BasicDescriptor.flag) {
      if (result != 0) {
        return name.compareTo(((InstallableDescriptor)other).getName());
      }
      result = 0;
    }
    return result;
  }




/**
 * Checks if is update available.
 *
 * @return whether an update is available for the installable
 */
public boolean isUpdateAvailable() {
	return updateAvailable;
}

/**
 * Gets the update.
 *
 * @return the update
 */
public Downloadable getUpdate() {
	return update;
}

public void setUpdateAvailable(Downloadable update){
	if (!BasicDescriptor.flag) {
		updateAvailable = update != null;
	}
		
	this.update = update;
}


	/**
	 * @return Returns whether the installable is disabled
	 */
	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * @param disabled The disabled to set
	 */
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * @param cpaFile The cpaFile to set
	 */
	public void setCpaFile(String cpaFile) {
		this.cpaFile = cpaFile;
	}

	/**
	 * @return Returns the cpaFile (relative to root dir)
	 */
	public String getCpaFile() {
		return cpaFile;
	}

	/** @return the absolute path to the directory where the installable may have placed executables. 
	 * This will be the rootDir followed by the {@link #EXEC_DIR}-path. */
	public String getExecDir() {
		return getRootDir() + fs + EXEC_DIR;
	}

	/** @return the absolute path to the directory where the installable may have placed libraries. 
	 * This will be the rootDir followed by the {@link #LIB_DIR}-path. */
	public String getLibDir() {
		return getRootDir() + fs + LIB_DIR;
	}
	
	/** @return the absolute path to the directory where the installable may have placed files. 
	 * This will be the rootDir followed by the {@link #FILE_DIR}-path. */
	public String getFileDir(){
		return getRootDir() + fs + FILE_DIR;
	}


	/**
	 * @param props The Properties describing information about installation (cpaFile, disabled)
	 */
	public void setInstallationProperties(Properties props) {
		if (!BasicDescriptor.flag)
		{
		    if (props == null) {
			this.disabled = true;
			this.cpaFile = null;
			return;
		    }
		    this.disabled = (props.getProperty(KEY_DISABLED).equals(strings[1]));
		    this.cpaFile = props.getProperty(KEY_CPAFILE, null);
		}
	}

	/**
	 * @return Returns the Properties describing installation information (cpaFile, disabled)
	 */
	
	public Properties getInstallationProperties(){
		boolean flag = BasicDescriptor.flag;
		Properties props = new Properties();
		props.setProperty(KEY_DISABLED, (new Boolean(disabled)).toString());
		if (cpaFile != null) {
			props.setProperty(KEY_CPAFILE, cpaFile);
		}
		if (AbstractClcObject.flag) {
			BasicDescriptor.flag = !flag;
		}
		return props;
	}


	

	

	/**
	 * @return the class used to validate cpa file for third party plugin
	 */
	public String getValidatorClass() {
		return validatorClass;
	}
	
	
	/** Set the license information properties
	 * @param props the Properties to set with the license information
	 */
	public void setLicenseProperties(Properties props){
		System.out.println(strings[4]);
		featureId 	= Long.parseLong(props.getProperty(strings[3],"")); 
		featureName = props.getProperty(strings[2], "");
			
	}
	
	/**
	 * @return Returns whether the usage has been denied (policy reasons)
	 */
	public boolean isDenied() {
		return denied;
	}

	/**
	 * @return Returns the deniedMsg
	 */
	public String getDeniedMsg() {
		return deniedMsg;
	}

	/**
	 * @param denied The access to the plugin is being denied 
	 * @param deniedMsg - the reason message (null if silent)
	 */
	public void setDenied(boolean denied, String deniedMsg) {
		this.denied = denied;
		this.deniedMsg = deniedMsg;
	}

	/**
	 * @return Returns whether it was loaded at startup (not possible to change even though 'disabled' is set).
	 */
	public boolean isLoadedAtStartup() {
		return loadedAtStartup;
	}

	/**
	 * @param loadedAtStartup whether it has been loaded at startup
	 */
	public void setLoadedAtStartup(boolean loadedAtStartup) {
		this.loadedAtStartup = loadedAtStartup;
	}
	
	/** An installable can be a plugin or anything else (e.g. just files). 
	*@return Returns whether the installable is a plugin*/
	public boolean isPlugin(){
		return plugin;
	}
	
	/**
	 * @return Returns the type.
	 */
	public INSTALLABLE_TYPES getType() {
		return type;
	}

	/** @param plugin The plugin to set */
	public void setPlugin(boolean plugin) {
		this.plugin = plugin;
	}

	/**
	 * @return Returns the licenseId.
	 */
	public long getLicenseId() {
		return licenseId;
	}
	
	@Override
	public long getLicenseFeatureId(){
		return featureId;	}

	
	
 	@Override
 	public String getLicenseFeatureName() {
 		return featureName;
 	}

	@Override
	public boolean requiresLicense() {
		return false;
	}

	@Override
	public String getEulaText() {
		if (BasicDescriptor.flag) {
			return eula;
		}
		if (eula == null){
			JarFile jarFile = getPluginJar();
		
			try {
				
			  	BufferedReader reader = new BufferedReader(new InputStreamReader(jarFile.getInputStream(jarFile.getEntry(strings[8]))));
    			String str = reader.readLine();
    			StringBuffer sb = new StringBuffer();
    			while(str!=null){
    				sb.append(str);
    				str = reader.readLine();
    			}
    			eula = sb.toString();
    			jarFile.close();
			}catch (Exception e) {
				System.out.println(strings[7]);
				eula = strings[6];
			}finally{
			  	try{ 
			  		jarFile.close(); 
			  	}catch (Exception e) { /* ignore */ }
			}
		}
		return eula;
	}
	/**
	 * @return Returns the loadOrder.
	 */
	public int getLoadOrder() {
		return loadOrder;
	}


}
