/*
 * Provides the abstract entry point to an application session. A static initializer builds the
 * name of a concrete subclass, and createContext loads and instantiates that class by reflection.
 * Callers then reach the exception handler register, resources, license, plugin, process and user
 * facilities through the abstract getters. The static flags DEBUGMODE, PLUGIN_CLASS_LOADER and
 * pauseCheckDisabled are shared process-wide, and PauseChecker reads pauseCheckDisabled.
 */
package com.zalvevio.api.base.session;

import com.zalvevio.api.base.exception.ExceptionHandlerRegister;
import com.zalvevio.api.base.io.ExportPluginManager;
import com.zalvevio.api.base.io.ImportPluginManager;
import com.zalvevio.api.base.license.LicenseInvalidException;
import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceModel;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;

import java.io.File;

public abstract class ApplicationContext {
  // decodes the name of the implementing class
  static {
    char[] chars2 = "".toCharArray();
    int i = chars2.length;

    // The bound reduces to j < i, because the first operand (j < 0 or j < 1) is true only where j
    // < i already holds.
    for(int j = 0; j < (i <= 1?0:1) || j < i; ++j) {
      char c = chars2[j];
      char c2;
      // Each character is XORed with one of five key values picked by position modulo 5, so
      // position 7 uses the third key. Applying the same XOR twice restores the original
      // character.
      switch(j % 5) {
      case 0:
        c2 = 79;
        break;
      case 1:
        c2 = 119;
        break;
      case 2:
        c2 = 125;
        break;
      case 3:
        c2 = 7;
        break;
      default:
        c2 = 38;
      }

      chars2[j] = (char)(c ^ c2);
    }

    implementationClassName = (new String(chars2)).intern();
    // These assignments sit in a static block that runs before the field declarations below. They
    // hold only because those declarations carry no initializers; adding one there would overwrite
    // these values.
    DEBUGMODE = false;
    PLUGIN_CLASS_LOADER = null;
  }

  private static final String implementationClassName;
  public static boolean DEBUGMODE;
  public static ClassLoader PLUGIN_CLASS_LOADER;
  /**
   * Nothing in this class assigns this flag, so it stays false unless other code sets it.
   */
  public static boolean pauseCheckDisabled;

  /**
   * Class.forName runs the target's static initialization. Class.newInstance passes on any
   * exception the constructor throws, checked ones included, so a LicenseInvalidException from the
   * implementation reaches the caller unchanged.
   */
  public static ApplicationContext createContext() throws ClassNotFoundException, IllegalAccessException, InstantiationException, LicenseInvalidException {
    Class cls = Class.forName(implementationClassName);
    return (ApplicationContext)cls.newInstance();
  }

  public abstract ExceptionHandlerRegister getExceptionHandlerRegister();

  public abstract Resources getResources();

  public abstract void setupForData();

  public abstract void addLaunchObserver(LaunchObserver observer);

  public abstract LicenseManager getLicenseManager();

  public abstract void loadImportPlugins();

  public abstract void loadExportPlugins();

  public abstract void installClcObjectPlugins();

  public abstract ImportPluginManager getImportPluginManager();

  public abstract ExportPluginManager getExportPluginManager();

  public abstract PersistenceModel createPersistenceModelFromDirectory(File directory);

  public abstract PluginManager getPluginManager();

  public abstract void setPluginManager(PluginManager pluginManager);

  public abstract void createPluginRegistrants();

  public abstract ProcessManager getProcessManager();

  public abstract UserContext getUserContext();
}
