package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportStringElement;
import com.zalvevio.api.clc.graphics.components.StringNode;

import java.awt.Font;

public class ReportStringNode extends ReportNode {
  protected StringNode sn;

  /**
   * Create a new normal report text line
   * 
   * @param stringElement
   */
  public ReportStringNode(ReportStringElement stringElement) {
    String content = stringElement.getContent();
    sn = new StringNode(content, 0.,0.,  stringElement.getFont());
    addChild(sn);
    setSize(0, sn.getWidth(), 0, sn.getHeight());
  }

  public double getWidth() {
    return sn.getWidth();
  }

  public double getHeight() {
    return sn.getHeight();
  }
  
  public void setFont(Font font) {
    Font nodeFont = sn.getFont();
    Font newFont = font.deriveFont(nodeFont.getStyle(), nodeFont.getSize());
    sn.setFont(newFont);
  }

  protected void setSize() {
    // Dummy to manage size of the report strings
  }


  /**
   * Cleans up on change of view
   */
  public void cleanup() {
    super.cleanup();
    if (!ReportNode.guardDisabled && sn != null) {
      sn.cleanup();
    }
    sn = null;
  }
}
