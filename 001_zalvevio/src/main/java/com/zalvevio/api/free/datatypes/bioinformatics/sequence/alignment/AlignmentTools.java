package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;

import java.util.Iterator;

/**
 * The consensus of the columns of alignments. A symbol of a sequence that stands for several
 * residues counts as an equal share of each; a sequence with a gap in the column counts as a gap.
 */
public final class AlignmentTools {

    private AlignmentTools() {
    }

    /** The counts of the residues (indices below the alphabet size) and of gaps (the last entry). */
    private static double[] countColumn(MultiIndexer indexer, int column) {
        Alphabet alphabet = indexer.getAlphabet();
        double[] counts = new double[alphabet.size() + 1];
        for (Iterator<AlignmentColumnEntry> it = indexer.getAlignmentColumn(column); it.hasNext();) {
            AlignmentColumnEntry entry = it.next();
            BasicSequence sequence = indexer.getBasicSequence(entry.getSequenceLocator());
            for (int i = 0; i < entry.getSequencePositionCount(); i++) {
                int position = entry.getSequencePosition(i);
                if (position < 0 || position >= sequence.getLength()) {
                    counts[alphabet.size()]++;
                    continue;
                }
                double[] share = AlphabetTools.getDistribution(alphabet, sequence.getResidueIndexAt(position));
                boolean any = false;
                for (int r = 0; r < share.length; r++) {
                    counts[r] += share[r];
                    any |= share[r] > 0;
                }
                if (!any) {
                    counts[alphabet.size()]++;
                }
            }
        }
        return counts;
    }

    /** The least ambiguous symbol that stands for all residues in {@code residues}; -1 if there are none. */
    private static byte symbolFor(Alphabet alphabet, boolean[] residues) {
        byte best = -1;
        int bestSize = Integer.MAX_VALUE;
        for (byte s = 0; s < alphabet.sizeWithAmbiguous(); s++) {
            boolean covers = true;
            int size = 0;
            for (byte r = 0; r < alphabet.size(); r++) {
                boolean stands = alphabet.gte(s, r);
                size += stands ? 1 : 0;
                covers &= !residues[r] || stands;
            }
            if (covers && size < bestSize && size > 0) {
                best = s;
                bestSize = size;
            }
        }
        return best;
    }

    private static byte gap(Alphabet alphabet) {
        return alphabet.getSymbolIndex('-');
    }

    /**
     * The symbol that stands for all residues in column {@code column}; the gap if the column has
     * only gaps, -1 if it has no sequences.
     */
    public static byte getConsensusSymbolIndex(MultiIndexer indexer, int column) {
        return getConsensusSymbolIndexNoAmbiguousLimit(indexer, column, 100f);
    }

    /**
     * The least ambiguous symbol for the most frequent residues of the column that together make
     * up at least {@code limit} percent of its sequences, gaps included; the gap if gaps alone do.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimit(MultiIndexer indexer, int column, float limit) {
        return limitConsensus(indexer, column, limit, false);
    }

    /**
     * As {@link #getConsensusSymbolIndexNoAmbiguousLimit}, with the gaps left out of the count.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousLimitIgnoreGaps(MultiIndexer indexer, int column, float limit) {
        return limitConsensus(indexer, column, limit, true);
    }

    private static byte limitConsensus(MultiIndexer indexer, int column, float limit, boolean ignoreGaps) {
        Alphabet alphabet = indexer.getAlphabet();
        double[] counts = countColumn(indexer, column);
        int residues = alphabet.size();
        double total = 0;
        for (int r = 0; r < residues; r++) {
            total += counts[r];
        }
        double all = ignoreGaps ? total : total + counts[residues];
        if (all == 0) {
            return counts[residues] > 0 ? gap(alphabet) : (byte) -1;
        }
        double needed = all * Math.min(limit, 100f) / 100.0;
        if (!ignoreGaps && counts[residues] >= needed && counts[residues] >= total) {
            return gap(alphabet);
        }
        boolean[] chosen = new boolean[residues];
        double sum = 0;
        while (sum < needed - 1e-9) {
            int best = -1;
            for (int r = 0; r < residues; r++) {
                if (!chosen[r] && counts[r] > 0 && (best < 0 || counts[r] > counts[best])) {
                    best = r;
                }
            }
            if (best < 0) {
                break;
            }
            chosen[best] = true;
            sum += counts[best];
        }
        return symbolFor(alphabet, chosen);
    }

    /**
     * The most frequent residue of the column (the least ambiguous symbol for the residues that tie),
     * or the gap if gaps are more frequent than any residue.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRule(MultiIndexer indexer, int column) {
        return majorityConsensus(indexer, column, false);
    }

    /**
     * As {@link #getConsensusSymbolIndexNoAmbiguousMajorityRule}, with the gaps left out.
     */
    public static byte getConsensusSymbolIndexNoAmbiguousMajorityRuleIgnoreGaps(MultiIndexer indexer, int column) {
        return majorityConsensus(indexer, column, true);
    }

    private static byte majorityConsensus(MultiIndexer indexer, int column, boolean ignoreGaps) {
        Alphabet alphabet = indexer.getAlphabet();
        double[] counts = countColumn(indexer, column);
        int residues = alphabet.size();
        double max = 0;
        for (int r = 0; r < residues; r++) {
            max = Math.max(max, counts[r]);
        }
        if (max == 0) {
            return counts[residues] > 0 ? gap(alphabet) : (byte) -1;
        }
        if (!ignoreGaps && counts[residues] > max) {
            return gap(alphabet);
        }
        boolean[] tied = new boolean[residues];
        for (int r = 0; r < residues; r++) {
            tied[r] = Math.abs(counts[r] - max) < 1e-9;
        }
        return symbolFor(alphabet, tied);
    }

}
