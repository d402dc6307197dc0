package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.List;

/** 
 * Desribes common interface for all calculation nodes. 
 * 
 *   
 *    
 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider
 ***********************************************************************************************************************
 */
public interface ProbabilityCalculator 
{
  /**
   * Attaches a data object to the calculator. In advanced uses, the data object provides direct access to the data
   * on which calculations are performed.
   *
   */  
  void setDataObject(SequentialDataObject dataObject);

  /**
   * Returns the data object which has been attached to the calculator. In advanced uses, the data object provides
   * direct access to the data on which calculations are performed.
   *
   * @see #setDataObject
   */  
  SequentialDataObject getDataObject();
  
  /**
   * Returns the total probability that a model generated the observed data sequence.
   *
   * @return the total probability that a model generated the observed data sequence
   */
  double getProbability();

  /**
   * Returns the probability of the best path through the model.
   *
   * @return the probability of the best path through the model
   */
  double getBestPathProbability();

  int getBestPath(List<PathInformation> pathInformation, int prefixLength);

  /**
   * Returns the probability of the interval <code>[startPosition; stopPosition]</code> of the observed sequence.
   *
   * @param startPosition the beginning position of the interval in the sequence
   * @param stopPosition the ending position of the interval in the sequence
   *
   * @return the probability of the interval
   */
  double getProbability(int startPosition, int stopPosition);

  /**
   * Returns the probability of a path of length 0.
   *
   * @return the probability of a path of length 0
   */
  double getZeroLengthProbability();
  
  /**
   * Returns the probability of a path of length 0 at the specified position.
   *
   * @return the probability of a path of length 0
   */
  double getZeroLengthProbability(int position);
  
  
  /**
   * Clears any previously calculated Viterbi probabilities for the specified position.
   *
   * @param index the position to initialize
   */
  void initializeViterbi(int index);
  
  /**
   * Calculates the Viterbi probability that the model enters the model at <code>position</code>
   * arriving from the model at <code>position - 1</code>.
   *
   * @see #initializeViterbi(int)
   * @see #setProbabilityViterbi(int, double)
   */
  double calculateViterbiProbability(int position);

  /**
   * Stores the Viterbi probability calculated for <code>position</code>.
   *
   * @see #calculateViterbiProbability(int)
   */
  void setProbabilityViterbi(int position, double probability);

  /**
   * Prepares this calculator for calculation of the forward probability starting at
   * <code>startPosition</code>.
   *
   * @see #setProbabilityForward(int, double)
   * @see #calculateProbabilityForward(int)
   */
  void initializeForward(int startPosition);

  /**
   * Calculates the forward probability that the model enters the model at <code>position</code> arriving from the
   * model at <code>position - 1</code>.
   *
   * @see #initializeForward(int)
   * @see #setProbabilityForward(int, double)
   */
  double calculateProbabilityForward(int position);
  
  void checkCalculateInside(int position);

  /**
   * Prepares this calculator for calculation of the inside probability in
   * <code>[startPosition; stopPosition]</code>.
   *
   * @see #setProbabilityInside(int, int, double)
   * @see #calculateProbabilityInside(int, int)
   */
  void initializeInside(int startPosition, int stopPosition);

  /**
   * Calculates the inside probability of a given node.
   */
  double calculateProbabilityInside(int position, int suffixPosition);

  /**
   * Stores the inside probability calculated for the given positions.
   *
   * @see #calculateProbabilityInside(int, int)
   */
  void setProbabilityInside(int position, int suffixPosition, double probability);
  
  void checkCalculateOutside(int position);

  /**
   * Prepares this calculator for calculation of the outside probability in
   * <code>[startPosition; stopPosition]</code>.
   *
   * @see #setProbabilityOutside(int, int, double)
   * @see #calculateProbabilityOutside(int, int)
   */
  void initializeOutside(int startPosition, int stopPosition);

  /**
   * Calculates the outside probability of a given node.
   */
  double calculateProbabilityOutside(int position, int suffixPosition);

  /**
   * Stores the outside probability calculated for the given positions.
   *
   * @see #calculateProbabilityOutside(int, int)
   */
  void setProbabilityOutside(int position, int suffixPosition, double probability);
  
  /**
   * Prepares this calculator for calculation of a score in the CYK scheme.
   */
  void initializeCYK(int position, int suffixPosition);

  /**
   * Calculates the CYK probability score for the specified position.
   */
  double calculateProbabilityCYK(int position, int suffixPosition);
  
  /**
   * Stores the CYK score calculated for the given positions.
   *
   * @see #calculateProbabilityCYK(int, int)
   */
  void setProbabilityCYK(int position, int suffixPosition, double probability);
  
  /**
   * Finds the positions that were involved in the best path.
   *
   * @param pathInformation the collected path information
   * @param startPosition the first position to consider
   * @param stopPosition the last position to consider
   */
  int[] getBestPath(List<PathInformation> pathInformation, int startPosition, int stopPosition);

  /**
   * Cuts a path from the collected path information.
   *
   * @param pathInformation the collected path information from which to cut
   * @param startPositionFrom2 beginning position of path in sequence 2
   * @param stopPositionFrom2 stop position of path in sequence 2
   * @param stopPositionFrom1 stop position of path in sequence 1
   */
  int[] getBestPath(List<PathInformation> pathInformation, int startPositionFrom2, int stopPositionFrom2, int stopPositionFrom1);

  /**
   * Stores the forward probability calculated for <code>position</code>.
   *
   * @param position the relative position
   */
  void setProbabilityForward(int position, double viterbiProbability);
  
  double getProbabilityBackward();
  
  double getProbabilityBackward(int positionUpstream, int positionDownstream);
  
  /**
   * Prepares this calculator for calculation of the backward probability.
   *
   * @see #setProbabilityBackward(int, double)
   * @see #calculateProbabilityBackward(int)
   */
  void initializeBackward(int stopPosition);

  /**
   * Calculates the backward probability that the model enters the model at <code>position</code> arriving from the
   * model at <code>position + 1</code>.
   */
  double calculateProbabilityBackward(int position);

  /**
   * Stores the backward probability calculated for <code>position</code>.
   *
   * @see #calculateProbabilityBackward(int)  
   */
  void setProbabilityBackward(int position, double backwardProbability);

  /**
   * Sets a scale variable for the calculated probabilities. The value can be retrieved again by calling
   * {@link #getMultiplier}.
   *
   * @see #getMultiplier()
   */
  void setMultiplier(double multiplier);

  /**
   * Returns the scale variable for the calculated probabilities.
   *
   * @see #setMultiplier(double)
   */
  double getMultiplier();

  /**
   * Returns the model positions associated with a particular alignment.
   */
  int[] getPositions(int alignmentPosition, int margin);
}
