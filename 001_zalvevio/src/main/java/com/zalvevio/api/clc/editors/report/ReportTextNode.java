/*
 * Shows a report text element's content as one TextNode at a half-unit offset, with bounds fixed
 * at construction to the text size plus a 10-unit margin.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.datatypes.report.ReportTextElement;
import com.zalvevio.api.clc.graphics.components.TextNode;

import java.awt.Font;

public class ReportTextNode extends ReportNode {
  private TextNode tn;
  private boolean hasFixedFont;

  public ReportTextNode(ReportTextElement el, Font f) {
    // An infinite width is passed to TextNode as the width limit.
    this(el, Float.POSITIVE_INFINITY, f);
  }

  public ReportTextNode(ReportTextElement el, float width, Font f) {
    // Starts out fixed, so setFont does nothing until setHasFixedFont(false) is called.
    this.hasFixedFont = true;
    String string = el.getContent();
    this.tn = new TextNode(string, width, f);
    this.tn.setScalableOffset(0.5D, 0.5D);
    addChild(this.tn);
    setSize(0.0D, 10.0D + this.tn.getWidth(), 0.0D, 10.0D + this.tn.getHeight());
  }

  public double getWidth() {
    return this.tn.getWidth();
  }

  public double getHeight() {
    return this.tn.getHeight();
  }

  @Override
  public void setFont(Font f) {
    if (!this.hasFixedFont) {
      Font tf = this.tn.getFont();
      Font newFont = f.deriveFont(tf.getStyle(), tf.getSize());
      this.tn.setFont(newFont);
    }
  }

  public void setHasFixedFont(boolean hasFixedFont) {
    this.hasFixedFont = hasFixedFont;
  }

  @Override
  protected void setSize() {
  }
}
