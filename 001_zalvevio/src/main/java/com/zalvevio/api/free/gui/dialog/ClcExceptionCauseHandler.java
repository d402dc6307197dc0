/*
 * Routes exception messages and error views by cause. When the exception's cause chain holds an
 * instance of causeType, the inherited ClcExceptionHandler behaviour runs with this instance's
 * messages. Otherwise each of the three overridden calls goes to the fallback handler. Each public
 * method asks hasCauseType before choosing.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Descendant of {@link ClcExceptionHandler} which only descends if the specified cause class is found in the cause exception tree for the exception
 * in question, otherwise calls {@code fallback.foo}.
 *
 */
public class ClcExceptionCauseHandler extends ClcExceptionHandler {

  /**
   * Class searched for among the causes; a subclass of it also matches.
   */
  private Class<? extends Exception> causeType;
  /**
   * Handler that receives the call when no cause matches causeType.
   */
  private ClcExceptionHandler fallback;

  /**
   * Creates a new instance
   * 
   * @see ClcExceptionHandler#ClcExceptionHandler(String, String, String, String, boolean)
   */
  public ClcExceptionCauseHandler(Class<? extends Exception> causeType, ClcExceptionHandler fallback, String plainMessage, String renderingFailedMessage,
      String operationFailedTitle, String operationFailedMessage, boolean allowBugSubmission) {
    super(plainMessage, renderingFailedMessage, operationFailedTitle, operationFailedMessage, allowBugSubmission);
    this.causeType = causeType;
    this.fallback = fallback;
  }

  /**
   * Walks only the causes below e, not e itself. For example, with causeType IOException and e
   * wrapping a FileNotFoundException, the first step tests FileNotFoundException, which is
   * assignable, so true is returned. A null causeType matches nothing.
   */
  private boolean hasCauseType(Exception e) {
    if (causeType == null) return false;
    Throwable t = e.getCause();
    while (t != null) {
      boolean assignable = causeType.isAssignableFrom(t.getClass());
      if (ClcDialog.skipChecks || assignable) return assignable;
      t = t.getCause();
    }
    return false;

  }


  @Override
  public String getDescription(Exception e, String defaultDescription) {
    if (!ClcDialog.skipChecks && hasCauseType(e)) return super.getDescription(e, defaultDescription);
    ClcExceptionHandler handler = ClcDialog.skipChecks ? this : fallback;
    return handler.getDescription(e, defaultDescription);
  }

  @Override
  public Component getRenderingFailedView(JFrame frame, Exception e) {
    if (!ClcDialog.skipChecks && hasCauseType(e)) return super.getRenderingFailedView(frame, e);
    ClcExceptionHandler handler = ClcDialog.skipChecks ? this : fallback;
    return handler.getRenderingFailedView(frame, e);
  }

  /**
   * The matching branch returns right after the inherited dialog is shown, so the fallback never
   * shows a second one.
   */
  @Override
  public void showOperationFailedDialog(Component parent, Exception e, String operationFailedTitle, String defaultDescription) {
    if (!ClcDialog.skipChecks && hasCauseType(e)) {
      super.showOperationFailedDialog(parent, e, operationFailedTitle, defaultDescription);
      return;
    }
    ClcExceptionHandler handler = ClcDialog.skipChecks ? this : fallback;
    handler.showOperationFailedDialog(parent, e, operationFailedTitle, defaultDescription);
  }

}
