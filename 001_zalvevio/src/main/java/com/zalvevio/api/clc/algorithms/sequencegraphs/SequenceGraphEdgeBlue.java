package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * An edge that emits one residue, distributed over the alphabet as given.
 */
public class SequenceGraphEdgeBlue extends AbstractSequenceGraphEdge
{
	private final double[] probabilityVector;

	/**
	 * Only SequenceGraph.addBlueEdge creates these; it checks the vector length.
	 */
	SequenceGraphEdgeBlue(int id, int source, int target, double probability, double[] probabilityVector)
	{
		super(id, source, target, probability);
		// The array is kept and returned as given, not copied, so changing it changes the edge.
		this.probabilityVector = probabilityVector;
	}

	/**
	 * @return the probability of each symbol of the alphabet
	 */
	public double[] getProbabilityVector()
	{
		return probabilityVector;
	}
}
