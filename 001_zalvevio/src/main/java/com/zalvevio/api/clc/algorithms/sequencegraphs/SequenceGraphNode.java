package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a {@link SequenceGraph}: a position between residues.
 */
public class SequenceGraphNode
{
	private final int index;
	private final List<AbstractSequenceGraphEdge> incoming = new ArrayList<AbstractSequenceGraphEdge>();
	private final List<AbstractSequenceGraphEdge> outgoing = new ArrayList<AbstractSequenceGraphEdge>();

	/**
	 * The index is set by SequenceGraph.addNode to the node's place in the graph.
	 */
	SequenceGraphNode(int index)
	{
		this.index = index;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * @return the edges entering the node, cycles included
	 */
	public List<AbstractSequenceGraphEdge> getIncomingEdges()
	{
		// A read-only view. Edges are added only by SequenceGraph, and a cycle appears in both
		// lists of its node.
		return Collections.unmodifiableList(incoming);
	}

	/**
	 * @return the edges leaving the node, cycles included
	 */
	public List<AbstractSequenceGraphEdge> getOutgoingEdges()
	{
		return Collections.unmodifiableList(outgoing);
	}

	void addIncoming(AbstractSequenceGraphEdge edge)
	{
		incoming.add(edge);
	}

	void addOutgoing(AbstractSequenceGraphEdge edge)
	{
		outgoing.add(edge);
	}
}
