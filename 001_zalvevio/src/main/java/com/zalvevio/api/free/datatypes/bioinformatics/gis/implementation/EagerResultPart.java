/*
 * Holds a result that is already computed, together with the start–end range it covers and whether
 * it is complete. All fields are final and are returned unchanged by the getters.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

/**
 * Immediate result.
 */
public class EagerResultPart<T> implements ResultPart<T> {

  final T result;
  final int start;
  final int end;
  /**
   * Passed back by isComplete; set by the code that creates the part.
   */
  final boolean done;
  
  public EagerResultPart(T result, int start, int end, boolean done) {
    this.result = result;
    this.start = start;
    this.end = end;
    this.done = done;
  }
  
  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart#getResult()
   */
  @Override
  public T getResult() {
    return result;
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart#getStart()
   */
  @Override
  public int getStart() {
    return start;
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart#getEnd()
   */
  @Override
  public int getEnd() {
    return end;
  }

  /* (non-Javadoc)
   * @see com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart#isComplete()
   */
  @Override
  public boolean isComplete() {
    return done;
  }

  @Override
  public String toString() {
    // Joins start, end and done with separators taken from the static table, which the class
    // initializer fills before any instance exists.
    return strings[1] + start + strings[0] + end + strings[0] + done +  "";
  }
  
  private static final String[] strings;

  static {
    String[] array = new String[2];
    array[0] = decode("");
    array[1] = decode("");
    strings = array;
  }

  // XOR-decodes an encoded string with a repeating five-value key
  private static String decode(String current) {
    char[] chars = current.toCharArray();
    for(int c = 0; c < chars.length; ++c) {
      int dd;
      switch (c % 5) {
      case 0:
        dd = 'h';
        break;
      case 1:
        dd = 26;
        break;
      case 2:
        dd = 'G';
        break;
      case 3:
        dd = '{';
        break;
      default:
        dd = 'p';
      }
      chars[c] = (char)(chars[c] ^ dd);
    }
    return new String(chars).intern();
  }

}
