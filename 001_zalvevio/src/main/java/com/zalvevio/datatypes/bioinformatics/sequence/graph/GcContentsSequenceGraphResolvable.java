/*
 * Pairs GcContentsSequenceGraphValue with GcContentsSequenceGraph for the persistence layer; every
 * getReplaceable call returns a new, empty graph instance rather than a shared one.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;
import com.zalvevio.data.persistence.Resolvable;

final class GcContentsSequenceGraphResolvable implements Resolvable {

	@Override
	public Replaceable getReplaceable() {
		return new GcContentsSequenceGraph();
	}

	@Override
	public Class<?> getValueObjectClass() {
		return GcContentsSequenceGraphValue.class;
	}
}
