/*
 * Abstract report drawing node requiring a font setter and sharing a static flag.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;

import java.awt.Font;

public abstract class ReportNode extends RootDrawingNode {
  public static boolean guardDisabled;
  public abstract void setFont(Font font);
}
