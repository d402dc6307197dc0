package com.zalvevio.api.base.plugin;

import java.util.jar.JarFile;

/**
 * Classes implementing this interface should know how to validate the plugins contained in a jar file or a
 * corresponding list of class names. To validate the plugins in the jar file the jar file is set by
 * {@link PluginValidator#setJarFile(JarFile)}. At this point the jar file can be scanned for plugins. If the jar file
 * contains a valid plugin {@link PluginValidator#validate()} must return true.
 */
public interface PluginValidator {

  /**
   * Validates the plugins contained in the jar file. If the jar file contains a plugin this method must return true.
   *
   * @return true if a plugin was found in the jar file. false otherwise
   */
  public boolean validate();

  /**
   * Used to set the jar file used to find a plugin.
   *
   * @param file The jar file to search for plugins
   */
  public void setJarFile(JarFile file);
}
