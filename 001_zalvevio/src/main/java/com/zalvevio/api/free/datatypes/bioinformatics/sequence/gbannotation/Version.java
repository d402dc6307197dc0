/*
 * Holds a single version string, renders it as a labelled wrapped line, and extracts a number from
 * the text that follows a second label. Equality and hash depend only on the string, null
 * included. Serialization swaps in a VersionValue through writeReplace and reads it back with
 * restoreState.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.gbannotation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.gbannotations.VersionValue;

import java.io.ObjectStreamException;

public final class Version implements Replaceable {
  // Indicates the version and the GI number.
  private String version;

  private static final String[] labels = {
          decode(""), decode("")
  };

  // Reverses the XOR masking applied to the stored label text
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 91;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 42;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 1;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public Version(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Returns 0 when the string is null, empty or lacks the label. Otherwise it parses from one
   * character past the found index to the end; a label found at index 10, for example, starts
   * parsing at 11, because indexOf with an empty search string returns its start index unchanged.
   * A tail that is not a number throws NumberFormatException.
   */
  public long getGi() {
    if (!Keywords.a) {
      if (version == null)
        return 0;
      if (version.length() <= 0)
        return 0;
      int indexOf = version.indexOf(labels[1]);
      if (indexOf == -1)
        return 0;
      indexOf = version.indexOf("", indexOf);
      // the number starts right after the matched position
      return new Long(version.substring(indexOf + 1, version.length()));
    }
    return new Long(version.substring(version.length() - 1, version.length()));
  }

  @Override
  public String toString() {
    String version = getVersion();
    if (Keywords.a)
      return version;
    StringBuffer s = new StringBuffer();
    // A null version gives an empty string.
    if (version != null) {
      s.append(StringTools.formatToWidth(labels[0], 12));
      s.append(StringTools.formatWrapped(getVersion(), 12, false));
      s.append(Platform.getLineSeparator());
    }

    return s.toString();
  }

  @Override
  public boolean equals(Object object) {
    if (!Keywords.a) {
      if (object == this)
        return true;
      if (!(object instanceof Version))
        return false;
    }
    Version version;
    version = (Version) object;
    return Null.equals(this.version, version.version);
  }

  @Override
  public int hashCode() {
    return Null.hashCode(version);
  }

  //
  // Safe Serializable Field Copy Stream Bridge
  //
  static final long serialVersionUID = 8730667848291191138L;

  @Override
  @Deprecated
  public Object writeReplace() throws ObjectStreamException {
    VersionValue versionValue = new VersionValue();
    versionValue.version = version;
    return versionValue;
  }

  @Deprecated
  public void restoreState(Object object) {
    // Any argument that is not a VersionValue fails the cast with ClassCastException.
    VersionValue versionValue = (VersionValue) object;
    version = versionValue.version;
  }

  /**
   * Leaves version null until restoreState sets it.
   */
  @Deprecated
  public Version() {
  }
}
