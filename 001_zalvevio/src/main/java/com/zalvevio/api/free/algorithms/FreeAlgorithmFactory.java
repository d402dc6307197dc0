package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.free.workbench.WorkbenchManager;

/**
 * Generator of algorithms.
 */
public interface FreeAlgorithmFactory {
  /**
   * Creates a instance of the {@link TreeConstructionAlgorithm}.
   * @return Algorithm instance
   */
  public TreeConstructionAlgorithm createTreeConstructionAlgorithm(WorkbenchManager wbm);
  /**
   * Creates an instance of {@link ShuffleSequenceAlgorithm}.
   * @param wbm the workbench in which the algorithm is used
   * @return Algorithm instance
   */
  public ShuffleSequenceAlgorithm createShuffleSequenceAlgorithm(WorkbenchManager wbm);
  /**
   * Creates an instance of {@link SequenceStatisticsAlgorithm}.
   * @param wbm the workbench in which this algorithm is used
   * @return Algorithm instance
   */
  public SequenceStatisticsAlgorithm createSequenceStatisticsAlgorithm(WorkbenchManager wbm, boolean nucleotides, boolean individualValues, boolean accumulatedValues);
  /**
   * Creates an instance of {@link ReverseComplementAlgorithm}
   * @param wbm the workbench in which the algorithm is used
   * @return Algorithm instance
   */
  public ReverseComplementAlgorithm createReverseComplementAlgorithm(WorkbenchManager wbm);
  /**
   * Creates an instance of {@link JoinSequencesAlgorithm}
   * @param wbm the workbench in which the algorithm is used
   * @return Algorithm instance
   */
  public JoinSequencesAlgorithm createJoinSequencesAlgorithm(WorkbenchManager wbm);
}
