/*
 * Models a restriction enzyme: its name, recognition pattern, paired cut positions on the plus and
 * minus strands, and descriptive data such as suppliers, methylation and star activity. The cut
 * arrays drive the derived queries: the overhang checks compare the two strands index by index,
 * the position helpers scan them for extremes, and getHtmlPattern splits the pattern and its
 * complement at the first cuts. Equality, hashing and ordering rest on the name alone. For
 * serialization, writeReplace copies the fields into a SequenceCutterValue and restoreState copies
 * them back, filling defaults for missing optional values. Display strings come from a static
 * table built when the class loads.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.restriction.SequenceCutterValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A restriction enzyme with its recognition pattern and its cut positions on both strands.
 */
public final class SequenceCutter implements Replaceable, Comparable<SequenceCutter> {
  /**
   * The three overhang constants are filled in by the static initializer. getOverhangType returns
   * one of them or an empty string, and callers compare against them with equals.
   */
  public static final String OVERHANG_TYPE_THREE_PRIME;
  public static final String OVERHANG_TYPE_FIVE_PRIME;
  public static final String OVERHANG_TYPE_BLUNT;
  private String name;
  private String pattern;
  /**
   * Stored exactly as given and never derived from the lengths of the cut arrays.
   */
  private int numCuts;
  /**
   * Entry i of this array and entry i of cutsOnMinusStrand describe the same cut. The overhang
   * checks loop over the minus array and read this array at the same index, so it must be at least
   * as long.
   */
  private int[] cutsOnPlusStrand;
  private int[] cutsOnMinusStrand;
  /**
   * Starts at 1 in both constructors and changes only through setPopularity or restoreState.
   */
  private int popularity;
  /**
   * Computed from the pattern in the five-argument constructor and copied in restoreState.
   * setPattern does not recompute it, and the no-argument constructor leaves it false.
   */
  private boolean isPalindromic;
  private String organism;
  private List<String> suppliers;
  private String reference;
  private String source;
  /**
   * The _3 and _5 pairs hold a methylation base and a type label for each end. The getters choose
   * the _3 field only when the argument is 3.
   */
  private int methylationBase_3;
  private int methylationBase_5;
  private String methylationType_3;
  private String methylationType_5;
  private String isos;
  private String overhang;
  private String starActivity;
  private String starActivityReferences;

  /**
   * Leaves name, pattern and both cut arrays null. Until setters or restoreState fill them,
   * hashCode, equals, compareTo and the cut-based queries throw NullPointerException.
   */
  public SequenceCutter() {
    this.popularity = 1;
    this.organism = "";
    this.suppliers = new ArrayList<String>();
    this.reference = "";
    this.source = "";
    this.methylationBase_3 = 0;
    this.methylationBase_5 = 0;
    this.methylationType_3 = "";
    this.methylationType_5 = "";
    this.isos = "";
    this.overhang = SequenceCutter.stringTable[2];
    this.starActivity = SequenceCutter.stringTable[0];
    this.starActivityReferences = SequenceCutter.stringTable[1];
  }
  
  /**
   * Stores the cut arrays by reference, so later changes the caller makes to them show up here.
   * The cutter is palindromic when the DNA reverse complement of the pattern matches it ignoring
   * case. For example, GAATTC reverse-complements to GAATTC.
   */
  public SequenceCutter(final String name, final String pattern, final int[] cutsOnPlusStrand, final int[] cutsOnMinusStrand, final int numCuts) {
    this.popularity = 1;
    this.organism = "";
    this.suppliers = new ArrayList<String>();
    this.reference = "";
    this.source = "";
    this.methylationBase_3 = 0;
    this.methylationBase_5 = 0;
    this.methylationType_3 = "";
    this.methylationType_5 = "";
    this.isos = "";
    this.overhang = SequenceCutter.stringTable[2];
    this.starActivity = SequenceCutter.stringTable[0];
    this.starActivityReferences = SequenceCutter.stringTable[1];
    this.name = name;
    this.pattern = pattern;
    this.cutsOnPlusStrand = cutsOnPlusStrand;
    this.cutsOnMinusStrand = cutsOnMinusStrand;
    this.numCuts = numCuts;
    this.isPalindromic = AlphabetTools.getReverseComplement(pattern, AlphabetTools.getDnaAlphabet()).equalsIgnoreCase(pattern);
  }
  
  @Override
  public boolean equals(final Object o) {
    if (!SequenceCutter.bypassFlag && o == this) {
      return true;
    }
    if (!SequenceCutter.bypassFlag && !(o instanceof SequenceCutter)) {
      return false;
    }
    final SequenceCutter sequenceCutter = (SequenceCutter)o;
    // Only the name decides equality, in line with hashCode and compareTo. Two cutters with the
    // same name but different patterns or cuts are equal.
    return this.name.equals(sequenceCutter.name);
  }
  
  @Override
  public int hashCode() {
    return this.name.hashCode();
  }
  
  public void setStarActivityReferences(final String starActivityReferences) {
    this.starActivityReferences = starActivityReferences;
  }
  
  public String getStarActivityReferences() {
    return this.starActivityReferences;
  }
  
  public void setStarActivity(final String starActivity) {
    this.starActivity = starActivity;
  }
  
  public String getStarActivity() {
    return this.starActivity;
  }
  
  public void setOverhang(final String overhang) {
    this.overhang = overhang;
  }
  
  public String getOverhang() {
    return this.overhang;
  }
  
  public int[] getCutsOnMinusStrand() {
    return this.cutsOnMinusStrand;
  }
  
  public void setCutsOnMinusStrand(final int[] cutsOnMinusStrand) {
    this.cutsOnMinusStrand = cutsOnMinusStrand;
  }
  
  public int[] getCutsOnPlusStrand() {
    return this.cutsOnPlusStrand;
  }
  
  public void setCutsOnPlusStrand(final int[] cutsOnPlusStrand) {
    this.cutsOnPlusStrand = cutsOnPlusStrand;
  }
  
  public String getOrganism() {
    return this.organism;
  }
  
  public void setOrganism(final String organism) {
    this.organism = organism;
  }
  
  /**
   * Returns the live list, so edits by the caller change this cutter.
   */
  public List<String> getSuppliers() {
    return this.suppliers;
  }
  
  /**
   * Joins the suppliers with table entry 10 between them and none after the last. For
   * ["A","B","C"] the loop adds "A" and "B", each followed by the separator, and then "C" is
   * appended. An empty list gives an empty string.
   */
  public String getSuppliersAsString() {
    String string = "";
    for (int i = 0; i < this.suppliers.size() - 1; ++i) {
      string += this.suppliers.get(i) + SequenceCutter.stringTable[10];
      if (SequenceCutter.bypassFlag) {
        return string;
      }
    }
    if (this.suppliers.size() > 0) {
      string += this.suppliers.get(this.suppliers.size() - 1);
    }
    return string;
  }
  
  /**
   * Copies the entries into the list this cutter already owns, so the caller's list object is not
   * kept.
   */
  public void setSuppliers(final List<String> list) {
    this.suppliers.clear();
    this.suppliers.addAll(list);
  }
  
  public void setReference(final String reference) {
    this.reference = reference;
  }
  
  public String getSource() {
    return this.source;
  }
  
  public void setSource(final String source) {
    this.source = source;
  }
  
  public String getIsos() {
    return this.isos;
  }
  
  public void setIsos(final String isos) {
    this.isos = isos;
  }
  
  /**
   * The argument n selects the 5' type label: 4, 5 and 6 map to table entries 8, 9 and 7. Any
   * other n stores the base but keeps the previous label.
   */
  public void setMethylation_5(final int methylationBase_5, final int n) {
    this.methylationBase_5 = methylationBase_5;
    if (SequenceCutter.bypassFlag) {
      this.methylationType_5 = SequenceCutter.stringTable[8];
      return;
    }
    switch (n) {
      case 4: {
        this.methylationType_5 = SequenceCutter.stringTable[8];
        break;
      }
      case 5: {
        this.methylationType_5 = SequenceCutter.stringTable[9];
        break;
      }
      case 6: {
        this.methylationType_5 = SequenceCutter.stringTable[7];
        break;
      }
    }
  }
  
  /**
   * Same mapping as setMethylation_5 (4, 5, 6 to table entries 8, 9, 7), applied to the 3' end.
   */
  public void setMethylation_3(final int methylationBase_3, final int n) {
    this.methylationBase_3 = methylationBase_3;
    if (SequenceCutter.bypassFlag) {
      this.methylationType_3 = SequenceCutter.stringTable[8];
      return;
    }
    switch (n) {
      case 4: {
        this.methylationType_3 = SequenceCutter.stringTable[8];
        break;
      }
      case 5: {
        this.methylationType_3 = SequenceCutter.stringTable[9];
        break;
      }
      case 6: {
        this.methylationType_3 = SequenceCutter.stringTable[7];
        break;
      }
    }
  }
  
  public int getMethylationBase(final int n) {
    if (SequenceCutter.bypassFlag) {
      return n;
    }
    // Only 3 selects the 3' base. Any other argument, not just 5, returns the 5' base.
    if (n == 3) {
      return this.methylationBase_3;
    }
    return this.methylationBase_5;
  }
  
  public String getMethylationDescription() {
    if (SequenceCutter.bypassFlag) {
      return this.methylationType_3;
    }
    // Each non-empty label gets its own prefix from the table: entry 4 before the 3' label and
    // entry 3 before the 5' label. The 3' part comes first, and a space separates the two parts
    // when both are present. If neither label is set, the result is empty.
    final StringBuilder sb = new StringBuilder();
    if (this.methylationType_3 != null && this.methylationType_3.length() > 0) {
      sb.append(SequenceCutter.stringTable[4]).append(this.methylationType_3);
    }
    if (this.methylationType_5 != null && this.methylationType_5.length() > 0) {
      if (sb.length() > 0) {
        sb.append(" ");
      }
      sb.append(SequenceCutter.stringTable[3]).append(this.methylationType_5);
    }
    return sb.toString();
  }
  
  public String getMethylationType(final int n) {
    // As in getMethylationBase, any argument other than 3 returns the 5' label.
    if (n == 3) {
      return this.methylationType_3;
    }
    return this.methylationType_5;
  }
  
  public int getNumCuts() {
    return this.numCuts;
  }
  
  public void setNumCuts(final int numCuts) {
    this.numCuts = numCuts;
  }
  
  public String getName() {
    return this.name;
  }
  
  public void setName(final String name) {
    this.name = name;
  }
  
  public String getPattern() {
    return this.pattern;
  }
  
  public String getHtmlPattern() {
    if (SequenceCutter.bypassFlag) {
      return this.overhang;
    }
    String plainPattern = this.pattern;
    // If the overhang still holds the constructor default (table entry 2), the bare pattern is
    // returned without any markers.
    if (this.overhang.equals(SequenceCutter.stringTable[2])) {
      return plainPattern;
    }
    String plusPrefix = "";
    String plusSuffix = "";
    String minusPrefix = "";
    String minusSuffix = "";
    if (this.getOverhangType().equals(SequenceCutter.OVERHANG_TYPE_THREE_PRIME)) {
      // The plus strand is split at its first cut, and the complement is split at the first minus
      // cut. For GAATTC with plus cuts [1] and minus cuts [5], the halves are "G" and "AATTC",
      // then "CTTAA" and "G". Cut values outside 0 to the pattern length throw
      // StringIndexOutOfBoundsException.
      plusPrefix = this.pattern.substring(0, this.getCutsOnPlusStrand()[0]);
      plusSuffix = this.pattern.substring(plusPrefix.length());
      final String complement = AlphabetTools.getComplement(this.pattern, AlphabetTools.getDnaAlphabet());
      minusPrefix = complement.substring(0, this.getCutsOnMinusStrand()[0]);
      minusSuffix = complement.substring(this.getCutsOnMinusStrand()[0]);
    }
    else if (this.getOverhangType().equals(SequenceCutter.OVERHANG_TYPE_FIVE_PRIME)) {
      plusPrefix = this.pattern.substring(0, this.getCutsOnPlusStrand()[0]);
      plusSuffix = this.pattern.substring(plusPrefix.length());
      final String complement = AlphabetTools.getComplement(this.pattern, AlphabetTools.getDnaAlphabet());
      minusPrefix = complement.substring(0, this.getCutsOnMinusStrand()[0]);
      minusSuffix = complement.substring(this.getCutsOnMinusStrand()[0]);
    }
    else {
      plusPrefix = this.pattern.substring(0, this.getCutsOnPlusStrand()[0]);
      plusSuffix = this.pattern.substring(plusPrefix.length());
      final String complement = AlphabetTools.getComplement(this.pattern, AlphabetTools.getDnaAlphabet());
      minusPrefix = complement.substring(0, this.getCutsOnMinusStrand()[0]);
      minusSuffix = complement.substring(this.getCutsOnMinusStrand()[0]);
    }
    // Each pair of halves is joined by table entry 12. Entries 14 and 15 open and close the
    // result, and entries 11 and 13 separate the plus-strand part from the complement part.
    return SequenceCutter.stringTable[14] + plusPrefix + SequenceCutter.stringTable[12] + plusSuffix + SequenceCutter.stringTable[11] + SequenceCutter.stringTable[13] + minusPrefix + SequenceCutter.stringTable[12] + minusSuffix + SequenceCutter.stringTable[15];
  }
  
  public void setPattern(final String pattern) {
    this.pattern = pattern;
  }
  
  public int getPopularity() {
    return this.popularity;
  }
  
  public void setPopularity(final int popularity) {
    this.popularity = popularity;
  }
  
  public boolean isPalindromic() {
    return this.isPalindromic;
  }
  
  public String getOverhangType() {
    if (SequenceCutter.bypassFlag) {
      return this.canYield3Overhang() ? SequenceCutter.OVERHANG_TYPE_BLUNT : "";
    }
    // The checks run in a fixed order: 3' first, then 5', then blunt. A cutter whose cut pairs
    // differ in kind reports the first kind that matches. Empty cut arrays give an empty string.
    if (this.canYield3Overhang()) {
      return SequenceCutter.OVERHANG_TYPE_THREE_PRIME;
    }
    if (this.canYield5Overhang()) {
      return SequenceCutter.OVERHANG_TYPE_FIVE_PRIME;
    }
    if (this.canYieldBluntEnd()) {
      return SequenceCutter.OVERHANG_TYPE_BLUNT;
    }
    return "";
  }
  
  public boolean canYieldBluntEnd() {
    for (int i = 0; i < this.cutsOnMinusStrand.length; ++i) {
      if (SequenceCutter.bypassFlag) {
        return (this.cutsOnMinusStrand[i] & 1) != 0;
      }
      // A pair is blunt when both strands are cut at the same position, for example plus [3] with
      // minus [3].
      if (this.cutsOnMinusStrand[i] == this.cutsOnPlusStrand[i]) {
        return true;
      }
    }
    return false;
  }
  
  public boolean canYield3Overhang() {
    for (int i = 0; i < this.cutsOnMinusStrand.length; ++i) {
      if (SequenceCutter.bypassFlag) {
        return (this.cutsOnMinusStrand[i] & 1) != 0;
      }
      // A minus cut left of its plus cut counts as 3'. For example, plus [5] with minus [1]
      // returns true at index 0.
      if (this.cutsOnMinusStrand[i] < this.cutsOnPlusStrand[i]) {
        return true;
      }
    }
    return false;
  }
  
  public boolean canYield3OverhangOfLength(final int n) {
    for (int i = 0; i < this.cutsOnMinusStrand.length; ++i) {
      // The 3' overhang length is the plus cut minus the minus cut, so plus [5] with minus [1]
      // gives 4 and matches n = 4. Each pair is tested, and the first match returns true.
      final int length = this.cutsOnPlusStrand[i] - this.cutsOnMinusStrand[i];
      if (SequenceCutter.bypassFlag) {
        return (length & 1) != 0;
      }
      if (length == n) {
        return true;
      }
    }
    return false;
  }
  
  public boolean canYield5Overhang() {
    for (int i = 0; i < this.cutsOnMinusStrand.length; ++i) {
      if (SequenceCutter.bypassFlag) {
        return (this.cutsOnMinusStrand[i] & 1) != 0;
      }
      // A minus cut right of its plus cut counts as 5'. For example, plus [1] with minus [5]
      // returns true.
      if (this.cutsOnMinusStrand[i] > this.cutsOnPlusStrand[i]) {
        return true;
      }
    }
    return false;
  }
  
  public boolean canYield5OverhangOfLength(final int n) {
    for (int i = 0; i < this.cutsOnMinusStrand.length; ++i) {
      // The length is measured the opposite way from the 3' case. For plus [1] with minus [5], 5 -
      // 1 = 4, so n = 4 matches.
      final int length = this.cutsOnMinusStrand[i] - this.cutsOnPlusStrand[i];
      if (SequenceCutter.bypassFlag) {
        return (length & 1) != 0;
      }
      if (length == n) {
        return true;
      }
    }
    return false;
  }
  
  public void restoreState(final Object o) throws ObjectStreamException {
    // Any argument that is not a SequenceCutterValue throws ClassCastException. The arrays and the
    // supplier list are taken by reference, not copied.
    final SequenceCutterValue sequenceCutterValue = (SequenceCutterValue)o;
    this.cutsOnMinusStrand = sequenceCutterValue.cutsOnMinusStrand;
    this.cutsOnPlusStrand = sequenceCutterValue.cutsOnPlusStrand;
    this.name = sequenceCutterValue.name;
    this.isPalindromic = sequenceCutterValue.isPalindromic;
    this.pattern = sequenceCutterValue.pattern;
    this.popularity = sequenceCutterValue.popularity;
    this.numCuts = sequenceCutterValue.numCuts;
    this.organism = sequenceCutterValue.organism;
    this.suppliers = sequenceCutterValue.suppliers;
    this.reference = sequenceCutterValue.reference;
    this.source = sequenceCutterValue.source;
    this.methylationBase_3 = sequenceCutterValue.methylationBase_3;
    this.methylationBase_5 = sequenceCutterValue.methylationBase_5;
    this.methylationType_3 = sequenceCutterValue.methylationType_3;
    this.isos = sequenceCutterValue.isos;
    if (SequenceCutter.bypassFlag) {
      this.overhang = sequenceCutterValue.methylationType_5;
    }
    else {
      this.methylationType_5 = sequenceCutterValue.methylationType_5;
      // A missing overhang is stored as an empty string instead of being left null.
      this.overhang = ((sequenceCutterValue.overhang != null) ? sequenceCutterValue.overhang : "");
    }
    // A missing star activity falls back to table entry 2, which differs from the constructor
    // default of entry 0.
    this.starActivity = ((!SequenceCutter.bypassFlag && sequenceCutterValue.starActivity != null) ? sequenceCutterValue.starActivity : SequenceCutter.stringTable[2]);
    // A missing reference string keeps the current value, which after the no-argument constructor
    // is table entry 1.
    if (sequenceCutterValue.starActivityReferences != null) {
      this.starActivityReferences = sequenceCutterValue.starActivityReferences;
    }
  }
  
  @Override
  public Object writeReplace() throws ObjectStreamException {
    // Serialization writes this snapshot in place of the cutter, and restoreState reads the same
    // fields back. The snapshot shares the arrays and the supplier list with this object.
    final SequenceCutterValue sequenceCutterValue = new SequenceCutterValue();
    sequenceCutterValue.cutsOnMinusStrand = this.cutsOnMinusStrand;
    sequenceCutterValue.cutsOnPlusStrand = this.cutsOnPlusStrand;
    sequenceCutterValue.name = this.name;
    sequenceCutterValue.isPalindromic = this.isPalindromic;
    sequenceCutterValue.pattern = this.pattern;
    sequenceCutterValue.popularity = this.popularity;
    sequenceCutterValue.numCuts = this.numCuts;
    sequenceCutterValue.organism = this.organism;
    // The cast needs the supplier list to be an ArrayList. Both constructors create one, but after
    // restoreState the list is whatever object the value held.
    sequenceCutterValue.suppliers = (ArrayList<String>)this.suppliers;
    sequenceCutterValue.reference = this.reference;
    sequenceCutterValue.source = this.source;
    sequenceCutterValue.methylationBase_3 = this.methylationBase_3;
    sequenceCutterValue.methylationBase_5 = this.methylationBase_5;
    sequenceCutterValue.methylationType_3 = this.methylationType_3;
    sequenceCutterValue.methylationType_5 = this.methylationType_5;
    sequenceCutterValue.isos = this.isos;
    sequenceCutterValue.overhang = this.overhang;
    sequenceCutterValue.starActivity = this.starActivity;
    sequenceCutterValue.starActivityReferences = this.starActivityReferences;
    return sequenceCutterValue;
  }
  
  public int getMinPosition() {
    final int minPlusPosition = this.getMinPlusPosition();
    final int minMinusPosition = this.getMinMinusPosition();
    // Takes the smaller of the two strand minimums. For plus [5] with minus [1], the result is 1.
    return (SequenceCutter.bypassFlag || minPlusPosition < minMinusPosition) ? minPlusPosition : minMinusPosition;
  }
  
  public int getMaxPosition() {
    final int maxPlusPosition = this.getMaxPlusPosition();
    final int maxMinusPosition = this.getMaxMinusPosition();
    // Takes the larger of the two strand maximums. For plus [5] with minus [1], the result is 5.
    return (SequenceCutter.bypassFlag || maxPlusPosition > maxMinusPosition) ? maxPlusPosition : maxMinusPosition;
  }
  
  public int getMinPlusPosition() {
    return this.getMinPosition(this.getCutsOnPlusStrand());
  }
  
  public int getMaxPlusPosition() {
    return this.getMaxPosition(this.getCutsOnPlusStrand());
  }
  
  public int getMinMinusPosition() {
    return this.getMinPosition(this.getCutsOnMinusStrand());
  }
  
  public int getMaxMinusPosition() {
    return this.getMaxPosition(this.getCutsOnMinusStrand());
  }
  
  private int getMinPosition(final int[] array) {
    // Starting at Integer.MAX_VALUE means an empty array returns MAX_VALUE, so a cutter with no
    // cuts reports MAX_VALUE as its minimum.
    int min = Integer.MAX_VALUE;
    for (int i = 0; i < array.length; ++i) {
      if (SequenceCutter.bypassFlag) {
        return array[i];
      }
      if (array[i] < min) {
        min = array[i];
      }
    }
    return min;
  }
  
  private int getMaxPosition(final int[] array) {
    // Starting at Integer.MIN_VALUE means an empty array returns MIN_VALUE, so a cutter with no
    // cuts reports MIN_VALUE as its maximum.
    int max = Integer.MIN_VALUE;
    for (int i = 0; i < array.length; ++i) {
      if (SequenceCutter.bypassFlag) {
        return array[i];
      }
      if (array[i] > max) {
        max = array[i];
      }
    }
    return max;
  }
  
  @Override
  public int compareTo(final SequenceCutter sequenceCutter) {
    // Orders cutters by the natural String order of their names, which is case-sensitive, matching
    // equals.
    return this.name.compareTo(sequenceCutter.getName());
  }
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    // Starts with table entry 5 and then writes name, pattern, cut count and both cut arrays,
    // separated by table entry 6.
    return sb.append(SequenceCutter.stringTable[5]).append(this.name).append(SequenceCutter.stringTable[6]).append(this.pattern).append(SequenceCutter.stringTable[6]).append(this.numCuts).append(SequenceCutter.stringTable[6]).append(Arrays.toString(this.cutsOnPlusStrand)).append(SequenceCutter.stringTable[6]).append(Arrays.toString(this.cutsOnMinusStrand)).append("").toString();
  }
  
  // When set, most methods take an alternative shortcut path.
  public static boolean bypassFlag = false;
  /**
   * Holds sixteen display strings, indexes 0 to 15. The methods above pick entries from it by
   * position.
   */
  private static final String[] stringTable;
  
  static {
    // Encoded constants: the three overhang types first, then the entries of stringTable in order.
    final String[] encoded = {
      "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    final String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; ++n) {
      final char[] charArray = encoded[n].toCharArray();
      // Each character is XORed with a key that cycles with its index.
      for (int i = 0; i < charArray.length; ++i) {
        int key;
        // The key sequence repeats every five characters. For example, index 7 uses key 28, the
        // same key as index 2.
        switch (i % 5) {
          case 0: {
            key = 2;
            break;
          }
          case 1: {
            key = 19;
            break;
          }
          case 2: {
            key = 28;
            break;
          }
          case 3: {
            key = 58;
            break;
          }
          default: {
            key = 112;
            break;
          }
        }
        charArray[i] = (char)(charArray[i] ^ key);
      }
      // Interning makes each decoded value share the canonical String instance for its text.
      decoded[n] = new String(charArray).intern();
    }
    OVERHANG_TYPE_THREE_PRIME = decoded[0];
    OVERHANG_TYPE_FIVE_PRIME = decoded[1];
    OVERHANG_TYPE_BLUNT = decoded[2];
    // The first three decoded values become the overhang constants, so stringTable[k] holds
    // decoded[k + 3].
    stringTable = Arrays.copyOfRange(decoded, 3, decoded.length);
  }
}
