/*
 * Provides a text node that opens a modal dialog with a text field when clicked, so the user can
 * retype its string. Both constructors attach a mouse listener that ignores clicks belonging to a
 * popup-trigger gesture. On confirm, the dialog writes the text back with setString and then calls
 * the handleUpdate hook, which subclasses override to react. setActive separately adds or removes
 * a listener that highlights the node while the mouse is over it.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.components.StringNode;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.MainFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class EditableStringNode extends StringNode
{
    public EditableStringNode(String label, double xAlign, double yAlign, final ClcScrollPane topPanel) {
        super(label, xAlign, yAlign);


        setString(label);

        // Without a scroll pane there is no owner for the dialog, so this constructor attaches no
        // click listener at all.
        if (topPanel!=null) {
            addMouseListener(new MouseAdapter() {
                // Set when the press or the release of the current click is a popup trigger;
                // platforms report the trigger on different events, so both are checked, and
                // mouseClicked clears the flag for the next click.
                private boolean isPopupEvent=false;
                public void mouseClicked(MouseEvent e) {
                    if (!isPopupEvent) {

                        showEditDialog(topPanel);
                    }
                    isPopupEvent=false;
                }

                public void mousePressed(MouseEvent e) {
                    isPopupEvent|=e.isPopupTrigger();
                }
                public void mouseReleased(MouseEvent e) {
                    isPopupEvent|=e.isPopupTrigger();
                }

            });
        }
    }

    public EditableStringNode(String label, double xAlign, double yAlign, final ClcScrollPane topPanel, TextLayoutModel textLayoutModel, GraphicsEditor editor) {
        super(label,xAlign,yAlign,textLayoutModel, editor);
        setString(label);
        // Unlike the other constructor, the listener is always attached here, and a null topPanel
        // is checked on each click instead.
        addMouseListener(new MouseAdapter() {
            private boolean isPopupEvent=false;
            public void mouseClicked(MouseEvent e) {
                if (!isPopupEvent) {
                    if(topPanel!=null) {
                        showEditDialog(topPanel);
                    }
                }
                isPopupEvent=false;
            }

            public void mousePressed(MouseEvent e) {
                isPopupEvent|=e.isPopupTrigger();
            }
            public void mouseReleased(MouseEvent e) {
                isPopupEvent|=e.isPopupTrigger();
            }

        });
    }

    final void showEditDialog(final ClcScrollPane topPanel) {
         // The column count follows the current text length, so the field opens wide enough for
         // the existing string.
         final JTextField tf=new JTextField(getString());
         tf.setColumns(getString().length());
        // The scroll pane must sit inside a MainFrame window, since its top-level ancestor is cast
        // to that type to own the dialog.
        ClcDialog cd=new ClcDialog((MainFrame)topPanel.getTopLevelAncestor(),
                                       decodedStrings[0],decodedStrings[2],null) {
            private static final long serialVersionUID = 1785306896867680755L;

            // The dialog closes before handleUpdate runs, so subclasses react with the new string
            // already set and no dialog showing.
            protected void confirmPressed() {
                EditableStringNode.this.setString(tf.getText());
                dispose();
                EditableStringNode.this.handleUpdate();
            }
            // Cancel keeps the default behaviour and leaves the string unchanged.
            protected void cancelPressed() {
                super.cancelPressed();
            }
        };
        cd.setTitle(decodedStrings[1]);
        cd.setComponent(tf);
        cd.pack();
        cd.setLocationRelativeTo(topPanel.getTopLevelAncestor());
        // Modality is set before the dialog is shown, so setVisible blocks until the user confirms
        // or cancels.
        cd.setModal(true);
        cd.setVisible(true);
    }

    private MouseInputListener highlightListener = null;

    /**
     * Sets whether the string is highlighted while the mouse is over it, to show it can be edited.
     */
    public void setActive(boolean active) {
        if (active) {
            // The null check means repeated setActive(true) calls add only one listener.
            if (highlightListener == null) {
                highlightListener = new MouseInputAdapter() {
                    public void mouseEntered(MouseEvent e) {
                        setHighlighted(true);
                    }

                    public void mouseExited(MouseEvent e) {
                        setHighlighted(false);
                    }
                };
                addMouseInputListener(highlightListener);
            }
        } else if (highlightListener != null) {
            removeMouseInputListener(highlightListener);
            highlightListener = null;
            // Cleared here because no mouseExited arrives once the listener is gone, which would
            // otherwise leave the node highlighted.
            setHighlighted(false);
        }
    }

    /**
     * Empty hook called after a confirmed edit; subclasses override it to react to the new text.
     */
    public void handleUpdate() {}

    /**
     * Slots 0 and 2 go to the dialog constructor, and slot 1 becomes the dialog title.
     */
    private static final String[] decodedStrings = new String[] {
            decode(""),
            decode(""),
            decode("")
            };

    // strings are stored XOR-scrambled with a repeating five-value key
    private static String decode(String encoded) {
        // The key is picked by character index modulo 5: character 6 gives 6 % 5 = 1, so key 103.
        char[] chars=encoded.toCharArray();
        for (int i=0;i<chars.length;i++) {
            int key;
            switch (i%5) {
                case 0:
                    key=92;
                    break;
                case 1:
                    key=103;
                    break;
                case 2:
                    key=123;
                    break;
                case 3:
                    key=12;
                    break;
                default:
                    key=13;
                    break;
            }
            chars[i]=(char)(chars[i]^key);
        }
        return new String(chars).intern();
    }

}
