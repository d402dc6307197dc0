package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.elements;

/** A class that represents the secondary structure elements of a terminal stem. */
public final class TerminalStemSubRnaStructureElement extends SubRnaStructureElement {

  private static final String[] STRINGS;

  // String constants are stored XOR-encoded and decoded once when the class is loaded.
  static {
    String[] encoded = {"", ""};
    int[] key = {79, 30, 46, 98, 4};
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
      }
      STRINGS[index] = new String(chars).intern();
    }
  }

  /** Constructor.
      @param original The element to distil into a sub-element.
  */
  public TerminalStemSubRnaStructureElement(BasePairRnaStructureElement original) {
    super(original, STRINGS[1], STRINGS[0]);
  }
}
