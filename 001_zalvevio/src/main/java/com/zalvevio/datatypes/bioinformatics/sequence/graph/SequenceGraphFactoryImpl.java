/*
 * Makes GC-content graphs for a given window size and supplies the single resolvable that rebuilds
 * such graphs from stored values.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraphFactory;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;
import java.util.Collections;

/**
 * Creates the graphs computed from the symbols of sequences.
 */
public class SequenceGraphFactoryImpl implements SequenceGraphFactory {

	public SequenceGraph createGcContentsGraph(int windowSize) {
		return new GcContentsSequenceGraph(windowSize);
	}

	public static Collection<Resolvable> getResolvables() {
		// Only one resolvable, since GC content is the only graph this factory creates.
		return Collections.<Resolvable>singletonList(new GcContentsSequenceGraphResolvable());
	}
}
