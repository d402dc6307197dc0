/*
 * Adapts a SequenceGraph to the DoubleSource interface, so graph values over a sequence can be
 * read like an array of doubles. Each value request is passed to the graph together with the
 * symbol iterator, length and alphabet captured when the source is created.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.sources.DoubleSource;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

public final class SequenceGraphTools {

    private SequenceGraphTools() { }

    /**
     * Reads the iterator, length and alphabet from the SymbolSource once, at call time, and uses
     * the general overload.
     */
    public static DoubleSource asDoubleSource(final SymbolSource symbolSource, final SequenceGraph graph) {
        return asDoubleSource(symbolSource.getSymbolIterator(), symbolSource.getLength(), symbolSource.getAlphabet(), graph);
    }

    public static DoubleSource asDoubleSource(
            final BulkByteIterator symbols, final int length, final Alphabet alphabet, final SequenceGraph graph
    ) {
        // Every get and arrayCopy passes the same iterator instance to the graph.
        return new DoubleSource() {

            {
                int counter = SequenceGraphTools.a;
                if (AbstractClcObject.a) {
                    SequenceGraphTools.a = ++counter;
                }
            }

            public int length() {
                return length;
            }

            public double get(int i) {
                return graph.getValue(i, symbols, length, alphabet);
            }

            // Bulk copy goes to fillValues, so the graph fills a run of count positions in one
            // call instead of one getValue call per position.
            public void arrayCopy(int srcPos, double[] dst, int dstPos, int count) {
                int counter = SequenceGraphTools.a;
                graph.fillValues(srcPos, symbols, length, alphabet, dst, dstPos, count);
                if (counter != 0) {
                    AbstractClcObject.a = !AbstractClcObject.a;
                }
            }
        };
    }
    public static int a;
}
