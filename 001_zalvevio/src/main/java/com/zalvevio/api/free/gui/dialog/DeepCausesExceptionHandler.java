package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.awt.Component;

import javax.swing.JFrame;

public class DeepCausesExceptionHandler extends AbstractGuiExceptionHandler {
  private static final String[] strings;
  static {
    String[] table = new String[3];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int stage = -1;
    decode: while (true) {
      int currentStage = stage;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int decoded = (length == 1) ? 0 : 1;
      while (true) {
        if (decoded == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char c = work[at];
            int key;
            switch (pos % 5) {
              case 0 :
                key = 28;
                break;
              case 1 :
                key = 94;
                break;
              case 2 :
                key = 83;
                break;
              case 3 :
                key = 79;
                break;
              default :
                key = 89;
                break;
            }
            work[at] = (char)(c ^ key);
            pos++;
            if (limit != 0) break;
            work = buffer;
            at = limit;
          }
          decoded = 1;
          continue;
        }
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (currentStage) {
            case 0 :
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              stage = 1;
              continue decode;
            case 1 :
              target[index] = value;
              strings = table;
              break decode;
            default :
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              stage = 0;
              continue decode;
          }
        }
        decoded = 0;
      }
    }
  }
  private final String titlePrefix;
  private final boolean isError;
  public DeepCausesExceptionHandler(String titlePrefix, boolean isError)
  {
    this.titlePrefix = titlePrefix;
    this.isError = isError;
  }
  /**
  * Creates a description for the exception by appending the messages
   * of the exception and its causes to the given description
  * @param e The exception
  * @param description The description to start with
  * @return The description to show the user
  */
  @Override
  public String getDescription(Exception e, String description)
  {
    return extractCauseMessages(description, e);
  }
  @Override
  public java.awt.Component getRenderingFailedView(javax.swing.JFrame mainFrame, Exception e)
  {
    e.printStackTrace();
    Component c = ClcMessages.createMainFrameErrorComponent(mainFrame, extractCauseMessages(strings[2], e), e, BugSubmission.CLC_URL, ClcMessages.getErrorIcon());

    return c;
  }
  /**
  * Notifies that an operation has failed. The dialog will have a title combined from
  * a title prefix supplied in the constructor and the title supplied in the arguments.
  * The shown message will be combined from the message provided in the arguments
  * and the messages of the exception and its causes.
  * @param owner The parent component of the dialog
  * @param e The exception
  * @param errorTitle The title
  * @param message The message
  */
  @Override
  public void showOperationFailedDialog(Component owner, Exception e, String errorTitle, String message)
  {
    if (ClcDialog.skipCheck1) {
      ClcMessages.showWarning(owner, extractCauseMessages(message, e), titlePrefix + errorTitle, ClcMessages.getDimensionForLongMessage());
      return;
    }
    if (isError)
    {
      e.printStackTrace();
      ClcMessages.showError(owner, titlePrefix + errorTitle, extractCauseMessages(message, e), e, BugSubmission.CLC_URL);
    } else {
      ClcMessages.showWarning(owner, extractCauseMessages(message, e), titlePrefix + errorTitle, ClcMessages.getDimensionForLongMessage());
    }
  }
  /**
  * Extracts messages from the exception and all its causes down to the root
   * (throwable.getCause() == null). The prefix is placed first.
  *
  * @param prefix The prefix to the message
  * @param e The exception
  * @return The message
  */
  private String extractCauseMessages(String prefix, Throwable e)
  {
    boolean skip = ClcDialog.skipCheck1;
    StringBuffer sb = new StringBuffer(prefix);
    Throwable cause = e;
    while (cause != null)
    {
      Throwable t = cause;

      if (!skip)
      {
        String causeMessage = t.getMessage();
        if (skip) return causeMessage; if (causeMessage != null) {
          sb.append(strings[1]);
          sb.append(strings[0]);
          sb.append(cause.getMessage());
        }

        t = cause.getCause();
      }
      cause = t;
      if (skip) break;
    }

    return sb.toString();
  }
}
