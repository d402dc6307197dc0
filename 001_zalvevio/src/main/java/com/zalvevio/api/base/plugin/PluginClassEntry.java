package com.zalvevio.api.base.plugin;

import com.zalvevio.api.base.framework.ClcPlugin;

/**
 * The meta data of a plugin found while loading plugins: the plugin class, which a
 * {@link PluginRegistrant} of a fitting type installs.
 */
public class PluginClassEntry<T extends ClcPlugin> {

  /**
   * Never null when built from a found class: toString reads the name without a check.
   */
  private final Class<? extends T> pluginClass;

  public PluginClassEntry(Class<? extends T> pluginClass) {
    this.pluginClass = pluginClass;
  }

  /**
   * @return the class of the plugin
   */
  public Class<? extends T> getPluginClass() {
    return pluginClass;
  }

  @Override
  public String toString() {
    // The fully qualified name, so classes of the same simple name in different packages stay
    // apart.
    return pluginClass.getName();
  }
}
