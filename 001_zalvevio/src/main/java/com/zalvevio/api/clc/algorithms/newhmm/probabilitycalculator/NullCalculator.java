/*
 * Calculation node that consumes no data: its forward, backward and Viterbi values are always 0
 * after the base-class position checks, its zero-length probability is 1, and its best-path step
 * records its model without moving the position. The expectation-maximization hooks do nothing,
 * and the multiplier is only stored, staying 0 until setMultiplier is called.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.util.List;

/** 
 * Implements a null calculation node. 
 * 
 *   
 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.SimpleCalculator
 * @see com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription
 ***********************************************************************************************************************
 */
public class NullCalculator extends AbstractProbabilityCalculator implements PositionExpectationMaximizer
{
  private ModelDescription model;
  private double multiplier;

  /**
   * Creates a null calculation node.
   */
  public NullCalculator(ModelDescription model)
  {
    this.model = model;
  }

  @Override
  public double calculateProbabilityForward(int n)
  {
    super.checkCalculateForward(n);
    return 0.0D;
  }

  @Override
  public double calculateProbabilityBackward(int n)
  {
    super.checkCalculateBackward(n);
    return 0.0D;
  }

  @Override
  public double calculateViterbiProbability(int n)
  {
    super.checkCalculateViterbi(n);
    return 0.0D;
  }

  /**
   * Finds the path associated with the most probable alignment.
   */
  @Override
  public int getBestPath(List pathInformation, int alignmentPosition)
  {
    // Prepended because paths are assembled back to front; returning alignmentPosition unchanged
    // lets the caller continue at the same position, since this node spans zero positions.
    pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, model, alignmentPosition));
    return alignmentPosition;
  }

  /**
   * A null node emits nothing, so it is passed without consuming data.
   */
  @Override
  public double getZeroLengthProbability()
  {
    return 1.0D;
  }

  @Override
  public double getMultiplier()
  {
    return multiplier;
  }

  @Override
  public void setMultiplier(double multiplier)
  {
    this.multiplier = multiplier;
  }

  public ModelDescription getModel()
  {
    return model;
  }

  /**
   * There is no provider to train, so all four EM hooks are empty.
   */
  @Override
  public void expMaxClear()
  {
  }

  @Override
  public void expMaxAdd(int n, double value)
  {
  }

  @Override
  public void expMaxUpdate()
  {
  }

  @Override
  public void addPosteriorLabeling(int position, double value)
  {
  }
}
