package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.PairwiseComparisonValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One or more {@code PairwiseComparisonTable}s between muliple
 * {@code ClcObject}s (often {@code MultipleSequence}s).
 *
 */
public final class PairwiseComparison extends AbstractClcObject implements Replaceable {

  private final List<ClcObject> clcObjects = new ArrayList<ClcObject>();
  private final Map<String, PairwiseComparisonTable> comparisons = new LinkedHashMap<String, PairwiseComparisonTable>();

  /** Encoded message texts, decoded when the class is loaded. */
  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  /** Decodes an encoded message text. */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 5) {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 107;
          break;
        case 2:
          mask = 57;
          break;
        case 3:
          mask = 27;
          break;
        default:
          mask = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  // Constructors.
  /**
   * Creates a pairwise comparison with the specified {@code clcObjects}.
   *
   * @param clcObjects a list of {@code ClcObject}s.
   */
  public PairwiseComparison(final List<? extends ClcObject> clcObjects) {
    for (final ClcObject clcObject : clcObjects) {
      clcObject.setContainerObject(this);
    }
    this.clcObjects.addAll(clcObjects);
  }

// Query methods.
  /**
   * Returns the number of {@code ClcObject}s represented by this pairwise
   * comparison, which is the size of every {@code PairwiseComparisonTable}
   * in this pairwise comparison.
   *
   * @return the number of {@code ClcObject}s represented by this pairwise
   * comparison.
   */
  public int getSize() {
    return clcObjects.size();
  }

  /**
   * Adds a table under a new key; its size must match this comparison's size.
   */
  public void putTable(final String key, final PairwiseComparisonTable table) {
    if (key == null) {
      throw new NullPointerException(STRINGS[5]);
    }
    if (table == null) {
      throw new NullPointerException(STRINGS[6]);
    }
    if (comparisons.containsKey(key)) {
      throw new IllegalArgumentException(STRINGS[4] + key + STRINGS[2]);
    }
    if (getSize() != table.getSize()) {
      throw new IllegalArgumentException(STRINGS[1] + table.getSize() + STRINGS[3] + getSize());
    }
    comparisons.put(key, table);
  }

  /**
   * Returns an unmodifiable {@code Set} of the keys in this pairwise comparison.
   *
   * @return an unmodifiable {@code Set} of the keys in this pairwise comparison.
   */
  public Set<String> getComparisonKeys() {
    return Collections.unmodifiableSet(comparisons.keySet());
  }

  /**
   * Returns the value table associated with the specified {@code key}.
   *
   * @param key the key of the requested value table.
   *
   * @return the value table associated with the specified {@code key}.
   */
  public PairwiseComparisonTable getTable(String key) {
    return comparisons.get(key);
  }

  @Override
  public List<ClcObject> getContainedObjects() {
    return Collections.unmodifiableList(clcObjects);
  }

  @Override
  public String getClassKey() {
    return STRINGS[0];
  }

  @Deprecated
  public PairwiseComparison() {
  }

// Replacement.
  @Deprecated
  @Override
  public Object writeReplace() throws ObjectStreamException {
    final PairwiseComparisonValue writeReplace = new PairwiseComparisonValue();
    super.writeReplaceClcObject(writeReplace);
    writeReplace.sequences = clcObjects;
    writeReplace.comparisons = comparisons;
    return writeReplace;
  }

  @Deprecated
  public void restoreState(Object writeReplace) throws ObjectStreamException {
    PairwiseComparisonValue value = (PairwiseComparisonValue) writeReplace;
    super.restoreStateClcObject(value);
    clcObjects.addAll(value.sequences);
    initializeContainedObjects();
    comparisons.putAll(value.comparisons);
  }
}
