package com.zalvevio.api.clc.algorithms.sequencegraphs;

/**
 * An edge that emits nothing (it skips the residues between its nodes).
 */
public class SequenceGraphEdgeRed extends AbstractSequenceGraphEdge
{
	/**
	 * Package-private: created through SequenceGraph.addRedEdge only.
	 */
	SequenceGraphEdgeRed(int id, int source, int target, double probability)
	{
		super(id, source, target, probability);
	}
}
