package com.zalvevio.api.free.gui.focus;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

/**
 * Helper for adding a mouse listener to JComponents
 */
class FocusHelper {
  /**
   * Shared listener that requests focus for the component on mouse release
   */
  private static final MouseListener listener = new MouseAdapter() {
	        @Override
	        public void mouseReleased(MouseEvent event) {
	          boolean alternateMode = ClcFocusPanel.alternateFocusMode;


	          Object source = event.getSource();
	          if (!alternateMode) {
	            if (source instanceof JComponent) {
	              ((JComponent) source).requestFocus();
	            }
	          } else {
	            ((JComponent) source).requestFocus();
	          }
	          if (ClcAction.sequence != 0) {
	            ClcFocusPanel.alternateFocusMode = !alternateMode;
	          }
	        }
	    };

  /**
   * Adds the mouse listener that requests focus on mouse release
   */
  public static void attachMouseListener(JComponent last){
    last.addMouseListener(listener);
  }
}
