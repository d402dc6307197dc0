/*
 * Holds an organism name and a second name field, scientific, and renders them as a labelled line
 * followed by an indented second line. Equality and hash use both fields. While Keywords.a is
 * clear, getScientific turns a null scientific into an empty string, and toString depends on that.
 * Serialization goes through SourceValue: writeReplace copies both fields out, and restoreState
 * copies them back into an instance made with the no-argument constructor.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.SourceValue;

import java.io.ObjectStreamException;

public final class Source implements Replaceable {
  // Source
  private static final String[] labels = {
          decode(""), decode("")
  };
  private String organism;
  private String scientific;

  // Reverses the XOR masking applied to the stored label text
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 122;
          break;
        case 1:
          key = 96;
          break;
        case 2:
          key = 70;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 103;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public Source(String organism, String scientific) {
    this.organism = organism;
    this.scientific = scientific;
  }

  public String getOrganism() {
    return organism;
  }

  /**
   * The empty-string substitution happens only in the getter; the field itself stays null.
   */
  public String getScientific() {
    if (!Keywords.a && scientific == null)
      return "";
    return scientific;
  }

  public void setScientific(String scientific) {
    this.scientific = scientific;
  }

  @Override
  public String toString() {
    String organism = getOrganism();
    if (Keywords.a)
      return organism;
    // Nothing is printed without an organism. When an organism is present and the flag is clear,
    // getScientific returns "" instead of null, so the indented second line is appended even when
    // scientific was never set.
    StringBuffer s = new StringBuffer();
    if (organism != null) {
      s.append(StringTools.formatToWidth(labels[0], 12));
      s.append(StringTools.formatWrapped(getOrganism(), 12, false));
      s.append(Platform.getLineSeparator());
      if (getScientific() != null) {
        s.append(StringTools.formatToWidth(StringTools.indent(labels[1], 2), 12));
        s.append(StringTools.formatWrapped(getScientific(), 12, false));
        s.append(Platform.getLineSeparator());
      }
    }
    return s.toString();
  }

  @Override
  public boolean equals(Object object) {
    boolean flag = Keywords.a;
    if (!flag) {
      if (object == this)
        return true;
      if (!(object instanceof Source))
        return false;
    }
    Source source;
    source = (Source) object;
    // Organism is checked first; while Keywords.a is set, it alone decides the result.
    boolean aBoolean = Null.equals(organism, source.organism);
    if (flag)
      return aBoolean;
    if (!aBoolean)
      return false;
    // Compares the raw field, so null and "" count as different even though getScientific reports
    // both as "".
    return Null.equals(scientific, source.scientific);
  }

  @Override
  public int hashCode() {
    // For field hashes h1 and h2 the result is 31 * (31 * 19 + h1) + h2 = 18259 + 31 * h1 + h2.
    int hashcode = 19;
    hashcode = 31 * hashcode + Null.hashCode(organism);
    hashcode = 31 * hashcode + Null.hashCode(scientific);
    return hashcode;
  }

  //
  // Safe Serializable Field Copy Stream Bridge
  //
  static final long serialVersionUID = -6044382283453252080L;

  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    SourceValue sourceValue = new SourceValue();
    sourceValue.organism = organism;
    sourceValue.scientific = scientific;
    return sourceValue;
  }

  /**
   * Any argument that is not a SourceValue fails the cast with ClassCastException.
   */
  @Deprecated
  public void restoreState(Object object) {
    SourceValue sourceValue = (SourceValue) object;
    organism = sourceValue.organism;
    scientific = sourceValue.scientific;
  }

  @Deprecated
  public Source() {
  }

}
