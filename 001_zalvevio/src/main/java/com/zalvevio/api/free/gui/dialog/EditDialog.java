/*
 * A modal dialog for editing free text in a word-wrapping text area inside a scroll pane. A static
 * block fills a three-entry string table that supplies the super call's arguments and the font
 * family. The constructor configures the area and then, unless ClcDialog.skipCheck1 is set, wraps
 * it in a scroll pane, sets the title and modality, sizes the dialog to 320 by 200 and places it
 * relative to the frame. setText and getText both act on that one text area.
 */
package com.zalvevio.api.free.gui.dialog;

import java.awt.Font;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EditDialog extends ClcDialog {

  private static final long serialVersionUID = 739405723950160025L;
  private JTextArea dArea;
  private static final String[] strings;
  static {
    String[] table = new String[3];
    String[] target = table;
    int index = 0;
    String encoded = "";
    int stage = -1;
    // Each pass XORs one literal's chars with a key picked by position modulo 5, then stores it:
    // stage -1 fills slot 0, stage 0 slot 1, stage 1 slot 2, and only then is strings assigned.
    decode: while (true) {
      int currentStage = stage;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int decoded = (length == 1) ? 0 : 1;
      while (true) {
        if (decoded == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char c = work[at];
            int key;
            switch (pos % 5) {
              case 0 :
                key = 82;
                break;
              case 1 :
                key = 62;
                break;
              case 2 :
                key = 42;
                break;
              case 3 :
                key = 5;
                break;
              default :
                key = 108;
                break;
            }
            work[at] = (char)(c ^ key);
            pos++;
            if (limit != 0) break;
            work = buffer;
            at = limit;
          }
          decoded = 1;
          continue;
        }
        if (limit <= pos) {
          String value = new String(buffer).intern();
          switch (currentStage) {
            case 0 :
              target[index] = value;
              target = table;
              index = 2;
              encoded = "";
              stage = 1;
              continue decode;
            case 1 :
              target[index] = value;
              strings = table;
              break decode;
            default :
              target[index] = value;
              target = table;
              index = 1;
              encoded = "";
              stage = 0;
              continue decode;
          }
        }
        decoded = 0;
      }
    }
  }
  public EditDialog(Frame frame, String text, String title) {
    super(frame, strings[2], strings[0], null);
    dArea = new JTextArea(text);
    dArea.setLineWrap(true);
    dArea.setWrapStyleWord(true);
    dArea.setFont(new Font(strings[1], Font.PLAIN, 12));
    dArea.requestFocus();
    // When the flag is set, construction stops here, so the area is never added and no title,
    // modality, size or location is applied.
    if (ClcDialog.skipCheck1) return;
    if (text == null) {
      text = "";
    }
    // Start and end both equal the text length, for "abc" both are 3, so nothing is selected and
    // the caret sits after the last char.
    dArea.setSelectionStart(text.length());
    dArea.setSelectionEnd(text.length());
    this.setComponent(new JScrollPane(dArea));
    this.setTitle(title);
    this.setModal(true);
    this.setSize(320, 200);
    this.setLocationRelativeTo(frame);
  }
  @Override
  public void setText(String text) {
    dArea.setText(text);
  }
  public final String getText() {
    return dArea.getText();
  }
}
