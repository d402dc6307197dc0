/*
 * Holds one group's read and write rights as mutable fields, and a shared comparator that orders
 * such records by group ID, ignoring case. The toString text is built from three strings that the
 * private decode helper unmasks once, when the class loads.
 */
package com.zalvevio.api.base.persistence.accesscontrol;

import java.util.Comparator;

public class PersistencePermissions {
  /**
   * This allows sorting lexically, by group ID.
   */
  static public final Comparator LexicalGroupComparator = new Comparator() {
    // Both arguments are cast to PersistencePermissions, so any other type raises
    // ClassCastException. IDs differing only in case compare as 0.
    public int compare(Object o1, Object o2) {
      PersistencePermissions p1 = (PersistencePermissions) o1;
      PersistencePermissions p2 = (PersistencePermissions) o2;
      return String.
          CASE_INSENSITIVE_ORDER.
          compare(p1.getGroupId(), p2.getGroupId());
    }
  };
  /**
   * Rights for all users within this group
   */
  private boolean canRead;
  private boolean canWrite;
  /**
   * The currently assigned group ID.
   */
  private String groupId;

  public PersistencePermissions(String groupId, boolean canRead,
                                boolean canWrite) {
    this.groupId = groupId;
    this.canRead = canRead;
    this.canWrite = canWrite;
  }

  public boolean canRead() {
    return this.canRead;
  }

  public void setCanRead(boolean canRead) {
    this.canRead = canRead;
  }

  public boolean canWrite() {
    return this.canWrite;
  }

  public void setCanWrite(boolean canWrite) {
    this.canWrite = canWrite;
  }

  public String getGroupId() {
    return this.groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String toString() {
    // Only the group ID and the two flags vary per instance; the three fixed pieces come from
    // STRINGS.
    return STRINGS[2] + groupId + STRINGS[1] + canRead + STRINGS[0] + canWrite + "";
  }

  private static final String STRINGS[] = new String[3];

  static {
    // The array must exist before these assignments. Static initializers run in textual order, so
    // its declaration sits above this block.
    STRINGS[0] = decode("");
    STRINGS[1] = decode("");
    STRINGS[2] = decode("");
  }

  /**
   * Strings are stored masked with a repeating five-value XOR key.
   */
  private static String decode(String encoded) {
    char ac[] = encoded.toCharArray();
    for (int l = 0; l < ac.length; l++) {
      int c;
      // The key cycles with the position: index 7 gives 7 % 5 = 2, so that char is XORed with 59.
      switch (l % 5) {
      case 0: c = 101; break;
      case 1: c = 88; break;
      case 2: c = 59; break;
      case 3: c = 10; break;
      default: c = 5;
      }
      ac[l] = (char) (ac[l] ^ c);
    }
    // intern returns the pooled canonical copy of the unmasked text.
    return (new String(ac)).intern();
  }
}
