/*
 * Defines three position modes as a hand-built enumeration. Each constant gets a display name and
 * an index from a shared counter in creation order, so ON_SEQUENCE, NEXT_TO_SEQUENCE and SEPARATED
 * get 0, 1 and 2. VALUES lists them in that same order, so the index from intValue can be used to
 * look a mode up again.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FeaturePositionMode implements Comparable<FeaturePositionMode> {

  private static final String[] decodedStrings;
  static {
    String[] strArr = new String[3];
    strArr[0] = decode("");
    strArr[1] = decode("");
    strArr[2] = decode("");
    decodedStrings = strArr;
  }

  private static int instanceCount = 0; //Initialization order matters - first 'private static', then 'public static'
  
  public static final FeaturePositionMode 
    ON_SEQUENCE =         new FeaturePositionMode(decodedStrings[0]),
    NEXT_TO_SEQUENCE =    new FeaturePositionMode(decodedStrings[1]),
    SEPARATED =           new FeaturePositionMode(decodedStrings[2]);
  
  public static final List<FeaturePositionMode> VALUES;
  static {
    List<FeaturePositionMode> list = new ArrayList<FeaturePositionMode>(instanceCount);
    list.add(ON_SEQUENCE);
    list.add(NEXT_TO_SEQUENCE);
    list.add(SEPARATED);
    VALUES = Collections.unmodifiableList(list);
  }
  
  private final String name;
  private final int index;
   
  private FeaturePositionMode(String name) {
    this.name = name;
    this.index = instanceCount++;
  }
 
  @Override
  public String toString() {
    return name;
  }
  
  /**
   * Package-private. FeatureLayoutModel saves this index and restores the mode through VALUES.
   */
  int intValue() {
    return index;
  }
  
  @Override
  public int compareTo(FeaturePositionMode other) {
    // Orders by creation index. The indexes are small non-negative counts, so the subtraction
    // cannot overflow.
    return this.index - other.index;
  }
  
  // XORs each character with a key cycling over five values
  private static String decode(String encoded) {
    final int[] key = {106, 69, 8, 95, 17};
    char[] arrc = encoded.toCharArray();
    for (int i = 0; i < arrc.length; i++) {
      arrc[i] = (char)(arrc[i] ^ key[i % 5]);
    }
    return new String(arrc).intern();
  }
}
