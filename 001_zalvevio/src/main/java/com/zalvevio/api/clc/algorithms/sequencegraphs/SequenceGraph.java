package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A sequence with its alternatives as a graph: the nodes are the positions
 * between residues, blue edges emit a residue (a distribution over the
 * alphabet), red edges emit nothing. Edges other than cycles lead from a node
 * to one with a higher index; a cycle at a node stands for residues inserted
 * there.
 */
public class SequenceGraph
{
	private final int alphaSize;
	private final List<SequenceGraphNode> nodes = new ArrayList<SequenceGraphNode>();
	private final List<AbstractSequenceGraphEdge> edges = new ArrayList<AbstractSequenceGraphEdge>();

	/**
	 * @param alphaSize the number of symbols the blue edges are distributed over
	 */
	public SequenceGraph(int alphaSize)
	{
		this.alphaSize = alphaSize;
	}

	public int getAlphaSize()
	{
		return alphaSize;
	}

	/**
	 * @return the index of the new node
	 */
	public int addNode()
	{
		// A node's index equals its place in the list, so getNode(i) returns the node with index
		// i.
		nodes.add(new SequenceGraphNode(nodes.size()));
		return nodes.size() - 1;
	}

	/**
	 * Adds an edge emitting a residue.
	 *
	 * @return the new edge
	 */
	public SequenceGraphEdgeBlue addBlueEdge(int source, int target, double probability, double[] probabilityVector)
	{
		// Every blue edge's vector has exactly alphaSize entries.
		if (probabilityVector.length != alphaSize)
			throw new IllegalArgumentException("" + probabilityVector.length + ""
					+ alphaSize);
		// The list size before adding becomes the id, so getEdge(id) finds the new edge.
		return add(new SequenceGraphEdgeBlue(edges.size(), source, target, probability, probabilityVector));
	}

	/**
	 * Adds an edge emitting nothing.
	 *
	 * @return the new edge
	 */
	public SequenceGraphEdgeRed addRedEdge(int source, int target, double probability)
	{
		return add(new SequenceGraphEdgeRed(edges.size(), source, target, probability));
	}

	private <E extends AbstractSequenceGraphEdge> E add(E edge)
	{
		// An edge never leads to a lower node; an equal index makes a cycle. Both nodes must
		// already have been added.
		if (edge.getTarget() < edge.getSource())
			throw new IllegalArgumentException("");
		edges.add(edge);
		nodes.get(edge.getSource()).addOutgoing(edge);
		nodes.get(edge.getTarget()).addIncoming(edge);
		return edge;
	}

	public int getNodeCount()
	{
		return nodes.size();
	}

	public SequenceGraphNode getNode(int index)
	{
		return nodes.get(index);
	}

	public int getEdgeCount()
	{
		return edges.size();
	}

	public AbstractSequenceGraphEdge getEdge(int id)
	{
		return edges.get(id);
	}

	/**
	 * @return the paths of at most the given number of edges that leave the
	 *         node and come back to it; as only cycles lead back, these are
	 *         the series of cycles at the node
	 */
	public SequenceGraphPath[] getIncomingCyclePaths(int node, int maxLength)
	{
		// A cycle is both incoming and outgoing at its node, so either list would give the same
		// cycles.
		List<AbstractSequenceGraphEdge> cycles = new ArrayList<AbstractSequenceGraphEdge>();
		for (AbstractSequenceGraphEdge edge : nodes.get(node).getIncomingEdges())
			if (edge.isCycle())
				cycles.add(edge);
		List<SequenceGraphPath> paths = new ArrayList<SequenceGraphPath>();
		// With k cycles and maxLength m there are k + k^2 + ... + k^m paths; 2 cycles and length 3
		// give 2 + 4 + 8 = 14. Each path comes before its extensions.
		collectCyclePaths(cycles, maxLength, new LinkedList<AbstractSequenceGraphEdge>(), paths);
		return paths.toArray(new SequenceGraphPath[paths.size()]);
	}

	private static void collectCyclePaths(List<AbstractSequenceGraphEdge> cycles, int remaining,
			LinkedList<AbstractSequenceGraphEdge> current, List<SequenceGraphPath> paths)
	{
		// maxLength must not be negative. 0, or a node without cycles, gives an empty result.
		if (remaining == 0)
			return;
		for (AbstractSequenceGraphEdge cycle : cycles) {
			current.addLast(cycle);
			// The path copies the list, so the later changes to the shared current list do not
			// reach the saved paths.
			paths.add(new SequenceGraphPath(current));
			collectCyclePaths(cycles, remaining - 1, current, paths);
			current.removeLast();
		}
	}
}
