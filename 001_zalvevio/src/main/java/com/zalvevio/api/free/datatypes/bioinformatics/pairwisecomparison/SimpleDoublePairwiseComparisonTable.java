/*
 * Holds a square table of double values, optionally symmetric, and serves each cell both as its
 * value and as its magnitude; writeReplace and restoreState move the array to and from a value
 * object.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleDoublePairwiseComparisonTableValue;

import java.io.ObjectStreamException;

public final class SimpleDoublePairwiseComparisonTable extends AbstractPairwiseComparisonTable implements DoublePairwiseComparisonTable, Replaceable {

  private double[][] values;

  public SimpleDoublePairwiseComparisonTable(String name, String description, int size, boolean symmetric, double[][] values, double minimumMagnitude, double maximumMagnitude) {
    super(name, description, size, symmetric, minimumMagnitude, maximumMagnitude);
    this.values = values;
  }

  @Override
  public double getValue(int row, int column) {
    // For a symmetric table only cells with row >= column are read: getValue(0, 2) returns
    // values[2][0], so the upper triangle need not be filled.
    return (isSymmetric() && row < column) ? values[column][row] : values[row][column];
  }

  @Override
  protected double getMagnitude(int row, int column) {
    // The raw cell value is used as the magnitude, unscaled.
    return getValue(row, column);
  }

  @Deprecated
  public SimpleDoublePairwiseComparisonTable() {
  }

  @Deprecated
  @Override
  public Object writeReplace() throws ObjectStreamException {
    SimpleDoublePairwiseComparisonTableValue value = new SimpleDoublePairwiseComparisonTableValue();
    super.writeReplace(value);
    // Only the array reference is stored.
    value.values = values;
    return value;
  }

  @Deprecated
  public void restoreState(Object writeReplace) throws ObjectStreamException {
    SimpleDoublePairwiseComparisonTableValue value = ((SimpleDoublePairwiseComparisonTableValue) writeReplace);
    super.restoreState(value);
    this.values = value.values;
  }
}
