/*
 * Factory contract for building a SequenceGraph from a window size.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

public interface SequenceGraphFactory {

    public SequenceGraph createGcContentsGraph(int windowSize);
}
