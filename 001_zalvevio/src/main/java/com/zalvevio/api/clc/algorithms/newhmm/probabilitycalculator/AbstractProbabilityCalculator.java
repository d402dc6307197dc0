package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the calculation nodes. It keeps the data object and the
 * multiplier, checks that the forward, backward and Viterbi passes are
 * initialized before use, and runs whole passes over the data: a pass
 * enters the node at its first position, then asks it, position by position,
 * for the probability of leaving it there.
 * <p>
 * The inside, outside and CYK schemes and the alignment of two sequences
 * belong to other kinds of models; these nodes do not support them.
 */
public abstract class AbstractProbabilityCalculator implements ProbabilityCalculator
{
	protected SequentialDataObject dataObject;

	/**
	 * 1 until set.
	 */
	private double multiplier = 1;

	/**
	 * Each pass has its own flag and bound. Initializing one pass leaves the other passes as they
	 * were.
	 */
	private boolean forwardInitialized;
	private int forwardStart;
	private boolean backwardInitialized;
	private int backwardStop;
	private boolean viterbiInitialized;
	private int viterbiStart;

	public void setDataObject(SequentialDataObject dataObject)
	{
		this.dataObject = dataObject;
	}

	public SequentialDataObject getDataObject()
	{
		return dataObject;
	}

	public void setMultiplier(double multiplier)
	{
		this.multiplier = multiplier;
	}

	public double getMultiplier()
	{
		return multiplier;
	}

	/**
	 * @return 0: a node that emits has no path of length 0
	 */
	public double getZeroLengthProbability()
	{
		return 0;
	}

	/**
	 * Falls back to the position-free value; override this when the value depends on the data.
	 */
	public double getZeroLengthProbability(int position)
	{
		return getZeroLengthProbability();
	}

	// ------------------------------------------------------------------
	// forward
	// ------------------------------------------------------------------

	public void initializeForward(int startPosition)
	{
		forwardInitialized = true;
		forwardStart = startPosition;
	}

	/**
	 * @throws IllegalStateException when the forward pass is not initialized
	 *         or the position lies before its start
	 */
	protected void checkCalculateForward(int position)
	{
		if (!forwardInitialized)
			throw new IllegalStateException("");
		// A forward pass may not go back before its start, and a backward pass may not go past its
		// stop.
		if (position < forwardStart)
			throw new IllegalStateException("" + position + "" + forwardStart
					+ "");
	}

	public void setProbabilityForward(int position, double probability)
	{
		// The base only checks the position. Subclasses that override this call super to keep that
		// check.
		checkCalculateForward(position);
	}

	// ------------------------------------------------------------------
	// backward
	// ------------------------------------------------------------------

	public void initializeBackward(int stopPosition)
	{
		backwardInitialized = true;
		backwardStop = stopPosition;
	}

	/**
	 * @throws IllegalStateException when the backward pass is not initialized
	 *         or the position lies after its stop
	 */
	protected void checkCalculateBackward(int position)
	{
		if (!backwardInitialized)
			throw new IllegalStateException("");
		if (position > backwardStop)
			throw new IllegalStateException("" + position + "" + backwardStop
					+ "");
	}

	public void setProbabilityBackward(int position, double probability)
	{
		checkCalculateBackward(position);
	}

	// ------------------------------------------------------------------
	// Viterbi
	// ------------------------------------------------------------------

	public void initializeViterbi(int index)
	{
		viterbiInitialized = true;
		viterbiStart = index;
	}

	/**
	 * @throws IllegalStateException when the Viterbi pass is not initialized
	 *         or the position lies before its start
	 */
	protected void checkCalculateViterbi(int position)
	{
		if (!viterbiInitialized)
			throw new IllegalStateException("");
		if (position < viterbiStart)
			throw new IllegalStateException("" + position + "" + viterbiStart
					+ "");
	}

	public void setProbabilityViterbi(int position, double probability)
	{
		checkCalculateViterbi(position);
	}

	// ------------------------------------------------------------------
	// whole passes
	// ------------------------------------------------------------------

	public double getProbability()
	{
		// Covers the boundary positions 0..length inclusive: a length of 3 runs positions 0, 1, 2
		// and 3.
		return getProbability(0, dataObject.getLength());
	}

	/**
	 * The forward pass: the node is entered at the start position with
	 * probability 1 and the probability of leaving it at the stop position
	 * is returned.
	 */
	public double getProbability(int startPosition, int stopPosition)
	{
		initializeForward(startPosition);
		double result = 0;
		for (int position = startPosition; position <= stopPosition; position++) {
			// At each position the calculation comes before the entry is set. The value returned
			// therefore never holds a path entered at the same position.
			result = calculateProbabilityForward(position);
			setProbabilityForward(position, position == startPosition ? 1 : 0);
		}
		// When start equals stop nothing is emitted, so the loop result is replaced by the
		// zero-length probability.
		return startPosition == stopPosition ? getZeroLengthProbability(startPosition) : result;
	}

	public double getProbabilityBackward()
	{
		return getProbabilityBackward(0, dataObject.getLength());
	}

	/**
	 * The backward pass: the node is left at the downstream position with
	 * probability 1 and the probability of entering it at the upstream
	 * position is returned.
	 */
	public double getProbabilityBackward(int positionUpstream, int positionDownstream)
	{
		initializeBackward(positionDownstream);
		double result = 0;
		// Mirrors the forward pass, running from downstream to upstream.
		for (int position = positionDownstream; position >= positionUpstream; position--) {
			result = calculateProbabilityBackward(position);
			setProbabilityBackward(position, position == positionDownstream ? 1 : 0);
		}
		return positionUpstream == positionDownstream ? getZeroLengthProbability(positionUpstream) : result;
	}

	/**
	 * The Viterbi pass over the whole data object.
	 */
	public double getBestPathProbability()
	{
		return runViterbi(0, dataObject.getLength());
	}

	/**
	 * Runs in the same order as the forward pass: calculate, then set the entry, which is 1 only
	 * at the start.
	 */
	private double runViterbi(int startPosition, int stopPosition)
	{
		initializeViterbi(startPosition);
		double result = 0;
		for (int position = startPosition; position <= stopPosition; position++) {
			result = calculateViterbiProbability(position);
			setProbabilityViterbi(position, position == startPosition ? 1 : 0);
		}
		return startPosition == stopPosition ? getZeroLengthProbability(startPosition) : result;
	}

	/**
	 * Runs the Viterbi pass over the interval and collects its best path.
	 *
	 * @return the positions at which the models of the best path were
	 *         entered, in path order
	 */
	public int[] getBestPath(List<PathInformation> pathInformation, int startPosition, int stopPosition)
	{
		runViterbi(startPosition, stopPosition);
		// Traced into a new list and then appended. Entries already in pathInformation are kept,
		// and only the new entries give positions.
		List<PathInformation> path = new ArrayList<PathInformation>();
		getBestPath(path, stopPosition);
		pathInformation.addAll(path);
		int[] positions = new int[path.size()];
		for (int i = 0; i < positions.length; i++)
			positions[i] = path.get(i).getPosition();
		return positions;
	}

	public int[] getBestPath(List<PathInformation> pathInformation, int startPositionFrom2, int stopPositionFrom2,
			int stopPositionFrom1)
	{
		throw unsupported("");
	}

	public int[] getPositions(int alignmentPosition, int margin)
	{
		throw unsupported("");
	}

	// ------------------------------------------------------------------
	// inside, outside and CYK
	// ------------------------------------------------------------------

	public void checkCalculateInside(int position)
	{
		throw unsupported("");
	}

	public void initializeInside(int startPosition, int stopPosition)
	{
		throw unsupported("");
	}

	public double calculateProbabilityInside(int position, int suffixPosition)
	{
		throw unsupported("");
	}

	public void setProbabilityInside(int position, int suffixPosition, double probability)
	{
		throw unsupported("");
	}

	public void checkCalculateOutside(int position)
	{
		throw unsupported("");
	}

	public void initializeOutside(int startPosition, int stopPosition)
	{
		throw unsupported("");
	}

	public double calculateProbabilityOutside(int position, int suffixPosition)
	{
		throw unsupported("");
	}

	public void setProbabilityOutside(int position, int suffixPosition, double probability)
	{
		throw unsupported("");
	}

	public void initializeCYK(int position, int suffixPosition)
	{
		throw unsupported("");
	}

	public double calculateProbabilityCYK(int position, int suffixPosition)
	{
		throw unsupported("");
	}

	public void setProbabilityCYK(int position, int suffixPosition, double probability)
	{
		throw unsupported("");
	}

	private UnsupportedOperationException unsupported(String what)
	{
		// The message begins with the concrete class name, so the node that refused the call can
		// be seen.
		return new UnsupportedOperationException(getClass().getSimpleName() + "" + what);
	}
}
