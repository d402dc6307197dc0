package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.util.BrowserLauncher;
import com.zalvevio.api.free.util.bugsubmission.BugSubmission;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReportLinkNode extends ReportStringNode {

  protected Logger logger;
  private GraphicsEditor editor;
  private String linkURL;

  /**
   * Create a new normal report link text line
   * 
   * @param stringElement
   * @param graphicsEditor
   */
  public ReportLinkNode(ReportStringElement stringElement, GraphicsEditor graphicsEditor) {
    super(stringElement);
    this.logger = Logger.getLogger(resourceKeys[0]);
    linkURL = "";
    editor = graphicsEditor;
    addMouseListener();
    // Add visual display of link
    sn.setColor(Color.BLUE);
  }

  public void addMouseListener() {
    // Create a new mouselistener to react to single clicks
    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
        launchBrowser(linkURL);
      }
    });
  }

  /**
   * Cleans up on change of view
   */
  public void cleanup() {
    super.cleanup();
    editor = null;
  }

  /**
   * Launches the default system browser trying to navigate to the URL passed. Pops up an error dialog on failure.
   * 
   * @param url The (full) URL to open
   */
  protected void launchBrowser(String url) {
    try {
      BrowserLauncher.openURL(url);
    } catch (IOException ioex) {
      String emsg = resourceKeys[2] + url;
      logger.log(Level.SEVERE, emsg, ioex);
      ClcMessages.showError(editor.getManager().getMainFrame(), resourceKeys[1], emsg, ioex, BugSubmission.CLC_URL);
    }
  }

  /**
   * @param linkURL the linkURL to set
   */
  public void setLinkURL(String linkURL) {
    this.linkURL = linkURL;
  }

  /**
   * @return the linkURL
   */
  public String getLinkURL() {
    return linkURL;
  }

  private static final String[] resourceKeys;

  static {
    String[] encoded = {"", "", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      // Each character is xored with a rotating five-value key
      if (chars.length > 0) do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 74;
            break;
          case 1:
            key = 74;
            break;
          case 2:
            key = 56;
            break;
          case 3:
            key = 47;
            break;
          default:
            key = 76;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    resourceKeys = decoded;
  }
}
