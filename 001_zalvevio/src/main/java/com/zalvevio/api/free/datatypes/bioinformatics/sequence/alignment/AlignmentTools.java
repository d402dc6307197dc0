package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.base.math.misc.SingleBool;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Edits of alignments, and the consensus of their columns. A symbol of a sequence that stands for several
 * residues counts as an equal share of each; a sequence with a gap in the column counts as a gap.
 */
public final class AlignmentTools {

    private AlignmentTools() {
    }

    /** The counts of the residues (indices below the alphabet size) and of gaps (the last entry). */
    private static double[] countColumn(MultiIndexer indexer, int column) {
        Alphabet alphabet = indexer.getAlphabet();
        // One entry per residue plus a last entry for gaps; with 4 residues, counts[4] holds the
        // gaps.
        double[] counts = new double[alphabet.size() + 1];
        for (Iterator<AlignmentColumnEntry> it = indexer.getAlignmentColumn(column); it.hasNext();) {
            AlignmentColumnEntry entry = it.next();
            BasicSequence sequence = indexer.getBasicSequence(entry.getSequenceLocator());
            for (int i = 0; i < entry.getSequencePositionCount(); i++) {
                int position = entry.getSequencePosition(i);
                // A position outside the sequence, before its start or past its end, counts as a
                // gap.
                if (position < 0 || position >= sequence.getLength()) {
                    counts[alphabet.size()]++;
                    continue;
                }
                // An ambiguous symbol spreads one count over its residues, so a symbol for two
                // residues adds 0.5 to each.
                double[] share = AlphabetTools.getDistribution(alphabet, sequence.getResidueIndexAt(position));
                boolean any = false;
                for (int r = 0; r < share.length; r++) {
                    counts[r] += share[r];
                    any |= share[r] > 0;
                }
                // A symbol with no share in any residue, such as the gap symbol, counts as a gap.
                if (!any) {
                    counts[alphabet.size()]++;
                }
            }
        }
        return counts;
    }

    /** The least ambiguous symbol that stands for all residues in {@code residues}; -1 if there are none. */
    private static byte symbolFor(Alphabet alphabet, boolean[] residues) {
        // Stays -1 if no symbol of the alphabet covers all the residues.
        byte best = -1;
        int bestSize = Integer.MAX_VALUE;
        for (byte s = 0; s < alphabet.sizeWithAmbiguous(); s++) {
            boolean covers = true;
            int size = 0;
            for (byte r = 0; r < alphabet.size(); r++) {
                // True if symbol s stands for residue r.
                boolean stands = alphabet.gte(s, r);
                size += stands ? 1 : 0;
                covers &= !residues[r] || stands;
            }
            // size > 0 leaves out symbols that stand for no residue, such as the gap. With the
            // strict <, the first symbol of the smallest size wins a tie.
            if (covers && size < bestSize && size > 0) {
                best = s;
                bestSize = size;
            }
        }
        return best;
    }

    private static byte gap(Alphabet alphabet) {
        // -1 if the alphabet has no symbol written '-'.
        return alphabet.getSymbolIndex('-');
    }

    /**
     * The symbol that stands for all residues in column {@code column}; the gap if the column has
     * only gaps, -1 if it has no sequences.
     */
    public static byte getConsensusSymbolIndex(MultiIndexer indexer, int column) {
        // At 100 percent every counted residue must be covered, and the gap wins only when the
        // column has gaps alone.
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
        // Limits above 100 are capped. With 10 sequences and a limit of 75, needed is 7.5.
        double needed = all * Math.min(limit, 100f) / 100.0;
        // Gaps win only if they reach the limit on their own and are at least as many as all
        // residues together.
        if (!ignoreGaps && counts[residues] >= needed && counts[residues] >= total) {
            return gap(alphabet);
        }
        boolean[] chosen = new boolean[residues];
        double sum = 0;
        // The 1e-9 tolerance keeps sums of fractional shares from falling just short of needed.
        // With needed 7.5, A at 5 and C at 2.5, both A and C are chosen.
        while (sum < needed - 1e-9) {
            int best = -1;
            for (int r = 0; r < residues; r++) {
                // Residues are taken by falling count; on equal counts the lower residue index
                // goes first.
                if (!chosen[r] && counts[r] > 0 && (best < 0 || counts[r] > counts[best])) {
                    best = r;
                }
            }
            // No counted residue is left, so gaps make up the rest.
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
        // Gaps must be strictly more frequent; if gaps equal the top residue, the residue wins.
        if (!ignoreGaps && counts[residues] > max) {
            return gap(alphabet);
        }
        boolean[] tied = new boolean[residues];
        for (int r = 0; r < residues; r++) {
            // Counts can be fractional, so equality uses a tolerance. With A at 1.5 and C at 1.5,
            // both are tied and the symbol for A and C is returned.
            tied[r] = Math.abs(counts[r] - max) < 1e-9;
        }
        return symbolFor(alphabet, tied);
    }

    /**
     * Removes the selected columns from the selected sequences of the alignment, with the residues
     * in them, and clears the selection.
     */
    public static void removeSelection(Alignment alignment) {
        AlignmentSelection selection = alignment.getSelection();
        Region region = selection.getRegion();
        if (region == null) {
            return;
        }
        // A sequence selected in any interval is removed from in every interval.
        boolean[] rows = new boolean[alignment.getSequenceCount()];
        boolean any = false;
        for (int i = 0; i < rows.length; i++) {
            rows[i] = selection.isSequenceSelected(i);
            any |= rows[i];
        }
        // With no sequence selected nothing is removed, but the selection is still cleared.
        if (any) {
            removeColumns(alignment, region, rows);
        }
        selection.clear();
    }

    /**
     * Removes the columns of the region from all sequences of the alignment, with the residues in them.
     */
    public static void removeColumns(Alignment alignment, Region region) {
        // Null rows means the columns go from all sequences.
        removeColumns(alignment, region, null);
    }

    /** The intervals from right to left, so that the columns left of each stay where they are. */
    private static void removeColumns(Alignment alignment, Region region, boolean[] rows) {
        // Removing right to left leaves the columns of earlier intervals at their positions.
        // Merging overlaps keeps a column from being removed twice.
        Region ordered = RegionTools.getOrderedRegionWithoutOverlaps(region);
        for (int i = ordered.numIntervals() - 1; i >= 0; i--) {
            Interval interval = ordered.getIntervalAt(i);
            int start = Math.max(0, interval.getFirstPos().getMin());
            // columns past the end were gaps in all rows and have been dropped already
            int end = Math.min(alignment.getLength(), interval.getLastPos().getMax());
            if (start >= end) {
                continue;
            }
            if (rows == null) {
                alignment.removeColumns(start, end);
            } else {
                alignment.removeColumns(start, end, rows);
            }
        }
    }

    /**
     * Puts {@code symbols} (a gap where an entry is -1 or the gap symbol) in place of the columns
     * {@code firstPos} (inclusive) to {@code lastPos} (exclusive) of sequence {@code sequenceIndex}.
     * Fewer symbols than columns leave gaps at the end of the range; more symbols insert gap
     * columns in all sequences after the range. {@code removedAnyInSelection} is set when the
     * residues of the sequence change, {@code removedAny} when the alignment changes at all.
     *
     * @return the residues of the sequence that now stand in the range, in sequence positions
     */
    public static Region replaceSymbols(Alignment alignment, int sequenceIndex, byte[] symbols, int firstPos, int lastPos,
            SingleBool removedAnyInSelection, SingleBool removedAny) {
        Sequence sequence = alignment.getSequence(sequenceIndex);
        // The gap of the sequence's own alphabet; -1 if it has none.
        byte gapSymbol = gap(sequence.getAlphabet());
        int width = lastPos - firstPos;
        // Extra symbols open gap columns after lastPos in all sequences. With 3 columns and 5
        // symbols, 2 gap columns are inserted and width becomes 5.
        if (symbols.length > width) {
            alignment.insertGapColumns(lastPos, symbols.length - width);
            // Inserting columns counts as a change even if the residues end up the same.
            removedAny.b = true;
            width = symbols.length;
        }
        // Read after any insertion, so the mask covers the new columns.
        boolean[] isResidue = new boolean[alignment.getLength()];
        MovableBooleanIterator it = alignment.getIsResidueIterator(sequenceIndex);
        for (int c = 0; c < isResidue.length && it.hasNext(); c++) {
            isResidue[c] = it.next();
        }
        int start = 0;
        int oldCount = 0;
        // start is the sequence position of the range, and oldCount the residues in it. For a row
        // A-CG- with firstPos 2 and width 3, start is 1 and oldCount is 2.
        for (int c = 0; c < firstPos + width; c++) {
            if (isResidue[c]) {
                if (c < firstPos) {
                    start++;
                } else {
                    oldCount++;
                }
            }
        }
        // Entries past the last symbol stay false, so fewer symbols than columns leave gaps at the
        // end.
        boolean[] newPattern = new boolean[width];
        byte[] residues = new byte[symbols.length];
        int newCount = 0;
        for (int k = 0; k < symbols.length; k++) {
            // Any negative entry, as well as the gap symbol, makes a gap.
            if (symbols[k] >= 0 && symbols[k] != gapSymbol) {
                newPattern[k] = true;
                residues[newCount++] = symbols[k];
            }
        }
        residues = Arrays.copyOf(residues, newCount);
        boolean samePattern = Arrays.equals(newPattern, Arrays.copyOfRange(isResidue, firstPos, firstPos + width));
        // Compares the stored symbol indices without resolving synonyms.
        boolean sameResidues = Arrays.equals(residues, sequence.getSymbols(start, start + oldCount));
        // The result is in sequence positions, not columns.
        Region result = new Region(start, start + newCount);
        // Only the gaps move, so removedAnyInSelection stays as it was.
        if (sameResidues) {
            if (!samePattern) {
                alignment.changeAlignment(sequenceIndex, firstPos, newPattern);
                removedAny.b = true;
            }
            return result;
        }
        removedAnyInSelection.b = true;
        removedAny.b = true;
        // With the same number of residues the row can be edited in place.
        if (newCount == oldCount) {
            sequence.replaceSymbols(residues, start, start + oldCount);
            if (!samePattern) {
                alignment.changeAlignment(sequenceIndex, firstPos, newPattern);
            }
            return result;
        }
        // the row gets a different number of residues: change the sequence (in the alignment, so that
        // its edit joins the alignment's undo block), take it out and put it back in its place with its new gaps
        boolean[] gap = new boolean[isResidue.length];
        for (int c = 0; c < gap.length; c++) {
            // Inside the range the gaps come from the new symbols; outside it they stay as in the
            // old row.
            gap[c] = c >= firstPos && c < firstPos + width ? !newPattern[c - firstPos] : !isResidue[c];
        }
        sequence.replaceSymbols(residues, start, start + oldCount);
        // addSequence appends the row at the end, so the order is put back below.
        alignment.removeSequence(sequenceIndex);
        alignment.addSequence(sequence, gap);
        int last = alignment.getSequenceCount() - 1;
        if (sequenceIndex != last) {
            // ids gives, for each current position, the earlier index of the sequence there. With
            // 4 sequences and sequenceIndex 1 it is [0, 2, 3, 1].
            int[] ids = new int[last + 1];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = i < sequenceIndex ? i : i + 1;
            }
            ids[last] = sequenceIndex;
            alignment.rearrangeSequences(PermutationTools.getRearrangement(ids));
        }
        return result;
    }

}
