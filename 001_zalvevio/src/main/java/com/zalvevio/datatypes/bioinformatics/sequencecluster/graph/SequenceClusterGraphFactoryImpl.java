/*
 * Creates counter graphs for callers of the factory interface. It also lists the resolvables that
 * this package gives to persistence.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraphFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.List;

/**
 * Implementation of {@link SequenceClusterGraphFactory}.
 */
public class SequenceClusterGraphFactoryImpl implements SequenceClusterGraphFactory {


	@Override
	public SequenceClusterGraph createCounterGraph(final Counter counter) {
		return new CounterSequenceClusterGraph(counter);
	}

	/**
	 * The list holds a single resolvable. It matches the CounterSequenceClusterGraphValue that
	 * CounterSequenceClusterGraph.writeReplace produces.
	 */
	public static List<Resolvable> createResolvables() {
		return CreateList.with(
				(Resolvable) new CounterSequenceClusterGraphResolvable()
		).done();
	}
}
