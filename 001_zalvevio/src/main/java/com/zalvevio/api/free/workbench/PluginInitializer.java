/*
 * Base plugin whose register stores the WorkbenchManager before calling the subclass's init, so
 * getManager already works inside init. Every subclass reports the same static name unless it
 * overrides getName.
 */
package com.zalvevio.api.free.workbench;

public abstract class PluginInitializer implements ClcWorkbenchPlugin {
  private static final String pluginName = new String(("".intern().toCharArray())).intern();
  private WorkbenchManager manager;

  public String getName() {
    return pluginName;
  }

  public WorkbenchManager getManager() {
    return manager;
  }

  public final void register(WorkbenchManager manager) {
    this.manager = manager;
    init(manager);
  }

  protected abstract void init(WorkbenchManager manager);
}
