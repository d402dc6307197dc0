/*
 * Abstract Swing main window that subclasses fill in with a status area for posted messages and
 * progress, a registry mapping components to CurrentObjectsContainers, the menu bar and plugin
 * status components. Each posted message may carry an owner object, which clearPostedInformation
 * and getPostedInformationOwner work with. Because the class implements UserSettingsSupport and
 * WorkflowChangeListener, concrete frames must also handle user settings and workflowsChanged.
 */
package com.zalvevio.api.free.workbench;

import com.zalvevio.api.free.framework.currentobject.CurrentObjectsContainer;
import com.zalvevio.api.free.framework.usersettings.UserSettingsSupport;

import java.awt.Graphics;
import java.awt.HeadlessException;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * Base class for the application's main frame.
 */
public abstract class MainFrame extends JFrame implements UserSettingsSupport, WorkflowChangeListener {
  /**
   * A unique sentinel object that equals no other object by identity, usable as an explicit owner
   * value for posted information.
   */
  public static final Object NULLINFORMATIONOWNER = new Object();
  private static final long serialVersionUID = 495282311524042242L;

  /**
   * The name becomes the frame title; JFrame throws HeadlessException when no display is
   * available.
   */
  public MainFrame(final String name) throws HeadlessException {
    super(name);
  }

  public abstract void paintMsgRect(final Graphics g);

  public abstract void postInformation(String message, boolean removeIn5Seconds, int messageTargets);

  public abstract void postInformation(String message, boolean removeIn5Seconds, int messageTargets, Object informationOwner);

  public abstract void postInformation(String message);

  public abstract void postInformation(String message, Object informationOwner);

  public abstract Object getPostedInformationOwner();

  public abstract void clearPostedInformation(Object informationOwner);

  public abstract void resetStatusPanel();

  public abstract void setProgress(int progress, String message);

  public abstract JComponent getCurrentFocusOwner();

  public abstract void registerCurrentObjectsContainer(JComponent component, CurrentObjectsContainer container);

  public abstract void deRegisterCurrentObjectsContainer(JComponent component);

  public abstract void deRegisterCurrentObjectsContainer(CurrentObjectsContainer container);

  public abstract CurrentObjectsContainer resolveCurrentObjectsContainer(JComponent currentComponent);

  public abstract void cleanContainerRegistrants();

  public abstract void postMessageFrame(String title, String text, int topLeftX, int topLeftY, int lowerRightX, int lowerRightY);

  public abstract JMenuBar getMenu();

  public abstract void addPluginStatusPanelComponent(JComponent component);

  public abstract void removePluginStatusPanelComponent(JComponent component);

}
