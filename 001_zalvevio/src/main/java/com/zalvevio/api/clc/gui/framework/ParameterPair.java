/*
 * Lays out one labelled input row in a GridBagLayout, with an optional empty stretching filler, an
 * optional JLabel and then the given component, each one grid column further right. Layout choices
 * depend on the shared static ParameterPanel.bypassFlag, and when it is nonzero each label also
 * increments AbstractDrawingNode.guardCounter.
 */
package com.zalvevio.api.clc.gui.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class encapsulates a parameter pair. The left-side component is either a label or empty. The right-side component is the one passed to the constructor.
 */
@Deprecated
public class ParameterPair
extends JPanel {
  protected JComponent comp;

  protected JComponent labelComp;

  protected String label;

  private static final long serialVersionUID = -831303710598570962L;

  public ParameterPair(
      String lablel,
      JComponent comp) {
    this(lablel, comp, false);
  }

  public ParameterPair(
      String lablel,
      JComponent aComp,
      boolean spaced) {
    super();
    int i = ParameterPanel.bypassFlag;
    this.comp = null;
    this.labelComp = null;
    label = lablel;
    GridBagConstraints con;

    setLayout(new GridBagLayout());

    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 0;

    // empty filler in front of the label
    if ((i == 0) && (lablel != null) && (spaced)) {
      this.labelComp = new JLabel("");
      con.weightx = 1.0D;
      // 17 and 2 are GridBagConstraints.WEST and HORIZONTAL; the filler takes the spare width, so
      // with spaced the label and component are pushed to the right.
      con.anchor = 17;
      con.fill = 2;

      add(this.labelComp, con);
      con.gridx += 1;
    }

    if (lablel != null) {
      this.labelComp = new JLabel(lablel);
      // Without spaced the label itself absorbs spare width, so a row with label "Name" has the
      // label at column 0 and the component at column 1.
      if (i == 0) {
        if (!spaced) {
          con.weightx = 1.0D;
        } else {
          con.weightx = 0.0D;
        }
      }
      if (i != 0) {
        AbstractDrawingNode.guardCounter++;
        con.weightx = 1.0D;
      }
      con.anchor = 17;
      con.fill = 2;

      add(this.labelComp, con);
      con.gridx += 1;
    }

    // With no component the row holds only the label, and comp stays null.
    if ((i == 0) && (aComp == null)) {
      return;
    }

    JComponent c = aComp;
    if (i == 0) {
      this.comp = aComp;
      c = this.labelComp;
    }
    // In the normal path c is the label component, so setLabelFor links the label to aComp only
    // when a label was created.
    if (c instanceof JLabel) {
      ((JLabel)this.labelComp).setLabelFor(aComp);
    }
    con.weightx = 0.0D;
    con.fill = 0;

    if (i == 0) {
      if (this.label != null) {
        // 13 is GridBagConstraints.EAST, so a labelled component keeps its preferred size at the
        // right edge, while an unlabelled one fills the row.
        con.anchor = 13;
        if (i != 0) {
          con.anchor = 17;
          con.fill = 2;
          con.weightx = 1.0D;
        }
      }
      else
      {
        con.anchor = 17;
        con.fill = 2;
        con.weightx = 1.0D;
      }
    }
    else
    {
      con.weightx = 1.0D;
    }

    add(aComp, con);
  }

  public String getLabel() {
    return this.label;
  }

  public JComponent getLabelComponent() {
    return this.labelComp;
  }

  public JComponent getComponent() {
    return this.comp;
  }

  @Override
  public void setEnabled(boolean b) {
    int i = ParameterPanel.bypassFlag;

    JComponent c = this.labelComp;
    if (i == 0) {
      if (c != null) {
        this.labelComp.setEnabled(b);
      }
      c = this.comp;
    }
    if ((i != 0) || (c != null)) c.setEnabled(b);
  }
}
