package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Graphs representing values for each position in a sequence belongs in this interface.
 */
public interface SequenceGraph {

    String getGraphName();

    String getValueFormat();

    Double getMinIfFixed();

    Double getMaxIfFixed();

    double getValue(int i, BulkByteIterator iterator, int length, Alphabet alphabet);

    void fillValues(int i, BulkByteIterator iterator, int length, Alphabet alphabet, double[] dst, int off, int len);
}
