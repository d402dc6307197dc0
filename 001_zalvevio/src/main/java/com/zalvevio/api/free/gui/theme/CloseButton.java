/*
 * Shows a close icon that switches to its hot variant while the pointer is over it. On click it
 * passes its stored user object to the subclass's close method and then restores the normal icon.
 * The static initializer builds a two-entry string table once, and init reads it to create both
 * icons. Both constructors end in init, whose mouse listener and tooltip are installed only while
 * the shared TitlePanel.guardFlag is 0.
 */
package com.zalvevio.api.free.gui.theme;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.gui.focus.ClcFocusLabel;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class CloseButton extends ClcFocusLabel {
  // Fields
  private static final long serialVersionUID = -515258757024633965L;

  /**
   * Passed to close on every click and null with the one-argument constructor; the listener reads
   * the field at click time.
   */
  private Object userObject = null;

  /**
   * Filled by the static initializer; init hands slot 0 to DefaultClcIcon for the default image
   * and slot 1 for the Mac image.
   */
  private static final String[] lookupStrings;

  // Decodes the XOR-encoded string table at class load
  static {
    // Each pass of the outer loop XORs one string's characters in place, one per inner step, then
    // interns the result into a slot. Step -1 fills slot 0 and moves on to step 0, which fills
    // slot 1 and publishes the array.
    String[] decoded = new String[2];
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
            // Keys repeat every five characters; for example index 6 takes key 14 because 6 % 5 is
            // 1.
            switch (pos % 5) {
              case 0:
                key = 21;
                break;
              case 1:
                key = 14;
                break;
              case 2:
                key = 120;
                break;
              case 3:
                key = 100;
                break;
              default:
                key = 33;
                break;
            }
            work[charIndex] = (char) (c ^ key);
            pos++;
            // limit is at least 1 whenever this loop runs, so exactly one character is handled
            // before the bounds check runs again.
            if (limit != 0) {
              break;
            }
            work = buffer;
            charIndex = limit;
          }
          decodeState = 1;
          continue;
        }
        // Once pos reaches limit every character has been processed and the buffer becomes the
        // slot's value.
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (step) {
            case 0:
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

  // Constructor
  public CloseButton(String tooltip) {
    super();

    init(tooltip);
  }

  public CloseButton(String tooltip, Object userObject) {
    super();

    this.userObject = userObject;

    init(tooltip);
  }

  // Initialiser
  private void init(String tooltip) {
    // Both icons are built once and captured by the listener, which derives NORMAL or HOT variants
    // from them on each hover change.
    final ClcIcon redX = new DefaultClcIcon(lookupStrings[0]);
    final ClcIcon macClose = new DefaultClcIcon(lookupStrings[1]);

    setIcon(redX.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));

    // With guardFlag non-zero the button keeps the default icon and gets no listener and no
    // tooltip.
    if (TitlePanel.guardFlag != 0) {
      return;
    }

    if (Platform.getCurrentPlatform() == Platform.MAC) {
      setIcon(macClose.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
    }

    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        // The hover image follows the same platform rule as the resting image, but falls back to
        // the default icon once guardFlag is non-zero.
        if (TitlePanel.guardFlag == 0) {
          if (Platform.getCurrentPlatform() != Platform.MAC) {
            setIcon(redX.deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
          } else {
            setIcon(macClose.deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
          }
          return;
        }
        setIcon(redX.deriveIconVariant(ClcIconSize.size16, ClcIconType.HOT));
      }

      @Override
      public void mouseExited(MouseEvent e) {
        if (TitlePanel.guardFlag == 0) {
          if (Platform.getCurrentPlatform() != Platform.MAC) {
            setIcon(redX.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
          } else {
            setIcon(macClose.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
          }
          return;
        }
        setIcon(redX.deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL));
      }

      @Override
      public void mouseClicked(MouseEvent e) {
        // Calling mouseExited afterwards puts the NORMAL variant back straight after the close
        // action, without waiting for the pointer to leave.
        close(userObject);
        mouseExited(e);
      }
    });

    setToolTipText(tooltip);
  }

  // Interactor
  protected abstract void close(Object userObject);
}
