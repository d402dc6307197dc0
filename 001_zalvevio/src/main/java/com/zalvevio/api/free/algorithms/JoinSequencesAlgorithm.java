package com.zalvevio.api.free.algorithms;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.ProgressMeasurable;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.algorithms.framework.CreateObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.GuiAlgorithm;
import com.zalvevio.api.free.algorithms.framework.InputObjectsAlgorithm;
import com.zalvevio.api.free.algorithms.framework.SequenceEvaluatorAlgorithm;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

/**
 * Joins two or more selected sequences
 *
 * @api.featured 
*/
public interface JoinSequencesAlgorithm extends ProgressMeasurable, Algorithm, Cleanupable, InputObjectsAlgorithm, SequenceEvaluatorAlgorithm, GuiAlgorithm,CreateObjectsAlgorithm {
  /**
   * Tells whether the input data can be joined.
   * @return true if commit, false if not
   */
  public boolean isCommitable();
  /**
   * Sets the new order for the joining.
   * @param newOrder the new order
   */
  public void setNewOrder(List<Sequence> newOrder);
}
