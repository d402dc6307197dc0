package com.zalvevio.api.free.gui.dialog;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel of buttons for a dialog: Confirm, Cancel and Help, each added only when its text is given. The order and
 * alignment of the buttons depend on the platform. It is used by the {@link ClcDialog}.
 * 
 */
public class ConfirmButtonPanel extends JPanel {

  private static ClcIcon confirmIcon;
  private static ClcIcon cancelIcon;
  private static ClcIcon helpIcon;

  /**
   * The component name given to the confirm button.
   */
  public final static String CONFIRM_BUTTON_NAME;

  /**
   * The component name given to the cancel button.
   */
  public final static String CANCEL_BUTTON_NAME;

  /**
   * The component name given to the help button.
   */
  public final static String HELP_BUTTON_NAME;

  private ClcIconButton confirmButton = null;
  private ClcIconButton cancelButton = null;
  private ClcIconButton helpButton = null;
  private ArrayList<JButton> buttons = new ArrayList<JButton>();
  private final static String textKeys[];
  static {
    HELP_BUTTON_NAME = decode("");
    CONFIRM_BUTTON_NAME = decode("");
    CANCEL_BUTTON_NAME = decode("");
    textKeys = new String[] {
        decode(""), decode(""), decode("")
    };
    confirmIcon = new DefaultClcIcon(textKeys[2]);
    cancelIcon = new DefaultClcIcon(textKeys[1]);
    helpIcon = new DefaultClcIcon(textKeys[0]);
  }

  public ConfirmButtonPanel(String confirmButText, String cancelButText, String helpButText) {

    if (confirmButText != null) {
      confirmButton = new ClcIconButton(confirmButText, confirmIcon);
      confirmButton.setName(CONFIRM_BUTTON_NAME);
    }

    if (cancelButText != null) {
      cancelButton = new ClcIconButton(cancelButText, cancelIcon);
      cancelButton.setName(CANCEL_BUTTON_NAME);
    }

    if (helpButText != null) {
      helpButton = new ClcIconButton(helpButText, helpIcon);
      helpButton.setName(HELP_BUTTON_NAME);
    }

    FlowLayout f = new FlowLayout();
    setLayout(f);



    if (helpButton != null) add(helpButton);

    // Different for different platforms
    if (Platform.getCurrentPlatform() == Platform.WINDOWS) {
      f.setAlignment(FlowLayout.CENTER);
      if (confirmButton != null) add(confirmButton);
      if (cancelButton != null) add(cancelButton);
    } else {
      f.setAlignment(FlowLayout.RIGHT);
      if (cancelButton != null) add(cancelButton);
      if (confirmButton != null) add(confirmButton);
    }

    if (confirmButton != null) {
      buttons.add(confirmButton);
      confirmButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

          confirmPressed();
        }
      });
    }

    if (cancelButton != null) {
      buttons.add(cancelButton);
      cancelButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

          cancelPressed();

        }
      });
    }

    if (helpButton != null) {
      buttons.add(helpButton);
      helpButton.addActionListener(new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

          helpPressed();
        }
      });
    }

    adjustButtonSizes();
  }

  /**
   * Subclasses can override this method do something when the confirm button is pressed. Nothing is done at this level.
   */
  protected void confirmPressed() {

    // Nothing to do at this level. Subclasses can override this method.
  }

  /**
   * Subclasses can override this method to do something when the cancel button is pressed. Nothing is done at this level.
   */
  protected void cancelPressed() {

    // Nothing to do at this level. Subclasses can override this method.
  }

  /**
   * Subclasses can override this method to do something when the help button is pressed. Nothing is done at this level.
   */
  protected void helpPressed() {

    // Nothing to do at this level. Subclasses can override this method.
  }

  /**
   * Adds an additional button to the panel. The {@link #adjustButtonSizes()} gives all buttons the same width
   */
  public final void addButton(JButton button) {

    add(button);
    buttons.add(button);
    adjustButtonSizes();
  }

  /**
   * Never contains null
   */
  public final List<JButton> getButtons() {

    return buttons;
  }

  private void adjustButtonSizes() {

    int maxWidth = 0;
    for (JButton b : buttons) {
      int h = b.getPreferredSize().width;
      if (h > maxWidth) {
        maxWidth = h;
      }
    }

    if (maxWidth != 0) {
      for (JButton b : buttons) {
        Dimension d = b.getPreferredSize();
        d.width = maxWidth;
        b.setPreferredSize(d);
      }
    }
  }

  /**
   * Returns the confirm button, null if unavailable in this panel.
   */
  public final JButton getConfirmButton() {

    return confirmButton;
  }

  /**
   * Returns the cancel button, null if unavailable in this panel.
   */
  public final JButton getCancelButton() {

    return cancelButton;
  }

  /**
   * Returns the help button, null if no help button in this panel.
   */
  public final JButton getHelpButton() {

    return helpButton;
  }

  /**
   * Reverses the XOR encoding applied to the string constants of this class.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 101;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 69;
          break;
        default:
          key = 22;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
