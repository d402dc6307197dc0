/*
 * Holds one keyword string and renders it as a labelled text block: the label goes through
 * formatToWidth with 12, the value through formatWrapped with the same 12, and the platform line
 * separator ends it. Equality and hash depend only on that string, null included, through Null.
 * For serialization, writeReplace copies the string into a KeywordsValue, and restoreState copies
 * it back into an instance made with the no-argument constructor.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.KeywordsValue;

import java.io.ObjectStreamException;

public final class Keywords implements Replaceable {
  // Keywords
  private String keywords;

  private static final String label = decode("");

  // Reverses the XOR masking applied to the stored label text
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 4;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 15;
          break;
        default:
          key = 71;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public Keywords(String keywords) {
    this.keywords = keywords;
  }

  public String getKeywords() {
    return keywords;
  }

  @Override
  public String toString() {
    String keywords = getKeywords();
    // When the static flag a is set, the bare value is returned with no label and no line
    // separator.
    if (a)
      return keywords;
    StringBuffer s = new StringBuffer();
    // A null value gives an empty string instead of a labelled line.
    if (keywords != null) {
      s.append(StringTools.formatToWidth(label, 12));
      s.append(StringTools.formatWrapped(getKeywords(), 12, false));
      s.append(Platform.getLineSeparator());
    }
    return s.toString();
  }

  /**
   * The new instance shares the same string reference.
   */
  public Keywords createObject() {
    return new Keywords(keywords);
  }

  @Override
  public boolean equals(Object object) {
    // With a set, the identity and type checks are skipped and the cast runs directly on the
    // argument.
    if (!a) {
      if (object == this)
        return true;
      if (!(object instanceof Keywords))
        return false;
    }
    Keywords keywords;
    keywords = (Keywords) object;
    return Null.equals(this.keywords, keywords.keywords);
  }

  @Override
  public int hashCode() {
    return Null.hashCode( keywords );
  }

  public static boolean a;

  //
  // Safe Serializable Field Copy Stream Bridge
  //
  static final long serialVersionUID = -4024247264261623046L;

  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    KeywordsValue keywordsValue = new KeywordsValue();
    keywordsValue.keywords = keywords;
    return keywordsValue;
  }

  @Deprecated
  public void restoreState(Object object) {
    KeywordsValue keywordsValue = (KeywordsValue) object;
    keywords = keywordsValue.keywords;
  }

  @Deprecated
  public Keywords() {
  }
}
