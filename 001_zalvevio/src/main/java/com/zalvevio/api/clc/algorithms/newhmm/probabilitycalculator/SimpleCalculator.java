/*
 * Turns one probability provider of length L into a calculation node that advances L positions per
 * entry. Forward, backward and Viterbi passes store each value through the matching set method
 * into lastProbability, a ring buffer of L slots, and the calculate method for a position combines
 * the slot value stored L positions away with the provider's probability. An initialize call
 * clears the buffer, so each pass must start with one. Data objects, multipliers and
 * expectation-maximization calls go on to the provider, the last only when the provider implements
 * PositionExpectationMaximizer.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

import java.util.Arrays;
import java.util.List;

/** 
 * Calculation node that takes its probabilities from a single probability provider.
 * 
 *   
 * @see NullCalculator
 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider
 ***********************************************************************************************************************
 */
public class SimpleCalculator extends AbstractProbabilityCalculator
                      implements PositionExpectationMaximizer
{
  private ProbabilityProvider probabilityProvider;

  // most recent probabilities, indexed by position modulo the provider length
  private double[] lastProbability;

  /**
   * Creates a node based on a probability provider.
   */
  public SimpleCalculator(ProbabilityProvider provider)
  {
    this.probabilityProvider = provider;

    // One slot per provider position; a length-0 provider gives an empty array, which is why the
    // set methods skip the write instead of taking a modulo by zero.
    this.lastProbability = new double[provider.getLength()];
  }

  /**
   * Returns the probability provider associated with this node.
   */
  public ProbabilityProvider getProbabilityProvider()
  {
    return probabilityProvider;
  }

  /**
   * Attaches a data object to the probability provider. In advanced uses, the data object provides direct access
   * to the data on which probabilities are calculated.
   */
  @Override
  public void setDataObject(SequentialDataObject dataObject)
  {
    super.setDataObject(dataObject);
    // calculateProbabilityBackward reads the inherited dataObject for the data length, so both
    // copies must be set.
    probabilityProvider.setDataObject(dataObject);
  }

  /**
   * Returns the length of the probability provider.
   */
  public int getLength()
  {
    return probabilityProvider.getLength();
  }

  /**
   * Returns the probability of a zero length hit of this probability provider.
   */
  @Override
  public double getZeroLengthProbability()
  {
    // A provider spanning no positions can be passed without consuming data; any positive length
    // makes a zero-length hit impossible.
    if (probabilityProvider.getLength() == 0)
    {
      return 1.0D;
    }
    else
    {
      return 0.0D;
    }
  }

  @Override
  public double getZeroLengthProbability(int at)
  {
    return getZeroLengthProbability();
  }

  /**
   * Prepares the calculator for calculation of forward probabilities at <code>position</code>.
   */
  @Override
  public void initializeForward(int position)
  {
    super.initializeForward(position);
    Arrays.fill(this.lastProbability, 0.0D);
  }

  @Override
  public double calculateProbabilityForward(int position)
  {
    super.checkCalculateForward(position);

    if (probabilityProvider.getLength() <= 0)
    {
      return 0.0D;
    }
    else
    {
      // Slot position % L holds the value last set for position - L because both share a
      // remainder, so calculate must run before setProbabilityForward overwrites it. With L = 3,
      // position 5 reads slot 2, set at position 2, times the provider probability at 2; positions
      // below L give 0.
      return position >= probabilityProvider.getLength() ? lastProbability[position % probabilityProvider.getLength()] *  probabilityProvider.calculateProbability(position - probabilityProvider.getLength()) : 0.0D;
    }
  }

  @Override
  public void setProbabilityForward(int position, double newProbability)
  {
    super.setProbabilityForward(position, newProbability);

    if (probabilityProvider.getLength() > 0)
    {
      lastProbability[position % probabilityProvider.getLength()] = newProbability;
    }
  }

  @Override
  public void initializeBackward(int position)
  {
    super.initializeBackward(position);
    Arrays.fill(this.lastProbability, 0.0D);
  }

  @Override
  public double calculateProbabilityBackward(int position)
  {
    super.checkCalculateBackward(position);

    if (probabilityProvider.getLength() <= 0)
    {
      return 0.0D;
    }
    else
    {
      double probability = 0.0D;

      // The span starting at position must end within the data: with data length 10 and L = 3,
      // positions up to 7 qualify, and position 7 reads slot 1, last set for position 10 in a
      // descending pass.
      if (position < dataObject.getLength() - (probabilityProvider.getLength() - 1))
      {
        probability = lastProbability[position % probabilityProvider.getLength()] *  probabilityProvider.calculateProbability(position);
      }

      return probability;
    }
  }

  @Override
  public void setProbabilityBackward(int position, double newProbability)
  {
    super.setProbabilityBackward(position, newProbability);

    if (probabilityProvider.getLength() > 0)
    {
      lastProbability[position % probabilityProvider.getLength()] = newProbability;
    }
  }

  @Override
  public void initializeViterbi(int position)
  {
    super.initializeViterbi(position);
    Arrays.fill(this.lastProbability, 0.0D);
  }

  @Override
  public double calculateViterbiProbability(int position)
  {
    super.checkCalculateViterbi(position);

    if (probabilityProvider.getLength() <= 0)
    {
      return 0.0D;
    }
    else
    {
      double probability = 0.0D;

      // Same recurrence as the forward pass, so positions 0 to L - 1 stay at 0.
      if (position > probabilityProvider.getLength() - 1)
      {
        probability = lastProbability[position % probabilityProvider.getLength()] *  probabilityProvider.calculateProbability(position - probabilityProvider.getLength());
      }

      return probability;
    }
  }

  @Override
  public void setProbabilityViterbi(int position, double newProbability)
  {
    super.setProbabilityViterbi(position, newProbability);

    if (probabilityProvider.getLength() > 0)
    {
      lastProbability[position % probabilityProvider.getLength()] = newProbability;
    }
  }

  @Override
  public int getBestPath(List pathInformation, int at)
  {
    pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, probabilityProvider.getModel(), at));
    // The return value is where this provider's span began, for example 7 when at is 10 and L is
    // 3.
    return at - probabilityProvider.getLength();
  }

  /**
   * Clears the data structures necessary for expectation maximization.
   */
  @Override
  public void expMaxClear()
  {
    // Providers without EM support are left alone, so all four EM calls do nothing for them.
    if (probabilityProvider instanceof PositionExpectationMaximizer)
    {
      ((PositionExpectationMaximizer)probabilityProvider).expMaxClear();
    }
  }

  /**
   * Adds frequency information for a position to the probability provider.
   */
  @Override
  public void expMaxAdd(int position, double logFrequency)
  {
    if (probabilityProvider instanceof PositionExpectationMaximizer)
    {
      ((PositionExpectationMaximizer)probabilityProvider).expMaxAdd(position, logFrequency);
    }
  }

  @Override
  public void expMaxUpdate()
  {
    if (probabilityProvider instanceof PositionExpectationMaximizer)
    {
      ((PositionExpectationMaximizer)probabilityProvider).expMaxUpdate();
    }
  }

  @Override
  public void addPosteriorLabeling(int position, double positionCoordinate)
  {
    if (probabilityProvider instanceof PositionExpectationMaximizer)
    {
      ((PositionExpectationMaximizer)probabilityProvider).addPosteriorLabeling(position, positionCoordinate);
    }
  }

  @Override
  public void setMultiplier(double multiplier)
  {
    super.setMultiplier(multiplier);
    // Passed on so the provider scales its probabilities by the same value.
    probabilityProvider.setMultiplier(multiplier);
  }

  @Override
  public String toString()
  {
    return probabilityProvider.toString();
  }
}
