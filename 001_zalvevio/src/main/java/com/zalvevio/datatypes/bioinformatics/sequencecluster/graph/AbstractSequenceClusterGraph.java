package com.zalvevio.datatypes.bioinformatics.sequencecluster.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.graph.SequenceClusterGraph;
import com.zalvevio.data.bioinformatics.sequencecluster.graph.AbstractSequenceClusterGraphValue;

/**
 * Common base for {@link SequenceClusterGraph} implementations.
 */
public abstract class AbstractSequenceClusterGraph implements SequenceClusterGraph {

	/**
	 * Hook for copying base state from a value object. This class holds no state, so nothing is copied.
	 */
	protected final void copyFromValue(final AbstractSequenceClusterGraphValue value) {

	}

	/**
	 * Hook for copying base state to a value object. This class holds no state, so nothing is copied.
	 */
	protected final void copyToValue(final AbstractSequenceClusterGraphValue value) {
	}
}
