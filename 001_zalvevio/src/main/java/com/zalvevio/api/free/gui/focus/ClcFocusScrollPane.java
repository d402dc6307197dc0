package com.zalvevio.api.free.gui.focus;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;

/**
 * A JScrollPane that adds a mouse listener that will
 * gain focus as the mouse is released
 */
public class ClcFocusScrollPane extends JScrollPane{
	private static final long serialVersionUID = -3011773159438868730L;

	public ClcFocusScrollPane(){
    attach();
  }

  public ClcFocusScrollPane(Component comp){
    super(comp);
    attach();
  }

  private void attach(){
    FocusHelper.attachMouseListener(getVerticalScrollBar());
    FocusHelper.attachMouseListener(getHorizontalScrollBar());
    FocusHelper.attachMouseListener(getViewport());
  }

  public void stableWidthFix(){
    setLayout(new StableWidthScrollPaneLayout());
  }

  /**
   * Computes the preferred size as if the vertical scroll bar were always shown,
   * so the width does not change when the scroll bar appears
   */
  private static class StableWidthScrollPaneLayout extends ScrollPaneLayout {
    @Override
    public Dimension preferredLayoutSize(Container parent) {
      boolean alternateMode = ClcFocusPanel.alternateFocusMode;

      JScrollPane pane = (JScrollPane)parent;

          int oldVerticalScrollBarPolicy =
                    pane.getVerticalScrollBarPolicy();
          pane.setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);

          Dimension dim = super.preferredLayoutSize(parent);

          // Restore setting.
          pane.setVerticalScrollBarPolicy(oldVerticalScrollBarPolicy);
      if (alternateMode) {
        int sequence = ClcAction.sequence;


        sequence += 1;

        ClcAction.sequence = sequence;
      }

      return dim;
    }

  }
}
