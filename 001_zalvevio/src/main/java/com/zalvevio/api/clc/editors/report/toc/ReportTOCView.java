/*
 * Builds the clickable table-of-contents side panel for a report editor. A root ParameterPanel is
 * created lazily and sits at the bottom of panelStack. addEntry uses the stack's depth to nest
 * each new entry under the latest entry one level up, and records each bullet's vertical position
 * in tocEntries. Clicking an entry's title scrolls the editor's single vertical view bounds to
 * that stored position.
 */
package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.ViewBounds;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.gui.components.FlippingTitleComponent;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ReportTOCView extends SidePanelView {
  private static final long serialVersionUID = 8515441082252894887L;
  private ParameterPanel panel = null;
  private GraphicsEditor editor;
  /**
   * Maps each bullet to its y position as a Double; the bullet is the key that identifies an
   * entry.
   */
  private HashMap tocEntries = new HashMap();
  /**
   * Index n holds the panel that receives entries of level n, and index 0 is the root panel.
   */
  private Stack panelStack = new Stack();
  /**
   * Static, so it is shared by every view; while it is true, createUI builds no root panel and
   * getComponent can return null.
   */
  public static boolean suppressUpdates;
  private static final String[] lookupStrings;

  public ReportTOCView(SidePanelModel model, GraphicsEditor editor) {
    super(model);
    this.editor = editor;
    this.createUI();
  }

  public JComponent getComponent() {
    this.createUI();
    return this.panel;
  }

  public void updateUI(SidePanelModel model) {
    this.createUI();
  }

  private void createUI() {
    // The root panel is built and pushed only once, and later calls do nothing.
    if (!suppressUpdates && this.panel == null) {
      this.panel = new ParameterPanel();
      this.panelStack.push(this.panel);
    }

  }

  public void addEntry(final String bullet, final String title, double ypos, final int level) {
    if (!this.tocEntries.containsKey(bullet)) {
      // keep only the panels down to the parent level of the new entry
      while (this.panelStack.size() > level + 1) {
        this.panelStack.pop();
      }

      ParameterPanel panel = new ParameterPanel();
      final FlippingTitleComponent flipper = new FlippingTitleComponent(title, panel, 0, true, false);
      // Puts the title text between the two table strings, with entry 1 before it and entry 0
      // after it.
      flipper.getTitleLabel().setText(lookupStrings[1] + flipper.getTitleLabel().getText() + lookupStrings[0]);
      flipper.getTitleLabel().setForeground(Color.blue);
      flipper.getTitleLabel().addMouseListener(new MouseAdapter() {
        private Cursor oldCursor;

        @Override
        public void mouseClicked(MouseEvent mouseevent) {
          ReportTOCView.this.linkClicked(bullet);
        }

        @Override
        public void mouseEntered(MouseEvent e) {
          super.mouseEntered(e);
          this.oldCursor = ReportTOCView.this.getCursor();
          // Predefined cursor type 12 is Cursor.HAND_CURSOR; the previous cursor is saved so it
          // can be restored on exit.
          ReportTOCView.this.setCursor(Cursor.getPredefinedCursor(12));
        }

        @Override
        public void mouseExited(MouseEvent e) {
          super.mouseEntered(e);
          if (this.oldCursor != null) {
            ReportTOCView.this.setCursor(this.oldCursor);
          }

          this.oldCursor = null;
        }
      });
      // The expand icon stays hidden until the first child entry is added to this entry's panel.
      panel.addContainerListener(new ContainerAdapter() {
        @Override
        public void componentAdded(ContainerEvent e) {
          flipper.getIconLabel().setVisible(true);
        }
      });
      flipper.getIconLabel().setVisible(false);
      final ParameterPanel currentPanel = (ParameterPanel) this.panelStack.peek();
      // addPair is deferred to the event dispatch thread, while the stack and map are updated at
      // once; invokeLater runs tasks in submission order, so rows are still added in call order.
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          currentPanel.addPair(flipper, level);
        }
      });
      this.panelStack.push(panel);
      this.tocEntries.put(bullet, new Double(ypos));
    } else {
      // A repeated bullet adds no new row and only replaces the stored position.
      this.tocEntries.put(bullet, new Double(ypos));
    }

  }

  protected void linkClicked(Object toDisplay) {
    List boundsVector = this.editor.getScrollPane().getBoundsListY();
    // Acts only when the scroll pane reports exactly one vertical bounds.
    if (boundsVector.size() != 1) {
      return;
    }
    ViewBounds bounds = (ViewBounds) boundsVector.get(0);
    // A bullet that was never added gets null from the map here.
    bounds.setPosition((Double) this.tocEntries.get(toDisplay));
    this.editor.revalidate();
  }

  static {
    String[] decoded = new String[2];
    int index = 0;
    String s = "";
    int pass = -1;

    decode:
    while (true) {
      char[] chars = s.toCharArray();
      int length = chars.length;
      int j = 0;

      // each character is XORed with a rotating five-value key
      if (chars.length > 0) do {
        int key;
        switch (j % 5) {
          case 0:
            key = 32;
            break;
          case 1:
            key = 15;
            break;
          case 2:
            key = 100;
            break;
          case 3:
            key = 85;
            break;
          default:
            key = 55;
        }

        chars[j] = (char) (chars[j] ^ key);
        j++;
      } while (j < length);

      String value = (new String(chars)).intern();
      switch (pass) {
        case 0:
          decoded[index] = value;
          break decode;
        default:
          decoded[index] = value;
          index = 1;
          s = "";
          pass = 0;
      }
    }

    lookupStrings = decoded;
  }
}
