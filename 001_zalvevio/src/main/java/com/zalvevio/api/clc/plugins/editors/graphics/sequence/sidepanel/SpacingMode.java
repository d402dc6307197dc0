/*
 * Defines a closed set of five spacing modes, each with a display name, a distance between spaces
 * and a first-space value, plus an index taken from a shared counter in creation order. The static
 * block builds the names, creates the five constants and exposes them in VALUES as an unmodifiable
 * list. Because VALUES adds the constants in the same order they were created, their indices run 0
 * to 4 along the list, so VALUES.get(m.intValue()) returns m.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SpacingMode {
  public static final SpacingMode NO_SPACING;
  public static final SpacingMode TEN;
  public static final SpacingMode THREE;
  public static final SpacingMode THREE_ONE;
  public static final SpacingMode THREE_TWO;
  public static final List<SpacingMode> VALUES;
  private final String name;
  private final int index;
  private final int spaceDistance;
  private final int firstSpace;
  private static final String[] spacingNames;
  /**
   * Counts constructions; each constructor call takes the current value as its index and then
   * increments it.
   */
  private static int instanceCount = 0;
   
  static {
      // Names are picked by array position, not in constant order; for example NO_SPACING takes
      // spacingNames[1] and THREE_TWO takes spacingNames[0].
      spacingNames = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
      NO_SPACING = new SpacingMode(spacingNames[1], 0, 0);
      TEN = new SpacingMode(spacingNames[2], 10, 10);
      THREE = new SpacingMode(spacingNames[4], 3, 3);
      THREE_ONE = new SpacingMode(spacingNames[3], 3, 1);
      THREE_TWO = new SpacingMode(spacingNames[0], 3, 2);
      // The capacity is instanceCount, which is 5 once the five constants above exist.
      ArrayList arrayList = new ArrayList(instanceCount);
      arrayList.add(NO_SPACING);
      arrayList.add(TEN);
      arrayList.add(THREE);
      arrayList.add(THREE_ONE);
      arrayList.add(THREE_TWO);
      VALUES = Collections.unmodifiableList(arrayList);
  }

  // the display names are stored XOR-encoded with a repeating five-value key
  private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
          int key;
          // The key cycles with period five; for example i = 7 gives 7 % 5 = 2 and so key 31.
          switch (i % 5) {
              case 0:
                  key = 7;
                  break;
              case 1:
                  key = 112;
                  break;
              case 2:
                  key = 31;
                  break;
              case 3:
                  key = 26;
                  break;
              default:
                  key = 77;
                  break;
          }
          chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
  }

  /**
   * Private, so only the static block creates instances and the set stays at five.
   */
  private SpacingMode(String string, int n2, int n3) {
      this.name = string;
      this.spaceDistance = n2;
      this.firstSpace = n3;
      this.index = instanceCount++;
  }

  @Override
  public String toString() {
      return this.name;
  }

  public int getSpaceDistance() {
      return this.spaceDistance;
  }

  public int getFirstSpace() {
      return this.firstSpace;
  }

  int intValue() {
      return this.index;
  }
}
