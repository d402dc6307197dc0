package com.zalvevio.api.base.plugin;

import com.zalvevio.api.base.exception.ExceptionHandler;
import com.zalvevio.api.base.framework.ClcPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base class for classes registering plugins of a certain type. The meta data for the plugin is gathered in
 * a {@link PluginClassEntry}. When all entries have been registered installAllEntries is called to make each entry
 * initialize its plugin.
 */
public abstract class PluginRegistrant<T extends ClcPlugin> {
  private List<PluginClassEntry<T>> entryList;
  private Class<T> targetClass;

  public PluginRegistrant(Class<T> targetClass) {
    entryList = new ArrayList<PluginClassEntry<T>>();
    this.targetClass = targetClass;
  }

  public String getTargetClassName() {
    return targetClass.getName();
  }

  /**
   * Returns true if the given plugin class entry contains a class that is registered as targeting the registrant.
   *
   * @param entry a plugin class entry that may contain a registable plugin
   * @return whether this class is appropriate for this registrant
   */
  public final boolean fits(PluginClassEntry<?> entry) {
    return targetClass.isAssignableFrom(entry.getPluginClass());
  }

  /**
   * Put a {@link PluginClassEntry} in the queue for registration.
   *
   * @param entry The entry containing the plugin
   */
  public final void registerEntry(PluginClassEntry<T> entry) {
    entryList.add(entry);
  }

  /**
   * Install all the entries registered with registerEntry.
   *
   * @param eh receives the failures of entries that could not be installed
   */
  public final void installAllEntries(ExceptionHandler eh) {
    for (PluginClassEntry<T> entry : entryList) {
      try {
        installPlugin(entry);
      } catch (Throwable e) {
        eh.handleException(new NotInstalledException(entry, e));
      }
    }
  }

  protected abstract void installPlugin(PluginClassEntry<T> entry)
      throws Exception;

}
