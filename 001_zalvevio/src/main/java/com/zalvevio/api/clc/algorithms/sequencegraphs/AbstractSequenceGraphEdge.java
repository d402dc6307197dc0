package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * An edge of a {@link SequenceGraph} from one node to another (or to itself:
 * a cycle), taken with a given probability. Edges are numbered by the graph.
 */
public abstract class AbstractSequenceGraphEdge
{
	/**
	 * id is the edge's place in its graph's edge list. SequenceGraph only adds an edge whose
	 * target is not below its source.
	 */
	private final int id;
	private final int source;
	private final int target;
	private final double probability;

	protected AbstractSequenceGraphEdge(int id, int source, int target, double probability)
	{
		this.id = id;
		this.source = source;
		this.target = target;
		this.probability = probability;
	}

	/**
	 * @return the index of the edge in its graph
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @return the index of the node the edge leaves
	 */
	public int getSource()
	{
		return source;
	}

	/**
	 * @return the index of the node the edge enters
	 */
	public int getTarget()
	{
		return target;
	}

	/**
	 * @return the probability of taking the edge
	 */
	public double getProbability()
	{
		return probability;
	}

	/**
	 * @return true when the edge leads back to the node it leaves
	 */
	public boolean isCycle()
	{
		// Only a cycle can lead back to a node, since other edges go to a higher index.
		return source == target;
	}
}
