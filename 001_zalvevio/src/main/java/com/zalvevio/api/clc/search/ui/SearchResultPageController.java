/*
 * Shows a row with a result-range label and previous and next arrows that page through search
 * results. Clicking an enabled arrow or calling setPage moves currentPage and calls the private
 * search. That method disables both arrows and passes the offset, the page size and a callback to
 * the abstract search. When the subclass reports through ResultDoneHandler, update rewrites the
 * range text and enables the arrows that apply, so each page change waits for the previous result.
 */
package com.zalvevio.api.clc.search.ui;

import com.zalvevio.api.base.icon.IconLoader;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class SearchResultPageController extends JPanel {

  private JLabel preResultLabel;
  private JLabel nextResultLabel;
  private JLabel infoLabel;
  /**
   * Page size sets both the offset of each request and the number of results requested; the
   * constructor's 30 is replaced at once by the argument.
   */
  private int SEARCHRESULTPAGESIZE;
  /**
   * Zero-based index of the page currently shown.
   */
  private int currentPage;

  public SearchResultPageController(int pageSize) {
    super(new FlowLayout());
    preResultLabel = new JLabel(IconLoader.loadIcon(STRINGS[10]));
    nextResultLabel = new JLabel(IconLoader.loadIcon(STRINGS[4]));
    SEARCHRESULTPAGESIZE = 30;
    SEARCHRESULTPAGESIZE = pageSize;
    preResultLabel.setDisabledIcon(IconLoader.loadIcon(STRINGS[8]));
    nextResultLabel.setDisabledIcon(IconLoader.loadIcon(STRINGS[6]));
    infoLabel = new JLabel();
    add(infoLabel);
    preResultLabel.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        // A release on a disabled arrow is ignored unless the flag is set, so a click while a
        // search is pending does nothing.
        if (!bypassChecks) {
          if (!preResultLabel.isEnabled())
          {
            return;
          }
        }
        previousSearchPage();
      }
    });
    // Tooltips embed the page size given at construction; setPageSize does not rebuild them.
    preResultLabel.setToolTipText(STRINGS[5] + SEARCHRESULTPAGESIZE + STRINGS[7]);
    nextResultLabel.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        if (!bypassChecks) {
          if (!nextResultLabel.isEnabled())
          {
            return;
          }
        }
        nextSearchPage();
      }
    });
    nextResultLabel.setToolTipText(STRINGS[9] + SEARCHRESULTPAGESIZE + STRINGS[7]);
    preResultLabel.setEnabled(false);
    nextResultLabel.setEnabled(false);
    add(preResultLabel);
    add(nextResultLabel);
    setBackground(Color.white);
    setOpaque(false);
    revalidate();
    if (bypassChecks) {
      AbstractDrawingNode.checkCounter++;
    }
  }

  /**
   * A new size takes effect at the next search.
   */
  public final void setPageSize(int pageSize) {
    SEARCHRESULTPAGESIZE = pageSize;
  }

  public void setPage(int page) {
    boolean bypassChecksOld = bypassChecks;
    // Stepping back one before nextSearchPage increments it lands on the requested page, so
    // setPage(0) fetches offset 0.
    currentPage = page - 1;
    nextSearchPage();
    // When the counter is nonzero, the flag ends set to the opposite of its value on entry.
    if (AbstractDrawingNode.checkCounter != 0)
      bypassChecks = !bypassChecksOld;
  }

  private void update(int nResults, int nShowing) {
    if (!bypassChecks) {
      if (nResults > 0) {
        preResultLabel.setVisible(true);
        nextResultLabel.setVisible(true);
        // For page 2 with a size of 30 the offset is 60, so 30 shown results read as 61 to 90
        // between the label texts.
        int diff = currentPage * SEARCHRESULTPAGESIZE;
        infoLabel.setText(STRINGS[1] + (diff + 1) + STRINGS[3] + (diff + nShowing) + STRINGS[0]);
        preResultLabel.setEnabled((!bypassChecks) && (currentPage > 0));
        // Next is enabled only when a full page came back; a shorter page leaves it disabled.
        nextResultLabel.setEnabled((bypassChecks) || (nResults == SEARCHRESULTPAGESIZE));
        if (bypassChecks) {
          preResultLabel.setVisible(false);
          nextResultLabel.setVisible(false);
          infoLabel.setText(STRINGS[2]);
        }
      } else {
        preResultLabel.setVisible(false);
        nextResultLabel.setVisible(false);
        infoLabel.setText(STRINGS[2]);
      }
    } else {
      infoLabel.setText(STRINGS[2]);
    }
    revalidate();
  }

  /**
   * Subclasses fetch up to the given count of results starting at the given offset and must call
   * resultReady on the handler; until then both arrows stay disabled.
   */
  protected abstract void search(int i, int j, ResultDoneHandler resultdonehandler);

  private void previousSearchPage() {
    if (!bypassChecks) {
      // On the first page no search is made.
      if (currentPage <= 0) {
        return;
      }
      currentPage--;
    }
    search();
  }

  private void nextSearchPage() {
    currentPage++;
    search();
  }

  private void search() {
    // Both arrows are disabled before the request so no second page change can start until update
    // runs.
    preResultLabel.setEnabled(false);
    nextResultLabel.setEnabled(false);
    preResultLabel.repaint();
    nextResultLabel.repaint();
    search(currentPage * SEARCHRESULTPAGESIZE, SEARCHRESULTPAGESIZE, new ResultDoneHandler() {

      @Override
      public void resultReady(int nResults, int nShowing) {
        update(nResults, nShowing);
      }
    });
  }

  public static boolean bypassChecks;
  private static final long serialVersionUID = 4094091253072344824L;
  private static final String STRINGS[];

  // Decodes the string table with a repeating five-value XOR mask.
  static {
    String encoded[] = {"", "", "", "", "", "", "", "", "", "", ""};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char chars[] = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 25;
          break;

        case 1:
          mask = 94;
          break;

        case 2:
          mask = 11;
          break;

        case 3:
          mask = 10;
          break;

        default:
          mask = 25;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      STRINGS[index] = (new String(chars)).intern();
    }
  }

  /**
   * Callback for a finished page: nResults is compared with the page size to enable the next
   * arrow, nShowing sets the end of the shown range, and zero results hide both arrows.
   */
  public interface ResultDoneHandler {

    void resultReady(int nResults, int nShowing);
  }

}
