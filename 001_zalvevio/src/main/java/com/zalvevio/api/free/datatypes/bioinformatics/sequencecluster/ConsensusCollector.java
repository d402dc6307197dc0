package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

/**
 * Collects, while a global alignment is computed, the weight of each symbol (and of the gap) that
 * the reads put in each column, and resolves each column to the consensus symbol: the one with the
 * most weight, or the main sequence symbol where no read reaches. Where two symbols tie, the
 * DEFAULT mode takes the least ambiguous symbol that stands for both, VOTE_UNAMBIGUOUS the first.
 * The matches come sorted by start, so the columns before the start of a match are final when it
 * starts; a later read that still reaches them makes them open again.
 */
public final class ConsensusCollector {

    /** The quality scores of a read that has none. */
    public static final byte[] NO_QUALITY_SCORES = new byte[0];

    /** The consensus symbol of a column where the consensus has a gap. */
    public static final byte GAP = -1;

    /**
     * The mode only matters where two symbols tie; VOTE_UNAMBIGUOUS then keeps the first, DEFAULT
     * merges them.
     */
    private final ConflictResolutionMode mode;
    private final boolean useQualityScores;
    private Alphabet alphabet;
    private Sequence mainSequence;
    private GlobalAlignment globalAlignment;
    private int symbolCount;
    private int alignmentLength;
    /** per column, the weight of each symbol, then of the gap */
    private long[] weights;
    private byte[] consensus;
    private int resolvedUpTo;

    public ConsensusCollector(ConflictResolutionMode mode, boolean useQualityScores) {
        this.mode = mode;
        this.useQualityScores = useQualityScores;
    }

    public boolean usesQualityScores() {
        return useQualityScores;
    }

    /**
     * Prepares the columns of the global alignment of the main sequence.
     */
    public void init(Sequence mainSequence, GlobalAlignment globalAlignment) {
        this.mainSequence = mainSequence;
        this.globalAlignment = globalAlignment;
        alphabet = mainSequence.getAlphabet();
        symbolCount = alphabet.sizeFull();
        alignmentLength = globalAlignment.getLength(true);
        // Each column has a row of symbolCount + 1 weights, with the gap last. With 16 symbols,
        // column 3 starts at index 3 * 17 = 51.
        weights = new long[alignmentLength * (symbolCount + 1)];
        consensus = new byte[alignmentLength];
        resolvedUpTo = 0;
    }

    /**
     * A match starts at the column: the columns before it are resolved.
     */
    public void startMatch(int start) {
        // The start is clamped so that a match starting past the last column resolves every column
        // without reading past the arrays.
        resolve(Math.min(start, alignmentLength));
    }

    /**
     * Adds the read symbols of one child alignment: infix[i] is the read position in column
     * start + i, or negative at a gap of the read.
     */
    public void collectChildConsensus(byte[] symbols, int start, int[] infix, int weight, byte[] qualityScores) {
        for (int i = 0; i < infix.length; i++) {
            int column = start + i;
            if (column >= alignmentLength) {
                // past the end of a circular main sequence
                column -= alignmentLength;
            }
            // A column still out of range after one wrap is skipped. Examples are a negative
            // start, or a column more than one alignment length past the end.
            if (column < 0 || column >= alignmentLength) {
                continue;
            }
            final int position = infix[i];
            // A negative read position is a gap of the read, so it counts in the gap slot.
            final int symbol = position < 0 ? symbolCount : symbols[position];
            long w = weight;
            // Quality scores scale the weight only where the read has a score for that position,
            // and scores below 1 count as 1. A read with NO_QUALITY_SCORES keeps its plain weight.
            if (position >= 0 && qualityScores.length > position) {
                w *= Math.max(1, qualityScores[position]);
            }
            weights[column * (symbolCount + 1) + symbol] += w;
            // Moving resolvedUpTo back makes resolve redo this column and every column after it.
            if (column < resolvedUpTo) {
                resolvedUpTo = column;
            }
        }
    }

    /**
     * The consensus symbol of each column, {@link #GAP} where the consensus has a gap.
     */
    public byte[] getConsensus() {
        resolve(alignmentLength);
        return consensus;
    }

    private void resolve(int end) {
        for (int column = resolvedUpTo; column < end; column++) {
            consensus[column] = resolveColumn(column);
        }
        // The maximum stops resolvedUpTo from moving back when end lies before it.
        resolvedUpTo = Math.max(resolvedUpTo, end);
    }

    private byte resolveColumn(int column) {
        final int base = column * (symbolCount + 1);
        int best = -1;
        int tie = -1;
        // Symbols are scanned in index order with the gap last. A greater weight takes the lead
        // and clears the tie. An equal weight records only the first symbol that ties with the
        // lead.
        for (int s = 0; s <= symbolCount; s++) {
            final long w = weights[base + s];
            if (w == 0) {
                continue;
            }
            if (best < 0 || w > weights[base + best]) {
                best = s;
                tie = -1;
            } else if (w == weights[base + best] && tie < 0) {
                tie = s;
            }
        }
        // No read weight in the column, so it falls back to the main sequence symbol, or GAP where
        // the main sequence has a gap there.
        if (best < 0) {
            final int mainPosition = globalAlignment.getMainPosition(true, column);
            return mainPosition < 0 ? GAP : mainSequence.getSymbolIndexAt(mainPosition);
        }
        if (best == symbolCount) {
            return GAP;
        }
        // A tie with the gap leaves tie at symbolCount, so the symbol is kept.
        if (tie >= 0 && tie < symbolCount && mode == ConflictResolutionMode.DEFAULT) {
            return ambiguityOf((byte) best, (byte) tie);
        }
        return (byte) best;
    }

    /** the least ambiguous symbol that stands for both */
    private byte ambiguityOf(byte a, byte b) {
        // The search starts from the most ambiguous symbol. It moves to any s that is gte both a
        // and b and to which the current result is gte.
        byte result = alphabet.getMostAmbiguousSymbolIndex();
        for (int s = 0; s < alphabet.sizeWithAmbiguous(); s++) {
            if (alphabet.gte((byte) s, a) && alphabet.gte((byte) s, b) && alphabet.gte(result, (byte) s)) {
                result = (byte) s;
            }
        }
        return result;
    }
}
