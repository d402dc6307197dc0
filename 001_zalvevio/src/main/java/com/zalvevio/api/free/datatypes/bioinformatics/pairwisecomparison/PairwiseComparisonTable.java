/*
 * Interface for a square table of pairwise values with a name, description, size and magnitude
 * range.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison;

public interface PairwiseComparisonTable {

  public String getName();

  public String getDescription();

  public int getSize();

  public double getMinimumMagnitude();

  public double getMaximumMagnitude();

  public double getRelativeMagnitude(int row, int column);
}
