package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.primitive.ints.IntegerCollections;
import com.zalvevio.api.base.util.primitive.ints.IntegerList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Tools over the matches of a sequence cluster.
 */
public final class SequenceClusterTools {

    private SequenceClusterTools() {
    }

    /**
     * Orders matches by where they start on the main sequence, then by where they end.
     */
    public static final Comparator<ScatteredLocalAlignment> ALIGNMENT_START_COMPARATOR = new Comparator<ScatteredLocalAlignment>() {
        public int compare(ScatteredLocalAlignment a, ScatteredLocalAlignment b) {
            final int start = MatchStartAndEndTools.compareMatchStart(a, b);
            return start != 0 ? start : MatchStartAndEndTools.compareMatchEnd(a, b);
        }
    };

    /**
     * The children of the match, in order.
     */
    public static BasicLocalAlignment[] getChildLocalAlignments(CompoundLocalAlignment match) {
        // This is a snapshot array of the children as they are now. It is taken before a realign
        // replaces them.
        final BasicLocalAlignment[] result = new BasicLocalAlignment[match.getChildLocalAlignmentCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = match.getChildLocalAlignment(i);
        }
        return result;
    }

    /**
     * The range widened to hold start..end; a null range becomes start..end.
     */
    public static DoubleInt extendRange(DoubleInt range, int start, int end) {
        // A null range stands for "nothing yet". For example, extendRange(3..10, 5, 12) gives
        // 3..12.
        if (range == null) {
            return new DoubleInt(start, end);
        }
        return new DoubleInt(Math.min(range.n1, start), Math.max(range.n2, end));
    }

    /**
     * One text row per match over the columns of the global alignment: the read symbol, '-' where
     * the read has a gap within its extent, and a space outside it.
     */
    public static String[] getStrings(MatchList matchList, boolean includeEnds) {
        final GlobalAlignment alignment = matchList.getGlobalAlignment();
        final int length = alignment.getLength(includeEnds);
        final String[] result = new String[matchList.getMatchCount()];
        for (int m = 0; m < result.length; m++) {
            final char[] row = new char[length];
            java.util.Arrays.fill(row, ' ');
            final BasicSequence read = matchList.getMatch(m).getBasicSequence();
            for (int c = 0, n = alignment.getMatchChildCount(m); c < n; c++) {
                // Child columns outside 0..length are clipped, and columns that no child covers
                // stay spaces.
                final int from = Math.max(0, alignment.getMatchStart(includeEnds, m, c));
                final int to = Math.min(length, alignment.getMatchEnd(includeEnds, m, c));
                for (int column = from; column < to; column++) {
                    final int position = alignment.getMatchPosition(includeEnds, m, c, column);
                    row[column] = position < 0 ? '-' : read.getAlphabet().getSymbol(read.getResidueIndexAt(position)).getCharName();
                }
            }
            result[m] = new String(row);
        }
        return result;
    }

    /**
     * Whether the read has residues before the first one the indexer shows, cut off by the edge of
     * what the indexer covers.
     */
    public static boolean sequenceClippedAtLeftEdgeOfIndexer(SingleIndexer indexer) {
        if (indexer.getSequenceChildCount() == 0) {
            return false;
        }
        final int position = indexer.getSequencePosition(0, indexer.getSequenceStart(0));
        // Residues were cut off on the left only where the first shown column holds a read
        // position after 0.
        return position > 0;
    }

    /**
     * Whether the read has residues after the last one the indexer shows, cut off by the edge of
     * what the indexer covers.
     */
    public static boolean sequenceClippedAtRightEdgeOfIndexer(SingleIndexer indexer) {
        final int last = indexer.getSequenceChildCount() - 1;
        if (last < 0) {
            return false;
        }
        final int position = indexer.getSequencePosition(last, indexer.getSequenceEnd(last) - 1);
        // A negative position, such as a gap at the last shown column, counts as not clipped.
        return position >= 0 && position < indexer.getBasicSequence().getLength() - 1;
    }

    /**
     * Moves the match along the main sequence after an edit of it: each column keeps its read
     * residue, main residues move by the map, deleted ones leave read-only columns, and main
     * residues inserted between two kept ones become gaps in the read. Returns the main range the
     * match covers after the move, or null where it did not change.
     */
    public static DoubleInt updateMatch(SequenceCluster cluster, RefMap refMap, SequenceCluster.MatchAccess access) {
        final ScatteredLocalAlignment match = access.getMatch();
        final int count = match.getChildLocalAlignmentCount();
        final BasicLocalAlignment[] children = new BasicLocalAlignment[count];
        boolean changed = false;
        int start = Integer.MAX_VALUE;
        int end = Integer.MIN_VALUE;
        for (int c = 0; c < count; c++) {
            final BasicLocalAlignment child = match.getChildLocalAlignment(c);
            final int length = child.getMatchLength();
            final boolean[] mainResidues = child.getMainResidues(0, length);
            final boolean[] matchResidues = child.getMatchResidues(0, length);
            // This starts at 2 * length + 1 and doubles as needed, because inserted main residues
            // can make the child wider than it was.
            final boolean[] newMain = new boolean[2 * length + 1];
            final boolean[] newMatch = new boolean[newMain.length];
            boolean[] mainColumns = newMain;
            boolean[] matchColumns = newMatch;
            int columns = 0;
            int oldMain = child.getMainStartPosition();
            int lastNew = -1;
            int firstNew = -1;
            for (int i = 0; i < length; i++) {
                int mapped = -1;
                if (mainResidues[i]) {
                    mapped = refMap.get(oldMain++);
                    // Inserted main residues are only filled in between two kept ones. Insertions
                    // before the first or after the last kept main residue stay outside the child.
                    if (mapped >= 0 && lastNew >= 0) {
                        // main residues inserted between two kept ones face gaps in the read
                        for (int q = lastNew + 1; q < mapped; q++) {
                            if (columns == mainColumns.length) {
                                mainColumns = Arrays.copyOf(mainColumns, 2 * columns);
                                matchColumns = Arrays.copyOf(matchColumns, 2 * columns);
                            }
                            mainColumns[columns] = true;
                            matchColumns[columns++] = false;
                        }
                    }
                }
                // A column whose main residue was deleted and whose read has a gap is dropped. A
                // read residue keeps its column, now facing a gap.
                if (mapped < 0 && !matchResidues[i]) {
                    continue;
                }
                if (columns == mainColumns.length) {
                    mainColumns = Arrays.copyOf(mainColumns, 2 * columns);
                    matchColumns = Arrays.copyOf(matchColumns, 2 * columns);
                }
                // Example: with the map {0, 1, 3}, main columns T,T,T over read T,T,T become
                // T,T,T,T over T,T,F,T. The column for new position 2 is a gap in the read.
                mainColumns[columns] = mapped >= 0;
                matchColumns[columns++] = matchResidues[i];
                if (mapped >= 0) {
                    if (firstNew < 0) {
                        firstNew = mapped;
                    }
                    lastNew = mapped;
                }
            }
            // Where no main residue of the child survived, the child starts at the next kept
            // position after its old start, or at the new length.
            final int mainStart = firstNew >= 0 ? firstNew : refMap.getNext(child.getMainStartPosition());
            final BasicLocalAlignment moved = FactoryManager.getInstance().getSequenceClusterFactory().createBasicLocalAlignment(
                    mainStart, Arrays.copyOf(mainColumns, columns), child.getMatchStartPosition(), Arrays.copyOf(matchColumns, columns));
            // Column arrays of different lengths compare unequal, so an insertion or deletion
            // always counts as a change.
            changed |= moved.getMainStartPosition() != child.getMainStartPosition() || moved.getMainEndPosition() != child.getMainEndPosition()
                    || !Arrays.equals(moved.getMainResidues(0, columns), mainResidues) || !Arrays.equals(moved.getMatchResidues(0, columns), matchResidues);
            children[c] = moved;
            start = Math.min(start, moved.getMainStartPosition());
            end = Math.max(end, moved.getMainEndPosition());
        }
        // An unchanged match is not realigned, and null tells the caller not to widen its range.
        if (!changed) {
            return null;
        }
        access.realign(children, match.getChildLocalAlignmentSeparators());
        return new DoubleInt(start, end);
    }

    /**
     * Writes the symbols into the read of the match over the alignment columns start..end-1: a gap
     * symbol leaves the read without a residue at its column, any other puts that residue there. The
     * read sequence is edited, the child re-aligned to the new residues, the later children and
     * separators moved by the change in read length, and the callback told of the edit. The child
     * index -1 edits each child the columns meet.
     */
    public static void replaceMatchSymbols(SequenceCluster cluster, SequenceCluster.MatchAccess access, int childIndex, int start, int end,
            byte[] symbols, MultiIndexer indexer, ModificationCallback callback) {
        // An index of -2 stands for the consensus. Any other index is looked up as a match index.
        final SequenceLocator locator = access.getIndex() == -2 ? ClusterSpecialLocator.CONSENSUS : IndexSequenceLocator.valueOf(access.getIndex());
        final int count = access.getMatch().getChildLocalAlignmentCount();
        // the read residues of the unaligned ends stay unaligned: work in aligned coordinates
        final MultiIndexer aligned = indexer instanceof ConsensusIndexer && indexer.isIncludingUnalignedEnds()
                ? ((ConsensusIndexer) indexer).getExcludeEndsIndexer() : indexer;
        // right to left, so that the read positions of the children still to do stay put
        for (int c = count - 1; c >= 0; c--) {
            if (childIndex != -1 && c != childIndex) {
                continue;
            }
            // The edit is clipped to the child's extent, while symbols stay indexed from start, so
            // the symbol for a column is symbols[column - start].
            final int from = Math.max(start, aligned.getSequenceStart(locator, c));
            final int to = Math.min(end, aligned.getSequenceEnd(locator, c));
            if (from < to) {
                replaceChildSymbols(access, c, from, to, start, symbols, aligned, locator, callback);
            }
        }
    }

    private static void replaceChildSymbols(SequenceCluster.MatchAccess access, int c, int from, int to, int symbolsStart, byte[] symbols,
            MultiIndexer indexer, SequenceLocator locator, ModificationCallback callback) {
        final ScatteredLocalAlignment match = access.getMatch();
        final Sequence read = match.getSequence();
        final byte gap = read.getAlphabet().getSymbolIndex('-');
        final int childStart = indexer.getSequenceStart(locator, c);
        final int childEnd = indexer.getSequenceEnd(locator, c);
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        // the old read residues in the columns, and the place of the new ones
        int oldFrom = -1;
        int oldTo = -1;
        for (int column = from; column < to; column++) {
            final int position = indexer.getSequencePosition(locator, c, column);
            if (position >= 0) {
                if (oldFrom < 0) {
                    oldFrom = position;
                }
                oldTo = position + 1;
            }
        }
        // Where the columns hold no read residue, the new residues go before the next read residue
        // right of the range. Failing that, they go at the child's match end, which gives an empty
        // old range at that point.
        if (oldFrom < 0) {
            oldFrom = child.getMatchEndPosition();
            for (int column = to; column < childEnd; column++) {
                final int position = indexer.getSequencePosition(locator, c, column);
                if (position >= 0) {
                    oldFrom = position;
                    break;
                }
            }
            oldTo = oldFrom;
        }
        final IntegerList residues = IntegerCollections.mutableListOf();
        for (int column = from; column < to; column++) {
            // A gap symbol adds no residue. The other symbols become the new read residues in
            // column order.
            if (symbols[column - symbolsStart] != gap) {
                residues.add(symbols[column - symbolsStart]);
            }
        }
        final byte[] newSymbols = new byte[residues.size()];
        for (int i = 0; i < newSymbols.length; i++) {
            newSymbols[i] = (byte) residues.get(i);
        }
        // The old symbols are read before the read is edited. Both the length change and the
        // callback need them.
        final byte[] oldSymbols = read.getSymbols(oldFrom, oldTo);
        // the columns of the child after the edit, from its first to its last read residue
        final GlobalAlignment ga = indexer instanceof ConsensusIndexer ? ((ConsensusIndexer) indexer).getGlobalAlignment() : null;
        final boolean[] mainColumns = new boolean[childEnd - childStart];
        final boolean[] matchColumns = new boolean[childEnd - childStart];
        int first = -1;
        int last = -1;
        for (int column = childStart; column < childEnd; column++) {
            final boolean readResidue = column >= from && column < to ? symbols[column - symbolsStart] != gap
                    : indexer.getSequencePosition(locator, c, column) >= 0;
            // Without a global alignment, every column of the child is taken to face a main
            // residue.
            mainColumns[column - childStart] = ga == null || ga.getMainPosition(indexer.isIncludingUnalignedEnds(), column) >= 0;
            matchColumns[column - childStart] = readResidue;
            if (readResidue) {
                if (first < 0) {
                    first = column - childStart;
                }
                last = column - childStart;
            }
        }
        // An edit that leaves the child with no read residue at all is refused before anything is
        // changed.
        if (first < 0) {
            throw new IllegalArgumentException("");
        }
        int mainStart = child.getMainStartPosition();
        // Main residues in the leading columns that are cut off move the child's main start right.
        for (int column = childStart; column < childStart + first; column++) {
            if (mainColumns[column - childStart]) {
                mainStart++;
            }
        }
        // A global alignment gives the main position directly, from the first column at or after
        // the new first read residue that has one. This overrides the count above.
        if (ga != null) {
            for (int column = childStart + first; column < childEnd; column++) {
                final int position = ga.getMainPosition(indexer.isIncludingUnalignedEnds(), column);
                if (position >= 0) {
                    mainStart = position;
                    break;
                }
            }
        }
        // keep the columns where the main sequence or the read has a residue
        final IntegerList kept = IntegerCollections.mutableListOf();
        // Columns with neither a main nor a read residue would be empty, so they are dropped. Only
        // the span from the first to the last read residue is kept.
        for (int i = first; i <= last; i++) {
            if (mainColumns[i] || matchColumns[i]) {
                kept.add(i);
            }
        }
        final boolean[] newMain = new boolean[kept.size()];
        final boolean[] newMatch = new boolean[kept.size()];
        for (int i = 0; i < newMain.length; i++) {
            newMain[i] = mainColumns[kept.get(i)];
            newMatch[i] = matchColumns[kept.get(i)];
        }
        final int delta = newSymbols.length - oldSymbols.length;
        final int firstColumn = childStart + first;
        // The first read residue lies before, inside or after the edited columns. Only in the last
        // case has its read position moved by delta.
        final int firstPosition = firstColumn < from ? indexer.getSequencePosition(locator, c, firstColumn)
                : firstColumn < to ? oldFrom : indexer.getSequencePosition(locator, c, firstColumn) + delta;
        final SequenceClusterFactory factory = FactoryManager.getInstance().getSequenceClusterFactory();
        final BasicLocalAlignment[] children = getChildLocalAlignments(match);
        children[c] = factory.createBasicLocalAlignment(mainStart, newMain, firstPosition, newMatch);
        final int[] separators = match.getChildLocalAlignmentSeparators();
        // Later children and the separator before each of them move along the read by the change
        // in length. Separator k - 1 lies between children k - 1 and k.
        for (int k = c + 1; k < children.length; k++) {
            children[k] = factory.createMovedBasicLocalAlignment(children[k], 0, delta);
            separators[k - 1] += delta;
        }
        // An equal length is replaced in place. Otherwise the old residues are deleted and the new
        // ones inserted at the same place.
        if (oldSymbols.length == newSymbols.length) {
            read.replaceSymbols(newSymbols, oldFrom, oldTo);
        } else {
            if (oldTo > oldFrom) {
                read.deleteSymbols(oldFrom, oldTo);
            }
            if (newSymbols.length > 0) {
                read.insertSymbols(newSymbols, oldFrom);
            }
        }
        // The realign comes after the read is edited, so the new children match the new read
        // positions.
        access.realign(children, separators);
        if (callback != null) {
            callback.sequenceModified(read, new SequenceModification(oldFrom, oldTo, oldSymbols, newSymbols));
        }
    }
}
