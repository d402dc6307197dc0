package com.zalvevio.api.base.framework.installables;

import java.net.URL;
import java.util.Properties;

public class Downloadable
extends BasicDescriptor

{
  private static final String[] strings;

  static {
    String[] decoded = new String[5];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    strings = decoded;
  }

  /** Reverses the XOR obfuscation of the string table. */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 86;
          break;
        case 1:
          key = 116;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 58;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

	
	private boolean update = false;			//Is this download an update?
	private boolean plugin = true;				//Is the downloadable a plugin (otherwise a general file)
	private boolean uninstall = false;			//Should descriptor always be uninstalled?
	
	private URL baseUrl;
	private URL htmlUrl;
	private URL fileUrl;
	
	
	
  public Downloadable(Properties properties, URL base) throws Exception
  {
    super(properties);
    boolean flag = BasicDescriptor.flag;
    String do_uninstall = properties.getProperty(KEY_UNINSTALL, strings[2]);
    String location = do_uninstall;
    if (!flag) {
      if (do_uninstall.equals(strings[3])) {
        this.uninstall = true;
      }
      location = properties.getProperty(strings[4]).trim();
    }
    if (!flag && location.indexOf(strings[1]) == 0) {
      this.fileUrl = new URL(location);
    } else {
      this.fileUrl = new URL(base.toString() + "" + location);
    }
    try {
      String html = properties.getProperty(strings[0]).trim();
      if (!flag && html.indexOf(strings[1]) == 0) {
        this.htmlUrl = new URL(html);
      } else {
        this.htmlUrl = new URL(base.toString() + "" + html);
      }
    } catch (Exception e) {
      this.htmlUrl = null;
    }
  }
/**
 * Gets the base.
 *  
 *
 * @return the base
 */
public URL getBaseUrl() {
	return baseUrl;
}
	
/**
 * Gets the url.
 *  
 *
 * @return the URL to download
 */
public URL getFileUrl() {
	return fileUrl;
}
	
/**
 * Gets the URL to html.
 *  
 *
 * @return URL to html help
 */
public URL getHtmlUrl() {
	return htmlUrl;
}
	
	
/**
 * Checks if is update.
 *  
 *
 * @return whether the download is an update for an already installed unit
 */
public boolean isUpdate() {
	return update;
}
	
/**
 * 
 * @return whether the descriptor is intended only for downloading updates
 */
public boolean isUpdateOnly() {
	return updateOnly;
}

/**
 * Sets the update.
 *
 * @param update the new update
 */
public void setUpdate(boolean update) {
	this.update = update;
}

/**
 * Checks if is plugin.
 *
 * @return the plugin
 */
public boolean isPlugin() {
	return plugin;
}

/**
 * Sets the plugin.
 *
 * @param plugin the plugin to set
 */
public void setPlugin(boolean plugin) {
	this.plugin = plugin;
}

/**
 * Checks if is uninstall.
 *  
 *
 * @return the uninstall
 */
public boolean isUninstall() {
	return uninstall;
}



	
	
}
