package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.exception.ExceptionHandler;

import java.awt.Component;

import javax.swing.JFrame;

/**
 *  Handles exceptions that are presented in the GUI
 */
public interface GuiExceptionHandler extends ExceptionHandler {
      /**
  * Creates a description for the exception using the given description
  * @param e The exception
  * @param description The description to start with
  * @return The description to show the user
  */
  public String getDescription(Exception e, String description);
  public java.awt.Component getRenderingFailedView(javax.swing.JFrame mainFrame, Exception e);
    /**
   * Shows a dialog suitable for failure of an operation
   * (such as a menu operation). Such a dialog may provide extra bug submission
   * possibilities for errors or a more subdued presentation for recoverable operations.
   * @param owner The parent component, at least the frame.
   * @param e The exception (e.g. checked etc)
   * @param errorTitle The title of the dialog
   * @param message The message
   */
  public void showOperationFailedDialog(Component owner, Exception e, String errorTitle, String message);
}
