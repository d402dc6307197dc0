package com.zalvevio.framework;

import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

/**
 * Layout arithmetic over nodes stacked from top to bottom, such as the rows of an alignment view.
 */
public final class NodeLayout {

	private NodeLayout() {
	}

	/**
	 * The distances, from {@code start}, of the tops of the nodes that start within [start, end],
	 * in the order of the nodes. A node whose top is less than {@code precision} below the last one kept
	 * is left out, so that the distances are at least {@code precision} apart.
	 *
	 * @param nodes the nodes, ordered by their vertical offset
	 * @param start the top of the range
	 * @param end the bottom of the range
	 * @param precision the least distance between two distances given
	 * @return the distances
	 */
	public static double[] layoutNodes(AbstractDrawingNode[] nodes, double start, double end, double precision) {
		// Sized for the case where every node is kept; trimmed to count before returning.
		double[] distances = new double[nodes.length];
		int count = 0;
		double last = Double.NEGATIVE_INFINITY;
		for (AbstractDrawingNode node : nodes) {
			double top = node.getFullOffsetY();
			// Both ends of the range are inclusive.
			if (top < start || top > end) {
				continue;
			}
			double distance = top - start;
			// Compared with the last distance kept, not the last node seen. Example: precision 2
			// and tops at 0, 1, 3 give 0 and 3, because 1 is only 1 below 0.
			if (count > 0 && distance - last < precision) {
				continue;
			}
			distances[count++] = distance;
			last = distance;
		}
		double[] result = new double[count];
		System.arraycopy(distances, 0, result, 0, count);
		return result;
	}
}
