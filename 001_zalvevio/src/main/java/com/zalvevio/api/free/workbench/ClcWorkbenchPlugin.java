/*
 * A ClcPlugin that also exposes a WorkbenchManager through getManager.
 */
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.framework.ClcPlugin;

public interface ClcWorkbenchPlugin extends ClcPlugin {
  public WorkbenchManager getManager();
}
