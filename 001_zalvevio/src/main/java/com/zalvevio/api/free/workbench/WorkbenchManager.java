/*
 * Abstract application context that gives access to the workbench's managers (actions, editors,
 * navigation, workspace, preferences, licenses, plugins, processes, workflows, user settings). It
 * also covers the main frame, help, undo and audit settings, and the launch and exit lifecycle.
 * Code elsewhere reaches the single shared instance through getSharedInstance. prepareExit can
 * refuse an exit by throwing ExitVetoException, the same exception ExitListener.prepareExit uses
 * for a veto.
 */
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.base.license.LicenseManager;
import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.plugin.PluginManager;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.session.LaunchObserver;
import com.zalvevio.api.clc.framework.workspace.toolbox.ToolboxTabManager;
import com.zalvevio.api.free.actions.framework.ActionManager;
import com.zalvevio.api.free.editors.framework.EditorManager;
import com.zalvevio.api.free.framework.navigation.NavigationManager;
import com.zalvevio.api.free.framework.preferences.PreferenceManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsManager;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;
import com.zalvevio.api.free.framework.workspace.WorkspaceManager;

import javax.help.HelpBroker;
import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class WorkbenchManager extends ApplicationContext implements UserSettingsSupport {
  /**
   * These public static fields are shared by the whole process and writable from any code.
   */
  public static int launchDepth = 0;
  public static JFrame DUMMYFRAME;
  public static boolean CLEANMODE = false;
  /**
   * Protected so that a subclass can assign it; it stays null until one does, and
   * getSharedInstance returns null until then.
   */
  protected static WorkbenchManager instance;

  public abstract ActionManager getActionManager();

  public abstract EditorManager getEditorManager();

  public abstract NavigationManager getNavigationManager();

  public abstract WorkspaceManager getWorkspaceManager();

  public abstract PreferenceManager getPreferenceManager();

  public abstract LicenseManager getLicenseManager();

  public abstract RecentItemsManager getRecentItemsManager();

  public abstract ToolboxTabManager getToolboxTabManager();

  /**
   * Typed as MainFrame, unlike getCurrentMainFrame, so callers that need status or message methods
   * use this one.
   */
  public abstract MainFrame getMainFrame();

  public abstract JFrame getCurrentMainFrame();

  public abstract void installSampleData(PersistenceContainer theLabPersistent);

  public abstract HelpBroker getHelpBroker();

  public abstract void saveUserSettings();

  public abstract UserSettingsManager getUserSettingsManager();

  public abstract void close();

  public abstract PluginManager getPluginManager();

  public abstract WorkflowManager getWorkflowManager();

  /**
   * Reports the launch phase, which doneLaunching is meant to end.
   */
  public abstract boolean isLaunching();

  public abstract void doneLaunching();

  public abstract boolean is3dAvailable();

  public abstract void addExitListener(final ExitListener l);

  public abstract void removeExitListener(final ExitListener l);

  /**
   * A thrown ExitVetoException means the exit was refused, and callers should stop shutting down.
   */
  public abstract void prepareExit() throws ExitVetoException;

  public abstract void notifyExit();

  public static WorkbenchManager getSharedInstance() {
    return instance;
  }

  public abstract ProcessManager getProcessManager();

  public abstract void exitWorkbench(boolean reallyExit);

  public abstract void exit(boolean reallyExit);

  public abstract int getUndoLimit();

  public abstract void setUndoLimit(int limit);

  public abstract boolean isAuditEnabled();

  public abstract void setAuditEnabled(boolean enabled);

  public abstract void addLaunchObserver(LaunchObserver launchObserver);

  /**
   * Overloaded by owner type so the dialog can be parented to either a frame or another dialog.
   */
  public abstract void showWorkbenchManagerDialog(JFrame mainFrame);

  public abstract void showWorkbenchManagerDialog(JDialog dialog);
}
