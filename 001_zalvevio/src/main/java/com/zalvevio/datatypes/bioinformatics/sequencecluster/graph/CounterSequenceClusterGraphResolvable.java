/*
 * Lets persistence rebuild a CounterSequenceClusterGraph. It supplies an empty graph from the
 * no-argument constructor and names CounterSequenceClusterGraphValue as its value class, which the
 * graph's restoreState then reads.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.CounterSequenceClusterGraphValue;
import com.zalvevio.data.persistence.Resolvable;

final class CounterSequenceClusterGraphResolvable implements Resolvable {
	@Override
	public Replaceable getReplaceable() {
		return new CounterSequenceClusterGraph();
	}
	@Override
	public Class<?> getValueObjectClass() {
		return CounterSequenceClusterGraphValue.class;
	}
}
