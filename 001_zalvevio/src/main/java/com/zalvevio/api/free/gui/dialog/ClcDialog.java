package com.zalvevio.api.free.gui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

/**
 * Base dialog with a confirm, cancel and help button panel. It contains some additional helper functionality, such
 * as {@link #setShowNeverAgain(String)}.
 */
public class ClcDialog extends JDialog {

  private static final long serialVersionUID = -7468516229455172167L;
  private ConfirmButtonPanel butPanel;
  private JCheckBox neverShowBox;
  private Action cancelAction = null;
  private UserResponse lastChosenUserResponse = USER_CANCELLED;


  public static final class UserResponse {
    private UserResponse() {

    }
  }

  /**
   * When the response from the most recently closed {@link ClcDialog} is this constant value the user has confirmed
   * whatever the dialog was asking for.
   */
  public static final UserResponse USER_CONFIRMED = new UserResponse();


  /**
   * When the response from the most recently closed {@link ClcDialog} is this constant value the user has cancelled
   * whatever the dialog was asking for.
   */
  public static final UserResponse USER_CANCELLED = new UserResponse();

  /**
   * When true, the checks guarded by this flag in the dialog classes are bypassed.
   */
  public static boolean skipChecks;
  public static boolean skipCheck1;
  

  /**
   * Creates a new instance with the given parent
   */
  public ClcDialog(Window w, String confirmButText, String cancelButText, String helpButText) {

    super(w);
    init(confirmButText, cancelButText, helpButText);
  }

  /**
   * Creates a new instance with the given parent
   */
  public ClcDialog(Dialog parent, String confirmButText, String cancelButText, String helpButText) {

    super(parent);
    init(confirmButText, cancelButText, helpButText);
  }

  /**
   * Creates a new instance with the given parent
   */
  public ClcDialog(Frame f, String confirmButText, String cancelButText, String helpButText) {

    super(f);
    init(confirmButText, cancelButText, helpButText);
  }
  
  private void init(String confirmButText, String cancelButText, String helpButText) {

    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    getContentPane().setLayout(new GridBagLayout());
    
    
    butPanel = new ConfirmButtonPanel(confirmButText, cancelButText, helpButText) {
      private static final long serialVersionUID = -6518879549632569613L;

      @Override
      protected void confirmPressed() {

        ClcDialog.this.confirmPressed();
      }

      @Override
      protected void cancelPressed() {

        ClcDialog.this.cancelPressed();
      }

      @Override
      protected void helpPressed() {

        ClcDialog.this.helpPressed();
      }
    };
    
    if( butPanel.getConfirmButton()!= null ) getRootPane().setDefaultButton(butPanel.getConfirmButton());
    
    this.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {

        super.windowClosing(e);
        cancelPressed();
      }
    });

    getContentPane().add(butPanel, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
    
    mapEscape();
  }

  /**
   * Adds the option to never show this dialog again.
   * 
   * @see #shouldNeverShowAgain()
   */
  public final void setShowNeverAgain(String text) {

    neverShowBox = new JCheckBox(text);
    getContentPane().add(neverShowBox, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
    setSize(getWidth(), getHeight() + 60);
  }
  /**
   * Requires the never show again option to have been added with {@link #setShowNeverAgain(String)}.
   * 
   * @return {@code true} if the user wished not to show this dialog again.
   * 
   * @see #setShowNeverAgain(String)
   */
  public final boolean shouldNeverShowAgain() {

    return neverShowBox.isSelected();
  }
  
  protected void mapEscape() {
    this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), escapeActionKey);
    this.getRootPane().getActionMap().put(escapeActionKey, new AbstractAction() {
      private static final long serialVersionUID = 7274982994719711023L;

      @Override
      public void actionPerformed(ActionEvent e) {
        cancelPressed();
      }
      
    });
  }
  
  void mapKey(String key, KeyStroke ks, ActionListener onKeyPressed) {
    
    this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    .put(ks, key);
    this.getRootPane().getActionMap().put(key, new AbstractAction() {
      private static final long serialVersionUID = 3367918761373954506L;

      @Override
      public void actionPerformed(ActionEvent e) {
        onKeyPressed.actionPerformed(e);
      }
      
    });
    
  }
  
  /**
   * Makes the hotkeys of all buttons added with {@link #addButton(JButton)} the first letter of their text. For instance <i>yes</i> corresponds to <b>Y</b>
   */
  public final void addKeyListenersForButtons() {

    for (JButton bu : butPanel.getButtons()) {

      String s = bu.getText().toLowerCase();
      mapKey(s, KeyStroke.getKeyStroke(s.charAt(0)), new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {

          String s = e.getActionCommand();
          for (JButton bu : butPanel.getButtons()) {
            if (skipChecks || bu.getText().toLowerCase().charAt(0) == s.charAt(0)) {
              bu.doClick();
              break;
            }
          }
        }
      });
      if (skipChecks) break;
    }
  }

  /**
   * Called when the help button is pressed, nothing is done at this level.
   */
  protected void helpPressed() {

    // Nothing to do at this level. Subclasses can override this method.
  }

  /**
   * When the confirm button is pressed, this method disposes the dialog and sets
   * {@link #lastChosenUserResponse} to {@link #USER_CONFIRMED}. Subclasses can override
   * this method in order to validate input, prior to the dialog closing.
   */
  protected void confirmPressed() {

    ClcDialog.this.dispose();
    lastChosenUserResponse = USER_CONFIRMED;
  }

  private static final String escapeActionKey = decode("");
  /**
   * Gets the action attached to the cancel button. The default action for escape key presses is attached to the
   * cancelAction.
   * 
   * @see #cancelPressed()
   * @see #mapEscape()
   */
  protected Action getCancelAction() {

    if (!skipChecks && cancelAction == null) cancelAction = new AbstractAction() {
      private static final long serialVersionUID = 2516552114574762408L;

      @Override
      public void actionPerformed(ActionEvent e) {

        ClcDialog.this.dispose();
        lastChosenUserResponse = USER_CANCELLED;
      }
    };
    return cancelAction;
  }

  /**
   * Returns {@link #USER_CONFIRMED} if the {@link #confirmPressed()} method was last to be called, or {@link #USER_CANCELLED} otherwise.
   * This field is only used when using the {@link ClcDialog} as an actual confirm dialog, meaning that we want the user to make a yes or no decision.
   * @return {@link #USER_CONFIRMED} or {@link #USER_CANCELLED} from the most recently closed dialog.
   */
  public final UserResponse getLastUserResponse() {

    return lastChosenUserResponse;
  }

  /**
   * Called when the user closes this dialog, presses the escape key or the cancel button.
   * The default behaviour is to run the cancel action.
   */
  protected void cancelPressed() {

    getCancelAction().actionPerformed(new ActionEvent(this, 0, ""));
  }

  /**
   * Adds a button to the bottom button bar of the dialog
   */
  public final void addButton(JButton butPanel) {

    this.butPanel.addButton(butPanel);
  }

  /**
   * Gets the confirm button. It might be null.
   */
  public final JButton getConfirmButton() {

    return butPanel.getConfirmButton();
  }

  /**
   * Gets the cancel button. It might be null.
   */
  public final JButton getCancelButton() {

    return butPanel.getCancelButton();
  }

  /**
   * Gets the help button. It might be null.
   */
  public final JButton getHelpButton() {

    return butPanel.getHelpButton();
  }

  /**
   * Sets the main component in the middle of the dialog
   * 
   * @see #setIcon(Icon)
   */
  public final void setComponent(JComponent c) {

    getContentPane().add(c, new GridBagConstraints(1, 0, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
  }

  /**
   * Sets a JLabel with the given text.
   * 
   * @see #setIcon(Icon)
   */
  public void setText(String s) {

    JLabel t = new JLabel(s);
    setComponent(t);
  }

  /**
   * Adds an icon on the far left of the dialog.
   */
  public final void setIcon(Icon icon) {

    JLabel t = new JLabel(icon);

    getContentPane().add(t, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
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
          key = 2;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 12;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
