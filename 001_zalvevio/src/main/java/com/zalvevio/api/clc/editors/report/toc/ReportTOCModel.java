/*
 * Side-panel model for the report table of contents that keeps no data of its own. Loading ignores
 * the given state, and saving returns a new empty State. The title passed to the superclass and
 * the id both come from a two-entry string table that a static initializer fills before any
 * instance is created.
 */
package com.zalvevio.api.clc.editors.report.toc;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;

public class ReportTOCModel extends SidePanelModel {
  private static final String[] lookupStrings;

  public ReportTOCModel() {
    super(lookupStrings[0]);
  }

  protected void loadModel(State state) {
  }

  protected State saveModel() {
    return new State();
  }

  public String getId() {
    return lookupStrings[1];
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
            key = 102;
            break;
          case 1:
            key = 11;
            break;
          case 2:
            key = 90;
            break;
          case 3:
            key = 17;
            break;
          default:
            key = 106;
        }

        chars[j] = (char) (chars[j] ^ key);
        j++;
      } while (j < length);

      // Interned, so each table entry is the canonical string instance.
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
