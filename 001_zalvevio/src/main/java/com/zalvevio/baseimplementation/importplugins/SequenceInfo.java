/*
 * Holds the text fields and two flags of one sequence feature and renders them as labelled lines.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

final class SequenceInfo {
  
  /**
   * Strings start empty and both flags false until a caller assigns them.
   */
  public String name = "";
  public String type = "";
  public String location = "";
  public String note = "";
  public boolean partial;
  public boolean complement;

  private static final String[] STRINGS = decode(new String[] {"", "", "", "", "", "", ""});

  // XOR-decodes the string table with a repeating five-value key
  private static String[] decode(String[] encoded) {
    int[] key = {108, 15, 8, 28, 116};
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }
  
  @Override
  public String toString() {
    // A header entry comes first, then name, type, location, note, complement and partial, each
    // after its label. Partial ends the text with no trailing newline.
    String ret = "";
    ret += STRINGS[6];
    ret += STRINGS[4] + name + "\n";
    ret += STRINGS[2] + type + "\n";
    ret += STRINGS[0] + location + "\n";
    ret += STRINGS[3] + note + "\n";
    ret += STRINGS[1] + complement + "\n";
    ret += STRINGS[5] + partial;
    // Each call with a nonzero stateFlag increments the shared ParserFlags counter, so printing an
    // instance changes that state.
    if (AbstractDrawingNode.stateFlag != 0) {
      ParserFlags.stateCounter++;
    }
    return ret;
  }
}
