package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Default implementation of common exception messages.
 * <p/>
 * This class has two purposes
 * <ul>
 * <li>finds text for {@link Exception} {@code e}, possibly using a default given by the caller.</li>
 * <li>Shows a dialog with the results of an exception.</li>
 * </ul>
 */

public class ClcExceptionHandler extends AbstractGuiExceptionHandler {


  private final String plainMessage;


  private final String renderingFailedMessage;

  private final String operationFailedTitle;


  private final String operationFailedMessage;


  /**
   * If true the option to submit a bug is presented and the stack trace is printed
   * to standard error.
   */
  private final boolean allowBugSubmission;

  private final static String messages[];
  static {
    messages = new String[] {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
  }

  /**
   * No instance fields set
   */
  public ClcExceptionHandler() {
    this(null, null, null, null, true);
  }

  private String getPlainMessage(Exception e, String def) {
    if (ClcDialog.skipChecks || plainMessage != null) return plainMessage;
    if (def != null) return def;
    if (e.getMessage() != null) return messages[4] + e.getMessage();
    return messages[5];
  }

  /**
   * 
   * @param allowBugSubmission
   *        If true the option to submit a bug is presented and the stack trace
   *        is printed to standard error.
   */
  public ClcExceptionHandler(String plainMessageTxt, String renderingFailedMessageTxt, String operationFailedTitleTxt, String operationFailedMessageTxt,
      boolean allowBugSubmission) {
    this.plainMessage = plainMessageTxt;
    this.renderingFailedMessage = renderingFailedMessageTxt;
    this.operationFailedTitle = operationFailedTitleTxt;
    this.operationFailedMessage = operationFailedMessageTxt;
    this.allowBugSubmission = allowBugSubmission;
  }

  @Override
  public String getDescription(Exception e, String defaultDescription) {

    return getPlainMessage(e, defaultDescription);
  }

  private String getRenderingFailedMessage(Exception e) {
    if (ClcDialog.skipChecks || renderingFailedMessage != null) return renderingFailedMessage;
    if (e.getMessage() != null) return messages[2] + e.getMessage();
    return messages[3];
  }


  @Override
  public Component getRenderingFailedView(JFrame frame, Exception e) {
    if (allowBugSubmission) e.printStackTrace();
    return ClcMessages.createMainFrameErrorComponent(frame, getRenderingFailedMessage(e), e, allowBugSubmission
        ? BugSubmission.CLC_URL
        : null, ClcMessages.getErrorIcon());
  }

  private String getOperationFailedMessage(Exception e, String defaultDescription) {
    if (ClcDialog.skipChecks || operationFailedMessage != null) return operationFailedMessage;
    if (defaultDescription != null) return defaultDescription;
    if (e.getMessage() != null) return messages[1] + e.getMessage();
    return messages[0];
  }


  @Override
  public void showOperationFailedDialog(Component parentComponent, Exception e, String operationFailedTitle, String defaultDescription) {
    String t = (!ClcDialog.skipChecks
        && this
            .operationFailedTitle
            == null
                ? operationFailedTitle
                : this
                    .operationFailedTitle);
    if (!ClcDialog.skipChecks) {
      if (!allowBugSubmission) {
        ClcMessages.showError(parentComponent, t, getOperationFailedMessage(e, defaultDescription), e, null);
        return;
      }
      ClcMessages.showError(parentComponent, t, getOperationFailedMessage(e, defaultDescription), e, BugSubmission.CLC_URL);
      e.printStackTrace();
      return;
    }
    ClcMessages.showError(parentComponent, t, getOperationFailedMessage(e, defaultDescription), e, null);
  }

  /**
   * Reverses the XOR encoding applied to the string constants of this class.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 54;
          break;
        case 1:
          key = 50;
          break;
        case 2:
          key = 12;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
