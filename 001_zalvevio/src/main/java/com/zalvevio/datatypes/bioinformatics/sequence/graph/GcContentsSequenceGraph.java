package com.zalvevio.datatypes.bioinformatics.sequence.graph;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.graph.SequenceGraph;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.graph.GcContentsSequenceGraphValue;

import java.io.ObjectStreamException;

/**
 * The GC content of a nucleotide sequence: at each position, the fraction of G and C (and S)
 * among the known residues (A, C, G, T, U, S, W) of the window of the given size centred on the
 * position, clipped at the ends of the sequence. A window without known residues gives 0.
 */
final class GcContentsSequenceGraph implements SequenceGraph, Replaceable {

	private static final String NAME = "";
	private static final String VALUE_FORMAT = "0.00";

	private int windowSize;

	GcContentsSequenceGraph(int windowSize) {
		this.windowSize = windowSize;
	}

	GcContentsSequenceGraph() { // used by the resolvable
	}

	public String getGraphName() {
		return NAME;
	}

	public String getValueFormat() {
		return VALUE_FORMAT;
	}

	public Double getMinIfFixed() {
		return 0.0;
	}

	public Double getMaxIfFixed() {
		return 1.0;
	}

	public double getValue(int i, BulkByteIterator iterator, int length, Alphabet alphabet) {
		// One value is computed as a run of length 1.
		double[] value = new double[1];
		fillValues(i, iterator, length, alphabet, value, 0, 1);
		return value[0];
	}

	public void fillValues(int i, BulkByteIterator iterator, int length, Alphabet alphabet, double[] dst, int off, int len) {
		if (len <= 0) {
			return;
		}
		// The window of position p covers p - half (inclusive) to p - half + windowSize
		// (exclusive). For size 5 and p = 10 that is 8 to 13; for size 4 it is 8 to 12, one more
		// before p than after it.
		int half = windowSize / 2;
		// the symbols that the windows of positions i to i + len - 1 cover
		int first = Math.max(0, i - half);
		// The end of the last window, clipped at the length of the sequence.
		int last = Math.min(length, i + len - 1 - half + windowSize);
		// Kept at zero or more when the windows lie wholly past the end.
		byte[] symbols = new byte[Math.max(0, last - first)];
		iterator.moveTo(first);
		iterator.fill(symbols, 0, symbols.length);

		// kind of each symbol: 1 = G or C, 0 = A or T, -1 = not known
		byte g = alphabet.getSymbolIndex('G'), c = alphabet.getSymbolIndex('C'), s = alphabet.getSymbolIndex('S');
		byte a = alphabet.getSymbolIndex('A'), t = alphabet.getSymbolIndex('T'), u = alphabet.getSymbolIndex('U'), w = alphabet.getSymbolIndex('W');
		// Prefix sums: element k holds the count over symbols 0 to k - 1, so a window from f to t
		// has sums[t] - sums[f]. For the symbols G A N C, gcSums is 0 1 1 1 2 and knownSums is 0 1
		// 2 2 3.
		int[] gcSums = new int[symbols.length + 1];
		int[] knownSums = new int[symbols.length + 1];
		for (int k = 0; k < symbols.length; k++) {
			byte b = symbols[k];
			boolean gc = b == g || b == c || b == s;
			boolean at = b == a || b == t || b == u || b == w;
			gcSums[k + 1] = gcSums[k] + (gc ? 1 : 0);
			knownSums[k + 1] = knownSums[k] + (gc || at ? 1 : 0);
		}
		for (int k = 0; k < len; k++) {
			int position = i + k;
			// The window bounds, relative to first so that they index the sums.
			int from = Math.max(0, position - half) - first;
			int to = Math.min(length, position - half + windowSize) - first;
			int known = knownSums[to] - knownSums[from];
			// A window with no known residue gives 0 instead of dividing by zero.
			dst[off + k] = known == 0 ? 0.0 : (double) (gcSums[to] - gcSums[from]) / known;
		}
	}

	public void restoreState(Object state) throws ObjectStreamException {
		windowSize = ((GcContentsSequenceGraphValue) state).windowSize;
	}

	public Object writeReplace() throws ObjectStreamException {
		GcContentsSequenceGraphValue value = new GcContentsSequenceGraphValue();
		value.windowSize = windowSize;
		return value;
	}
}
