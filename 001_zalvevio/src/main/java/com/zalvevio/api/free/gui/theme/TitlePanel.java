/*
 * Builds an 18-pixel-high title strip on a GridBagLayout. A white title label sits in column 1, an
 * optional close button or caller component goes in column 0 on Mac and column 3 elsewhere, and
 * custom action icons fill columns 4 onward. The constructors pick that component, then init lays
 * out the label and places it. addCustomTitleAction appends icons that cleanup later releases. The
 * static guardFlag, shared with CloseButton, and ClcAction.sequence raise each other in
 * addCustomTitleAction and paintComponent.
 */
package com.zalvevio.api.free.gui.theme;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.toolbar.ActionIconLabel;
import com.zalvevio.api.free.gui.ProductColors;
import com.zalvevio.api.free.gui.focus.ClcFocusPanel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class TitlePanel extends ClcFocusPanel implements Cleanupable {
  // Fields
  private static final long serialVersionUID = 6430667123938471888L;
  private JLabel titleLabel;
  /**
   * Next free column for addCustomTitleAction, starting right of the columns used by init and the
   * constructors and growing by one per action.
   */
  private int customXGridValue = 4;

  /**
   * Prefix set in init and placed before the title; getSpaceHtmlString emits one table entry per
   * character of it.
   */
  private String spc;
  /**
   * Created only by the component constructor or while guardFlag is 0 at construction.
   */
  private List actionIconLabels;
  /**
   * A non-zero value cuts the loops in cleanup and getSpaceHtmlString short and changes branches
   * here and in CloseButton.
   */
  public static int guardFlag;

  /**
   * Slot 0 is appended to the prefix off Mac, 1 is the starting prefix, 2 precedes the title in
   * the close-button tooltip, and 3 is repeated by getSpaceHtmlString.
   */
  private static final String[] lookupStrings;

  // Decodes the XOR-encoded string table at class load
  static {
    // Same scheme as CloseButton's table with another key cycle: step -1 fills slot 0, then steps
    // 0, 1 and 2 fill slots 1 to 3, and step 2 publishes.
    String[] decoded = new String[4];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int nextStep = -1;
    outer: while (true) {
      int step = nextStep;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int decodeState;
      if (length == 1) {
        decodeState = 0;
      } else {
        decodeState = 1;
      }
      while (true) {
        if (decodeState == 0) {
          char[] work = buffer;
          int charIndex = pos;
          while (true) {
            char c = work[charIndex];
            int key;
            // For example index 8 uses key 79, as 8 % 5 is 3.
            switch (pos % 5) {
              case 0:
                key = 25;
                break;
              case 1:
                key = 67;
                break;
              case 2:
                key = 8;
                break;
              case 3:
                key = 79;
                break;
              default:
                key = 95;
                break;
            }
            work[charIndex] = (char) (c ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            charIndex = limit;
          }
          decodeState = 1;
          continue;
        }
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (step) {
            case 0:
              target[index] = value;
              target = decoded;
              index = 2;
              encoded = "";
              nextStep = 1;
              continue outer;
            case 1:
              target[index] = value;
              target = decoded;
              index = 3;
              encoded = "";
              nextStep = 2;
              continue outer;
            case 2:
              target[index] = value;
              lookupStrings = decoded;
              break outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              nextStep = 0;
              continue outer;
          }
        }
        decodeState = 0;
      }
    }
  }

  /**
   * Delegates with no close button; the argument becomes the title text.
   */
  public TitlePanel(String tooltip) {
    this(tooltip, false);
  }

  @Override
  public void cleanup() {
    // A non-zero guardFlag stops the loop after the first label's cleanup.
    Iterator iter = actionIconLabels.iterator();
    for (; iter.hasNext();) {
      final ActionIconLabel n = (ActionIconLabel)iter.next();

      n.cleanup();
      if (TitlePanel.guardFlag == 0) {
      } else {
        break;
      }
    }
  }

  public final void addTitleMouseListener(MouseListener ml) {
    titleLabel.addMouseListener(ml);
  }

  /**
   * This replaces the whole text, so the prefix from init disappears unless the caller includes
   * it.
   */
  public final void setTitle(String title) {
    titleLabel.setText(title);
  }

  public final String getSpaceString() {
    return spc;
  }

  public final String getSpaceHtmlString() {
    // A three-character prefix yields three copies and an empty prefix an empty string; a non-zero
    // guardFlag stops after one copy.
    final StringBuffer sb = new StringBuffer();

    for (int n = 0; n < spc.length(); ++n) {
      sb.append(lookupStrings[3]);
      if (TitlePanel.guardFlag == 0) {
      } else {
        break;
      }
    }
    return sb.toString();
  }

  protected final JLabel getTitleLabel() {
    return titleLabel;
  }

  // Constructor
  public TitlePanel(String title, boolean closeButton) {
    super();

    if (TitlePanel.guardFlag == 0) {
      actionIconLabels = new ArrayList();

      if (closeButton == true) {
        // The tooltip is lookupStrings[2] plus the title, and a click reaches this panel's
        // overridable close hook.
        final CloseButton button = (new CloseButton(TitlePanel.lookupStrings[2] + title) {
          private static final long serialVersionUID = 931995153804740001L;

          @Override
          protected void close(Object obj) {
            TitlePanel.this.close();
          }
        });

        // init receives the same button and places it again by the same platform rule.
        if (Platform.getCurrentPlatform() == Platform.MAC) {
          add(button,
              new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
                  GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        } else {
          add(button, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
              GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        }
        init(title, button);
        return;
      }
    }
    init(title, null);
  }

  public TitlePanel(String title, JComponent component) {
    super();

    actionIconLabels = new ArrayList();
    init(title, component);
  }

  // Initialiser
  private void init(String title, JComponent component) {
    setLayout(new GridBagLayout());

    setBackground(ClcThemeColor.getThemeColor());

    setToolTipText(title);

    // The prefix starts as slot 1, is emptied on Mac when a component is present, and gets slot 0
    // appended off Mac.
    spc = TitlePanel.lookupStrings[1];

    if ((TitlePanel.guardFlag == 0) && (Platform.getCurrentPlatform() == Platform.MAC)
        && (component != null)) {
      spc = "";
    }

    if (Platform.getCurrentPlatform() != Platform.MAC) {
      spc += TitlePanel.lookupStrings[0];
    }

    titleLabel = new JLabel(spc + title);
    titleLabel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Every click event counted above one calls doubleClicked, so a triple click calls it
        // twice.
        if (e.getClickCount() > 1) {
          doubleClicked();
        }
      }
    });

    titleLabel.setForeground(Color.white);

    // A weightx of 1.0 gives this column all spare width, pushing later columns to the right edge.
    add(
        titleLabel,
        new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));

    // Only the height is forced; the width is measured before any right-side component is added.
    final Dimension dim = getPreferredSize();

    dim.height = 18;
    setPreferredSize(dim);

    setMinimumSize(new Dimension(0, 18));

    if (component != null) {
      // On Mac with guardFlag 0 the component stays in column 0 and the method ends; otherwise it
      // goes to column 3, so on Mac with a non-zero guardFlag it is added twice.
      if (Platform.getCurrentPlatform() == Platform.MAC) {
        add(component, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        if (TitlePanel.guardFlag != 0) {
        } else {
          return;
        }
      }

      add(component, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
          GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    }
  }

  public final void addCustomTitleAction(ClcAction newAction) {
    // The first call uses column 4 and the second column 5, each with a size16 icon.
    final ActionIconLabel CAIL = new ActionIconLabel(newAction);

    actionIconLabels.add(CAIL);
    CAIL.setSize(ClcIconSize.size16);
    add(CAIL, new GridBagConstraints(customXGridValue, 0, 1, 1, 0.0D, 0.0D,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    customXGridValue += 1;
    // guardFlag rises by one for each call made while ClcAction.sequence is non-zero.
    if (ClcAction.sequence != 0x0) {
      TitlePanel.guardFlag += 1;
    }
  }

  /**
   * Empty hook that the constructor's close button calls; subclasses override it.
   */
  protected void close() {
  }

  protected void doubleClicked() {
  }

  @Override
  public void paintComponent(Graphics g) {
    // The superclass painting is not run first, so every pixel comes from the fills below.
    final Graphics2D g2 = (Graphics2D)g;

    final int w = (int)getBounds().getWidth();
    final int h = (int)getBounds().getHeight();

    getBackground();
    // With h = 18 the first band covers rows 0 to 8 fading from pale blue-grey to mid grey, and
    // the second starts at row 9 going from darker grey back to mid grey.
    g2.setPaint(new GradientPaint(0.0F, 0.0F, new Color(204, 204, 219), 0.0F, h / 2.0F,
        new Color(158, 158, 158)));
    g2.fillRect(0, 0, w, h / 2);

    g2.setPaint(new GradientPaint(0.0F, h / 2.0F, new Color(134, 134, 134), 0.0F, h, new Color(
        158, 158, 158)));
    g2.fillRect(0, h / 2, w, h);

    g2.setColor(new Color(181, 181, 181));
    g2.drawRect(0, 0, w, h);

    // Off Mac with guardFlag 0, an h-by-h square at the left gets two product-colour gradients
    // split at h / 2. With guardFlag non-zero, only its lower half is filled with the border grey
    // still set as paint.
    if (TitlePanel.guardFlag == 0) {
      if (Platform.getCurrentPlatform() != Platform.MAC) {
        g2.setPaint(new GradientPaint(0.0F, 0.0F, ProductColors.top_top_Color(), 0.0F, h / 2.0F,
            ProductColors.top_bottom_Color()));

        g2.fillRect(0, 0, h, h / 2);

        g2.setPaint(new GradientPaint(0.0F, h / 2, ProductColors.bottom_top_Color(), 0.0F, h,
            ProductColors.bottom_bottom_Color()));

        g2.fillRect(0, h / 2, h, h / 2);
      }
    } else {
      g2.fillRect(0, h / 2, h, h / 2);
    }

    // A 40 percent white line at x = h - 1 beside a 25 percent black line at x = h marks the
    // square's right edge on every platform.
    final Color shine = new Color(1.0F, 1.0F, 1.0F, 0.4F);
    final Color shadow = new Color(0.0F, 0.0F, 0.0F, 0.25F);

    g2.setPaint(shine);
    g2.drawLine(h - 1, 0, h - 1, h);

    g2.setPaint(shadow);
    g2.drawLine(h, 0, h, h);
    // Each repaint while guardFlag is non-zero raises ClcAction.sequence by one.
    if (TitlePanel.guardFlag != 0) {
      ClcAction.sequence += 1;
    }
  }
}
