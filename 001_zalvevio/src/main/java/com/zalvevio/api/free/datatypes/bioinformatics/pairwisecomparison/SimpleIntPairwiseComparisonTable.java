/*
 * Holds a square table of int values, optionally symmetric, serving each cell as its value and,
 * widened to double, as its magnitude; writeReplace and restoreState move the array through a
 * value object.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.pairwisecomparison.SimpleIntPairwiseComparisonTableValue;

import java.io.ObjectStreamException;

public final class SimpleIntPairwiseComparisonTable extends AbstractPairwiseComparisonTable implements IntPairwiseComparisonTable, Replaceable {

  private int[][] values;

  public SimpleIntPairwiseComparisonTable(String name, String description, int size, boolean symmetric, int[][] values, double minimumMagnitude, double maximumMagnitude) {
    super(name, description, size, symmetric, minimumMagnitude, maximumMagnitude);
    this.values = values;
  }

  @Override
  public int getValue(int row, int column) {
    // Symmetric tables read only cells with row >= column: getValue(1, 3) returns values[3][1], so
    // the upper triangle can be left unset.
    return isSymmetric() && row < column ? values[column][row] : values[row][column];
  }

  @Override
  protected double getMagnitude(int row, int column) {
    // The int value widens to double with no scaling.
    return getValue(row, column);
  }

  @Deprecated
  public SimpleIntPairwiseComparisonTable() {
  }

  @Deprecated
  @Override
  public Object writeReplace() throws ObjectStreamException {
    SimpleIntPairwiseComparisonTableValue value = new SimpleIntPairwiseComparisonTableValue();
    super.writeReplace(value);
    value.values = values;
    return value;
  }

  @Deprecated
  public void restoreState(Object writeReplace) throws ObjectStreamException {
    SimpleIntPairwiseComparisonTableValue value = ((SimpleIntPairwiseComparisonTableValue) writeReplace);
    super.restoreState(value);
    // The restored table shares the value object's array.
    this.values = value.values;
  }
}
