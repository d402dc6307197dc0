package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmTransition;
import com.zalvevio.api.clc.algorithms.newhmm.hmm.NewHmm;

import java.util.Arrays;
import java.util.List;

/**
 * Calculation node of a {@link NewHmm}: combines the nodes of its states
 * along the transitions. The model is entered at its start state and left at
 * its end state. At each position the probabilities of leaving the states
 * (from their own nodes) are carried along the transitions, in the order of
 * the transitions, to the states entered at that position. A state whose
 * model can emit nothing (a path of length 0) is also left at the position it
 * is entered; the model guarantees that all transitions into such a state
 * come before the transitions out of it.
 */
public class NewHmmCalculator extends AbstractProbabilityCalculator
{
	/**
	 * Markers in the best-transition tables. EXTERNAL_ENTRY means the start state was entered from
	 * outside; NO_ENTRY means the state was not entered. Both are negative, so getBestPath stops
	 * on either.
	 */
	private static final int EXTERNAL_ENTRY = -1;
	private static final int NO_ENTRY = -2;

	private final NewHmm hmm;
	private final ProbabilityCalculator[] states;
	private final HmmTransition[] transitions;

	/** The probabilities of leaving the states by emitting, at the last calculated position. */
	private double[] forwardExit;
	/**
	 * Integer.MIN_VALUE means nothing has been calculated since initialization. The set methods
	 * recalculate whenever the cached position differs.
	 */
	private int forwardExitPosition = Integer.MIN_VALUE;
	private double[] backwardEntry;
	private int backwardEntryPosition = Integer.MIN_VALUE;
	private double[] viterbiExit;
	private int viterbiExitPosition = Integer.MIN_VALUE;

	/** Viterbi trace per position and state, from the calculation (no entry from outside) ... */
	private int[][] calculatedBestTransition;
	private boolean[][] calculatedZeroLengthExit;
	/** ... and from setting the probability of entering this model. */
	private int[][] setBestTransition;
	private boolean[][] setZeroLengthExit;
	private int viterbiStartPosition;

	public NewHmmCalculator(NewHmm hmm, SequentialDataObject dataObject)
	{
		this.hmm = hmm;
		states = new ProbabilityCalculator[hmm.getStateCount()];
		for (int i = 0; i < states.length; i++)
			states[i] = hmm.getState(i).getModel().getCompatibleCalculator(dataObject);
		transitions = new HmmTransition[hmm.getTransitionCount()];
		for (int i = 0; i < transitions.length; i++)
			transitions[i] = hmm.getTransition(i);
		// With null data the calculator only answers data-independent values.
		if (dataObject != null)
			setDataObject(dataObject);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject)
	{
		super.setDataObject(dataObject);
		// The data object and multiplier are passed to every state's node so that the whole tree
		// uses the same ones.
		for (ProbabilityCalculator state : states)
			state.setDataObject(dataObject);
	}

	@Override
	public void setMultiplier(double multiplier)
	{
		super.setMultiplier(multiplier);
		for (ProbabilityCalculator state : states)
			state.setMultiplier(multiplier);
	}

	private double zeroLength(int state, int position)
	{
		// Null data or Integer.MIN_VALUE selects the position-free value.
		return dataObject == null || position == Integer.MIN_VALUE ? states[state].getZeroLengthProbability()
				: states[state].getZeroLengthProbability(position);
	}

	/**
	 * @return the probability of passing from the start state to the end
	 *         state without emitting
	 */
	@Override
	public double getZeroLengthProbability()
	{
		// No emitted exits and an entry of 1 leave only paths that emit nothing. Example: start to
		// end with probability 0.3, both states with zero-length probability 1, gives 0.3.
		return sweepForward(new double[states.length], 1, Integer.MIN_VALUE)[1][hmm.getEndState()];
	}

	@Override
	public double getZeroLengthProbability(int position)
	{
		return sweepForward(new double[states.length], 1, position)[1][hmm.getEndState()];
	}

	/**
	 * Carries the probabilities forward along the transitions at one position.
	 *
	 * @param emittedExit the probability of leaving each state by emitting
	 * @param entry the probability of entering the model at the position
	 * @param position the position, or Integer.MIN_VALUE for data independent values
	 * @return {entered, left}: per state the probability of entering and of leaving it
	 */
	private double[][] sweepForward(double[] emittedExit, double entry, int position)
	{
		int n = states.length;
		double[] enter = new double[n];
		// Cloned so that the cached exits survive for the following set call.
		double[] exit = emittedExit.clone();
		boolean[] done = new boolean[n];
		enter[hmm.getStartState()] += entry;
		for (HmmTransition t : transitions) {
			int src = t.getSrcState();
			// A state's zero-length pass is added once, just before its first outgoing transition.
			// By then every transition into it has been applied, so its entry is complete. States
			// with no outgoing transitions are finished after the loop.
			if (!done[src]) {
				exit[src] += enter[src] * zeroLength(src, position);
				done[src] = true;
			}
			enter[t.getDstState()] += exit[src] * t.getProbability();
		}
		for (int s = 0; s < n; s++)
			if (!done[s])
				exit[s] += enter[s] * zeroLength(s, position);
		return new double[][] { enter, exit };
	}

	// ------------------------------------------------------------------
	// forward
	// ------------------------------------------------------------------

	@Override
	public void initializeForward(int startPosition)
	{
		super.initializeForward(startPosition);
		forwardExitPosition = Integer.MIN_VALUE;
		for (ProbabilityCalculator state : states)
			state.initializeForward(startPosition);
	}

	public double calculateProbabilityForward(int position)
	{
		checkCalculateForward(position);
		forwardExit = new double[states.length];
		for (int s = 0; s < states.length; s++)
			forwardExit[s] = states[s].calculateProbabilityForward(position);
		forwardExitPosition = position;
		// Entry 0 gives only paths entered at earlier positions, read at the end state.
		return sweepForward(forwardExit, 0, position)[1][hmm.getEndState()];
	}

	@Override
	public void setProbabilityForward(int position, double probability)
	{
		super.setProbabilityForward(position, probability);
		// The sweep needs the states' exits at this position, so they are calculated if the last
		// calculation was at another position.
		if (forwardExitPosition != position)
			calculateProbabilityForward(position);
		// The outside entry goes to the start state. Its spread over the states, together with the
		// emitted exits, becomes each state's entry.
		double[] enter = sweepForward(forwardExit, probability, position)[0];
		for (int s = 0; s < states.length; s++)
			states[s].setProbabilityForward(position, enter[s]);
	}

	// ------------------------------------------------------------------
	// backward
	// ------------------------------------------------------------------

	/**
	 * Carries the probabilities backward along the transitions at one
	 * position.
	 *
	 * @param emittedEntry the probability of finishing from entering each state and emitting
	 * @param exit the probability of finishing from leaving the model at the position
	 * @return {entered, left}: per state the probability of finishing from entering and from leaving it
	 */
	private double[][] sweepBackward(double[] emittedEntry, double exit, int position)
	{
		int n = states.length;
		double[] enter = emittedEntry.clone();
		double[] leave = new double[n];
		boolean[] done = new boolean[n];
		leave[hmm.getEndState()] += exit;
		// The transitions are walked in reverse, so a state's outgoing transitions are applied
		// before its zero-length pass, which is added at its last incoming transition.
		for (int i = transitions.length - 1; i >= 0; i--) {
			HmmTransition t = transitions[i];
			int dst = t.getDstState();
			if (!done[dst]) {
				enter[dst] += leave[dst] * zeroLength(dst, position);
				done[dst] = true;
			}
			leave[t.getSrcState()] += t.getProbability() * enter[dst];
		}
		for (int s = 0; s < n; s++)
			if (!done[s])
				enter[s] += leave[s] * zeroLength(s, position);
		return new double[][] { enter, leave };
	}

	@Override
	public void initializeBackward(int stopPosition)
	{
		super.initializeBackward(stopPosition);
		backwardEntryPosition = Integer.MIN_VALUE;
		for (ProbabilityCalculator state : states)
			state.initializeBackward(stopPosition);
	}

	public double calculateProbabilityBackward(int position)
	{
		checkCalculateBackward(position);
		backwardEntry = new double[states.length];
		for (int s = 0; s < states.length; s++)
			backwardEntry[s] = states[s].calculateProbabilityBackward(position);
		backwardEntryPosition = position;
		return sweepBackward(backwardEntry, 0, position)[0][hmm.getStartState()];
	}

	@Override
	public void setProbabilityBackward(int position, double probability)
	{
		super.setProbabilityBackward(position, probability);
		if (backwardEntryPosition != position)
			calculateProbabilityBackward(position);
		double[] leave = sweepBackward(backwardEntry, probability, position)[1];
		for (int s = 0; s < states.length; s++)
			states[s].setProbabilityBackward(position, leave[s]);
	}

	// ------------------------------------------------------------------
	// Viterbi
	// ------------------------------------------------------------------

	/**
	 * As {@link #sweepForward(double[], double, int)} with the best instead of
	 * the sum, recording per state the transition of its best entry and
	 * whether its best exit passes it without emitting.
	 */
	private double[][] sweepViterbi(double[] emittedExit, double entry, int position, int[] bestTransition,
			boolean[] zeroLengthExit)
	{
		int n = states.length;
		double[] enter = new double[n];
		double[] exit = emittedExit.clone();
		boolean[] done = new boolean[n];
		Arrays.fill(bestTransition, NO_ENTRY);
		int start = hmm.getStartState();
		// A zero entry leaves the start state as NO_ENTRY unless a transition enters it.
		if (entry > 0) {
			enter[start] = entry;
			bestTransition[start] = EXTERNAL_ENTRY;
		}
		for (int i = 0; i < transitions.length; i++) {
			HmmTransition t = transitions[i];
			int src = t.getSrcState();
			if (!done[src]) {
				finishViterbiExit(src, enter, exit, position, zeroLengthExit);
				done[src] = true;
			}
			double p = exit[src] * t.getProbability();
			int dst = t.getDstState();
			// The comparison is strict, so on a tie the earliest transition wins and a probability
			// of 0 is never recorded.
			if (p > enter[dst]) {
				enter[dst] = p;
				bestTransition[dst] = i;
			}
		}
		for (int s = 0; s < n; s++)
			if (!done[s])
				finishViterbiExit(s, enter, exit, position, zeroLengthExit);
		return new double[][] { enter, exit };
	}

	private void finishViterbiExit(int state, double[] enter, double[] exit, int position, boolean[] zeroLengthExit)
	{
		double passed = enter[state] * zeroLength(state, position);
		// The zero-length pass is chosen only when it is strictly better than the emitted exit.
		zeroLengthExit[state] = passed > exit[state];
		if (zeroLengthExit[state])
			exit[state] = passed;
	}

	@Override
	public void initializeViterbi(int index)
	{
		super.initializeViterbi(index);
		viterbiStartPosition = index;
		viterbiExitPosition = Integer.MIN_VALUE;
		// One row per position from index to length inclusive; the row is position minus the
		// start. With length 10 and index 2 there are 9 rows.
		int positions = dataObject.getLength() - index + 1;
		// Two sets of tables. The calculated ones hold the sweep without an outside entry, and the
		// set ones hold the sweep that includes it.
		calculatedBestTransition = new int[positions][states.length];
		calculatedZeroLengthExit = new boolean[positions][states.length];
		setBestTransition = new int[positions][states.length];
		setZeroLengthExit = new boolean[positions][states.length];
		for (ProbabilityCalculator state : states)
			state.initializeViterbi(index);
	}

	public double calculateViterbiProbability(int position)
	{
		checkCalculateViterbi(position);
		viterbiExit = new double[states.length];
		for (int s = 0; s < states.length; s++)
			viterbiExit[s] = states[s].calculateViterbiProbability(position);
		viterbiExitPosition = position;
		int row = position - viterbiStartPosition;
		return sweepViterbi(viterbiExit, 0, position, calculatedBestTransition[row], calculatedZeroLengthExit[row])[1][hmm
				.getEndState()];
	}

	@Override
	public void setProbabilityViterbi(int position, double probability)
	{
		super.setProbabilityViterbi(position, probability);
		if (viterbiExitPosition != position)
			calculateViterbiProbability(position);
		int row = position - viterbiStartPosition;
		double[] enter = sweepViterbi(viterbiExit, probability, position, setBestTransition[row],
				setZeroLengthExit[row])[0];
		for (int s = 0; s < states.length; s++)
			states[s].setProbabilityViterbi(position, enter[s]);
	}

	/**
	 * Traces the best path that leaves this model at the position back to
	 * where the model was entered, adding the states' models on the way.
	 *
	 * @return the position at which the model was entered
	 */
	public int getBestPath(List<PathInformation> pathInformation, int position)
	{
		int state = hmm.getEndState();
		int at = position;
		// The exit at the given position comes from the calculated sweep. Once the trace moves to
		// an earlier position, states there were entered through the set sweep, which is used from
		// then on.
		boolean calculated = true;
		// Bounds the trace at (positions + 1) times (transitions + states + 1) steps; for example
		// 3 positions, 4 transitions and 2 states allow 3 * 7 = 21. A longer trace throws.
		int steps = (position - viterbiStartPosition + 1) * (transitions.length + states.length + 1);
		while (steps-- > 0) {
			int row = at - viterbiStartPosition;
			boolean zeroLength = calculated ? calculatedZeroLengthExit[row][state] : setZeroLengthExit[row][state];
			if (zeroLength) {
				// A zero-length pass is recorded as an entry at this position without asking the
				// state's node. Inserting at 0 keeps the list in path order.
				pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, hmm.getState(state).getModel(), at));
			}
			else {
				int entered = states[state].getBestPath(pathInformation, at);
				if (entered != at)
					calculated = false;
				at = entered;
				// The row must follow the position at which the state was entered.
				row = at - viterbiStartPosition;
			}
			int t = calculated ? calculatedBestTransition[row][state] : setBestTransition[row][state];
			// A negative marker ends the trace; the current position is where the model was
			// entered.
			if (t < 0)
				return at;
			state = transitions[t].getSrcState();
		}
		throw new IllegalStateException("");
	}
}
