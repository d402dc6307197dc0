package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A series of edges through a {@link SequenceGraph}; its probability is the
 * product of the probabilities of its edges.
 */
public class SequenceGraphPath
{
	private final List<AbstractSequenceGraphEdge> edges;

	public SequenceGraphPath(List<AbstractSequenceGraphEdge> edges)
	{
		// The edges are copied, so the path does not follow later changes to the caller's list.
		// collectCyclePaths relies on this as it reuses one list.
		this.edges = Collections.unmodifiableList(new ArrayList<AbstractSequenceGraphEdge>(edges));
	}

	public List<AbstractSequenceGraphEdge> getEdges()
	{
		return edges;
	}

	/**
	 * @return the edges of the path that emit a residue, in path order
	 */
	public SequenceGraphEdgeBlue[] getBlueEdges()
	{
		List<SequenceGraphEdgeBlue> blue = new ArrayList<SequenceGraphEdgeBlue>();
		for (AbstractSequenceGraphEdge edge : edges)
			if (edge instanceof SequenceGraphEdgeBlue)
				blue.add((SequenceGraphEdgeBlue) edge);
		return blue.toArray(new SequenceGraphEdgeBlue[blue.size()]);
	}

	public double getProbability()
	{
		// An empty path has probability 1. Edges of 0.5 and 0.2 give 0.1.
		double p = 1;
		for (AbstractSequenceGraphEdge edge : edges)
			p *= edge.getProbability();
		return p;
	}
}
