package com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;
import com.zalvevio.api.clc.algorithms.sequencegraphs.AbstractSequenceGraphEdge;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraph;
import com.zalvevio.api.clc.algorithms.sequencegraphs.SequenceGraphEdgeBlue;

import java.util.Arrays;
import java.util.List;

/**
 * {@link SimpleCalculator} for graph data: the positions are the nodes of the
 * sequence graph, and the provider emits along the blue edges (its positions
 * are edge ids). An emission of a provider of length n follows n blue edges,
 * with red edges allowed between them, and is weighted by the probabilities
 * of the edges. Cycles are not followed here; they count as emissions of
 * length 0 at their node.
 */
public class SimpleGraphCalculator extends SimpleCalculator
{
	/**
	 * Per-node copies of the values set through setProbability*, indexed by node id, so that a
	 * node's sum can read the values of the nodes its emissions connect to.
	 */
	private double[] forwardEntry;
	private double[] backwardExit;
	private double[] viterbiEntry;
	/**
	 * Node where the best emission ending at each node starts, or -1 when no emission there has a
	 * positive probability.
	 */
	private int[] viterbiStart;

	public SimpleGraphCalculator(ProbabilityProvider provider)
	{
		super(provider);
	}

	@Override
	public void setDataObject(SequentialDataObject dataObject)
	{
		super.setDataObject(dataObject);
		// Node ids must lie below the data length.
		int n = dataObject.getLength();
		forwardEntry = new double[n];
		backwardExit = new double[n];
		viterbiEntry = new double[n];
		viterbiStart = new int[n];
	}

	private SequenceGraph getGraph()
	{
		return ((GraphDataObject) dataObject).getGraph();
	}

	@Override
	public double getZeroLengthProbability(int position)
	{
		ProbabilityProvider provider = getProbabilityProvider();
		// A provider of length 0 is treated as always emitting nothing, so its zero-length step
		// costs nothing.
		if (provider.getLength() == 0)
			return 1.0D;
		return provider.getZeroLengthProbability(position);
	}

	// forward

	@Override
	public void initializeForward(int position)
	{
		super.initializeForward(position);
		// Nodes not yet set must count as 0 rather than keep values from an earlier run.
		Arrays.fill(forwardEntry, 0.0D);
	}

	@Override
	public double calculateProbabilityForward(final int node)
	{
		checkCalculateForward(node);
		final double[] sum = new double[1];
		visitEmissions(node, false, new EmissionVisitor() {
			public void visit(int otherNode, int[] edgeIds, double pathProbability)
			{
				// Sums over every emission ending at the node: the start node's value times the
				// edge weights times the emission probability.
				sum[0] += forwardEntry[otherNode] * pathProbability * emit(edgeIds);
			}
		});
		return sum[0];
	}

	@Override
	public void setProbabilityForward(int node, double probability)
	{
		super.setProbabilityForward(node, probability);
		forwardEntry[node] = probability;
	}

	// backward

	@Override
	public void initializeBackward(int position)
	{
		super.initializeBackward(position);
		Arrays.fill(backwardExit, 0.0D);
	}

	@Override
	public double calculateProbabilityBackward(final int node)
	{
		checkCalculateBackward(node);
		final double[] sum = new double[1];
		visitEmissions(node, true, new EmissionVisitor() {
			public void visit(int otherNode, int[] edgeIds, double pathProbability)
			{
				// Uses outgoing emissions, so otherNode is where the emission ends.
				sum[0] += backwardExit[otherNode] * pathProbability * emit(edgeIds);
			}
		});
		return sum[0];
	}

	@Override
	public void setProbabilityBackward(int node, double probability)
	{
		super.setProbabilityBackward(node, probability);
		backwardExit[node] = probability;
	}

	// Viterbi

	@Override
	public void initializeViterbi(int position)
	{
		super.initializeViterbi(position);
		Arrays.fill(viterbiEntry, 0.0D);
		Arrays.fill(viterbiStart, -1);
	}

	@Override
	public double calculateViterbiProbability(final int node)
	{
		checkCalculateViterbi(node);
		final double[] best = new double[1];
		// Reset before the search so that a node without a positive emission reports -1 rather
		// than a stale start.
		viterbiStart[node] = -1;
		visitEmissions(node, false, new EmissionVisitor() {
			public void visit(int otherNode, int[] edgeIds, double pathProbability)
			{
				double p = viterbiEntry[otherNode] * pathProbability * emit(edgeIds);
				// The strict comparison keeps the first of equal paths, and never records a path
				// of probability 0.
				if (p > best[0]) {
					best[0] = p;
					viterbiStart[node] = otherNode;
				}
			}
		});
		return best[0];
	}

	@Override
	public void setProbabilityViterbi(int node, double probability)
	{
		super.setProbabilityViterbi(node, probability);
		viterbiEntry[node] = probability;
	}

	@Override
	public int getBestPath(List pathInformation, int at)
	{
		// With no recorded start, the step is reported at the node itself.
		int start = viterbiStart[at] < 0 ? at : viterbiStart[at];
		pathInformation.add(0, new PathInformation(PathInformation.EVENT_ENTERED, getProbabilityProvider().getModel(), start));
		return start;
	}

	// emissions

	final double emit(int[] edgeIds)
	{
		ProbabilityProvider provider = getProbabilityProvider();
		// A one-edge emission goes through the single-position call.
		return edgeIds.length == 1 ? provider.calculateProbability(edgeIds[0]) : provider.calculateProbability(edgeIds);
	}

	interface EmissionVisitor
	{
		/**
		 * @param otherNode the node at the other end of the emission
		 * @param edgeIds the blue edges of the emission, in graph order
		 * @param pathProbability the product of the probabilities of all its edges
		 */
		void visit(int otherNode, int[] edgeIds, double pathProbability);
	}

	/**
	 * Visits the emissions that end at the node (or, when outgoing, start at
	 * it).
	 */
	private void visitEmissions(int node, boolean outgoing, EmissionVisitor visitor)
	{
		int length = getProbabilityProvider().getLength();
		// A length of 0 or less visits nothing, so the forward, backward and Viterbi sums for such
		// a provider are 0.
		if (length <= 0)
			return;
		visitEmissions(node, outgoing, new int[length], 0, 1.0D, visitor);
	}

	private void visitEmissions(int node, boolean outgoing, int[] edgeIds, int taken, double probability,
			EmissionVisitor visitor)
	{
		SequenceGraph graph = getGraph();
		List<AbstractSequenceGraphEdge> edges = outgoing ? graph.getNode(node).getOutgoingEdges()
				: graph.getNode(node).getIncomingEdges();
		for (AbstractSequenceGraphEdge edge : edges) {
			if (edge.isCycle())
				continue;
			int next = outgoing ? edge.getTarget() : edge.getSource();
			// Red edges multiply in as well, so the weight is the product of every edge followed.
			double p = probability * edge.getProbability();
			if (edge instanceof SequenceGraphEdgeBlue) {
				// Incoming walks run against graph order, so they fill from the back. With length
				// 3, the first blue edge met goes to slot 2.
				int slot = outgoing ? taken : edgeIds.length - 1 - taken;
				edgeIds[slot] = edge.getId();
				// The array is shared across the recursion and later branches overwrite its slots,
				// so the visitor gets a copy.
				if (taken + 1 == edgeIds.length)
					visitor.visit(next, edgeIds.clone(), p);
				else
					visitEmissions(next, outgoing, edgeIds, taken + 1, p, visitor);
			}
			else if (taken > 0) {
				// red edges only between the emitted residues
				visitEmissions(next, outgoing, edgeIds, taken, p, visitor);
			}
		}
	}
}
