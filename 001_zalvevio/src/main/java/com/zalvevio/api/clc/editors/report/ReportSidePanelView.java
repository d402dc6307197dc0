/*
 * Swing side-panel view showing a parameter panel with a title row and a gradient chooser bound to
 * the gradient model of the report side-panel model. init builds the components from the model it
 * is passed, casting it rather than reading the model field, which is only assigned after the
 * superclass constructor returns. updateUI does nothing.
 */
package com.zalvevio.api.clc.editors.report;

import com.zalvevio.api.clc.editors.graphics.components.GradientChooser;
import com.zalvevio.api.clc.gui.framework.ParameterPair;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;

import javax.swing.JComponent;

public class ReportSidePanelView extends SidePanelView {

private static final long serialVersionUID = 8410786411055138754L;
  private GradientChooser gradientChooser;
  private ParameterPanel view;
  private ReportSidePanelModel model;

  public ReportSidePanelView(ReportSidePanelModel model) {
    super(model);
    this.model = model;
  }

  protected void init(SidePanelModel model) {
    view = new ParameterPanel();
    gradientChooser = new GradientChooser(((ReportSidePanelModel) model).getColorGradientModel());
    // The title row has no component; the chooser follows in a second pair with an empty label.
    view.addPair(new ParameterPair(title, null));
    view.addPair(new ParameterPair("", gradientChooser));
  }

  public JComponent getComponent() {
    return view;
  }

  public void updateUI(SidePanelModel sidepanelmodel) {
  }

  /**
   * Built once in the static block below from a per-character transform.
   */
  private static final String title;

  static {
    char[] chars = "".toCharArray();
    // The length check guards the do-while, whose body would otherwise read chars[0] of an empty
    // array.
    int pos = 0;
    // Each character is xored with a rotating five-value key
    if (chars.length > 0) do {
      int key;
      switch (pos % 5) {
        case 0:
          key = 96;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 31;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 64;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);

    title = (new String(chars)).intern();
  }
}
