package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterFacade;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ModificationCallback;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ClusterSpecialLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.ConsensusIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The editing operations on a read mapping: symbols of a read or of the consensus replaced, the
 * selection deleted or copied between the consensus and the reads, the ends of a read's alignment
 * moved, and matches added or removed. Each change is posted to the cluster as one undoable edit.
 * Column coordinates are those of the aligned part (unaligned ends excluded).
 */
public class AssemblySequenceClusterFacadeImpl implements AssemblySequenceClusterFacade {

	/** The match index that stands for the consensus, as {@link SequenceClusterTools} reads it. */
	private static final int CONSENSUS_INDEX = -2;

	/**
	 * Taken once per facade; used to build the children made by moving alignment ends.
	 */
	final SequenceClusterFactory clusterFactory = FactoryManager.getInstance().getSequenceClusterFactory();

	/**
	 * Whether symbols may replace columns start..end-1 of the sequence at the locator. This needs
	 * a read, or the consensus if the cluster has one; one symbol per column; symbols within the
	 * full alphabet; at least one child meeting the range; and each child it meets keeping a
	 * residue. On failure a reason is appended.
	 */
	public boolean canReplaceSymbols(AssemblySequenceCluster cluster, SequenceLocator locator, int start, int end, byte[] symbols, MultiIndexer indexer, StringBuilder reason) {
		final int index = indexOf(locator);
		// && binds tighter than ||: the main sequence (-1) is always refused, and the consensus
		// only when the cluster has none.
		if (index == -1 || index == CONSENSUS_INDEX && cluster.getConsensus() == null) {
			reason.append("");
			return false;
		}
		// For example, start 10 and end 13 need exactly 3 symbols; an empty or reversed range is
		// refused.
		if (start >= end || symbols.length != end - start) {
			reason.append("");
			return false;
		}
		// Columns are counted without unaligned ends, so an indexer that includes them is switched
		// to its exclude-ends form first.
		final MultiIndexer aligned = aligned(indexer);
		final Alphabet alphabet = aligned.getBasicSequence(locator).getAlphabet();
		final byte gap = alphabet.getSymbolIndex('-');
		for (byte symbol : symbols) {
			// Bytes are signed, so the lower bound also catches values above 127.
			if (symbol < 0 || symbol >= alphabet.sizeFull()) {
				reason.append("");
				return false;
			}
		}
		boolean meets = false;
		for (int c = 0, count = aligned.getSequenceChildCount(locator); c < count; c++) {
			final int childStart = aligned.getSequenceStart(locator, c);
			final int childEnd = aligned.getSequenceEnd(locator, c);
			// Half-open ranges: a child at 5..10 and a range at 10..12 do not meet.
			if (Math.max(start, childStart) >= Math.min(end, childEnd)) {
				continue;
			}
			meets = true;
			// the edit must leave the child at least one residue in its alignment
			boolean residueLeft = false;
			for (int column = childStart; column < childEnd && !residueLeft; column++) {
				// Inside the range the new symbol decides; outside it, the column keeps whatever
				// residue the child has now.
				residueLeft = column >= start && column < end ? symbols[column - start] != gap : aligned.getSequencePosition(locator, c, column) >= 0;
			}
			if (!residueLeft) {
				reason.append("");
				return false;
			}
		}
		// A range that meets no child would change nothing, so it is refused.
		if (!meets) {
			reason.append("");
		}
		return meets;
	}

	public void replaceSymbolsUndoable(AssemblySequenceCluster cluster, SequenceLocator locator, int start, int end, byte[] symbols, MultiIndexer indexer, ModificationCallback callback) {
		final int index = indexOf(locator);
		final MatchesEdit edit = new MatchesEdit(cluster);
		// Recorded before the change so undo can restore it. For the consensus this records index
		// -2 alone, as the range -2..-1.
		edit.record(index, index + 1);
		// The event block groups the events of the change and is closed even if the replacement
		// throws.
		cluster.startEventBlock();
		try {
			if (index == CONSENSUS_INDEX) {
				SequenceClusterTools.replaceMatchSymbols(cluster, access(cluster, index), -1, start, end, symbols, indexer, callback);
			} else {
				// The effect range starts empty (MAX_VALUE..MIN_VALUE) and is not read here
				// afterwards.
				modify(cluster, new MatchSymbolReplacer(this, new SingleInt(Integer.MAX_VALUE), SingleReference.with(cluster.getGlobalAlignment()),
						new SingleInt(Integer.MIN_VALUE), cluster, start, end, symbols, SingleReference.with(indexer), callback), index, index + 1);
			}
			// Posted inside the block, after the change, so the after states come from the edited
			// sequence.
			edit.post();
		} finally {
			cluster.endEventBlock();
		}
	}

	public boolean canDeleteSelection(AssemblySequenceCluster cluster, StringBuilder reason) {
		final Sequence active = cluster.getActiveSequence();
		final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
		final SequenceLocator locator = active == null ? null : indexer.getSequenceLocator(active);
		// No active sequence, a sequence the indexer cannot place, or nothing selected inside its
		// extent: nothing can be deleted.
		final DoubleInt range = locator == null ? null : selectedRange(indexer, locator, active);
		if (range == null) {
			reason.append("");
			return false;
		}
		// Deleting means replacing the selected columns with gaps, so the same rules apply; in
		// particular, a read cannot lose all of its aligned residues.
		return canReplaceSymbols(cluster, locator, range.n1, range.n2, gaps(active, range), indexer, reason);
	}

	/**
	 * Deletes the residues of the active sequence in the selected columns: they become gaps in
	 * the alignment. The selection is cleared.
	 */
	public void deleteSelectionUndoable(AssemblySequenceCluster cluster, ModificationCallback callback) {
		final Sequence active = cluster.getActiveSequence();
		final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
		// Expects canDeleteSelection to have returned true; otherwise range is null here.
		final SequenceLocator locator = indexer.getSequenceLocator(active);
		final DoubleInt range = selectedRange(indexer, locator, active);
		replaceSymbolsUndoable(cluster, locator, range.n1, range.n2, gaps(active, range), indexer, callback);
		active.getSelection().clear();
	}

	/**
	 * The range start..end moved from the coordinates of the part's copy to those of the part:
	 * the tail copy of a read that wraps around a circular sequence sits one alignment length
	 * before the read itself.
	 */
	public DoubleInt unwrapAlignmentEndPointRange(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int start, int end) {
		// For example, with alignment length 1000 a tail copy at 5..8 maps to 1005..1008. Other
		// parts are not shifted.
		final int shift = part.wrap() == Wrap.TAIL ? indexer.getLength() : 0;
		return new DoubleInt(start + shift, end + shift);
	}

	public boolean canMoveLocalAlignmentEnds(AssemblySequenceCluster cluster, MultiIndexer indexer, SequenceLocator locator, int start, int end, int shift) {
		// The moved children are built and then dropped; moving builds them again.
		return movedChildren(cluster, indexer, locator, start, end, shift) != null;
	}

	/**
	 * Moves by shift columns each start and end of the read's alignment that lies in start..end:
	 * a start moved left or an end moved right aligns residues of the unaligned end, the other
	 * way they become unaligned.
	 */
	public void moveLocalAlignmentEndsUndoable(AssemblySequenceCluster cluster, MultiIndexer indexer, SequenceLocator locator, int start, int end, int shift) {
		final BasicLocalAlignment[] children = movedChildren(cluster, indexer, locator, start, end, shift);
		// Thrown where canMoveLocalAlignmentEnds returns false.
		if (children == null) {
			throw new IllegalArgumentException("" + shift);
		}
		final int index = indexOf(locator);
		final MatchesEdit edit = new MatchesEdit(cluster);
		edit.record(index, index + 1);
		// Only the children change; the separators of the read stay as they were.
		cluster.realign(index, children, cluster.getMatch(index).getChildLocalAlignmentSeparators());
		edit.post();
	}

	public boolean isAlignmentStartPoint(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int position) {
		return isAlignmentEndPoint(cluster, indexer, part, position, true);
	}

	public boolean isAlignmentEndPoint(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int position) {
		return isAlignmentEndPoint(cluster, indexer, part, position, false);
	}

	/**
	 * Whether a child of the part starts (or ends) its alignment at the column while the read has
	 * unaligned residues before (or after) it there.
	 */
	private static boolean isAlignmentEndPoint(AssemblySequenceCluster cluster, ConsensusIndexer indexer, SequencePart part, int position, boolean start) {
		// The consensus and other special parts have no alignment ends to move.
		if (part.isSpecial()) {
			return false;
		}
		final ConsensusIndexer aligned = indexer.getExcludeEndsIndexer();
		final SequenceLocator locator = part.locator();
		final ScatteredLocalAlignment match = cluster.getMatch(indexOf(locator));
		final int count = match.getChildLocalAlignmentCount();
		// A child part checks only its own child; a whole read checks all of its children.
		for (int c = part.isChild() ? part.childIndex() : 0; c < (part.isChild() ? part.childIndex() + 1 : count); c++) {
			final BasicLocalAlignment child = match.getChildLocalAlignment(c);
			// A start counts only if the read has unaligned residues between the child's separator
			// and its match start. An end counts only if residues remain before readEnd.
			if (start ? aligned.getSequenceStart(part.forChild(c)) == position && child.getMatchStartPosition() > aligned.getSequenceChildSeparator(locator, c)
					: aligned.getSequenceEnd(part.forChild(c)) == position && child.getMatchEndPosition() < readEnd(aligned, locator, match, c)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the matches to the cluster; with copy set, copies of them, so that they are not shared
	 * with the cluster they came from.
	 */
	public void addMatchesUndoable(AssemblySequenceCluster cluster, List<ScatteredLocalAlignment> matches, boolean copy) {
		// Without copy the list is new, but the matches themselves are shared with the caller.
		final List<ScatteredLocalAlignment> added = copy ? MappedCollections.mapDetached(matches, new LocalAlignmentCopyMapper(this))
				: new ArrayList<ScatteredLocalAlignment>(matches);
		// The edit holds the very objects added, so undo finds each of them again with
		// getMatchNumber.
		final MatchListEdit edit = new MatchListEdit(cluster, added, true);
		cluster.addMatches(added);
		cluster.postEdit(edit);
	}

	public void removeMatchUndoable(AssemblySequenceCluster cluster, SequenceLocator locator) {
		// The match is captured before it is removed, so undo can add the same object back.
		final MatchListEdit edit = new MatchListEdit(cluster, Collections.singletonList(cluster.getMatch(indexOf(locator))), false);
		cluster.removeMatch(indexOf(locator));
		cluster.postEdit(edit);
	}

	/**
	 * Writes the selected symbols of the consensus into every read under them; reads wrapping
	 * around a circular sequence get them in their tail too.
	 */
	public void transferSelectionToAllReads(AssemblySequenceCluster cluster, ModificationCallback callback) {
		final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
		// Expects a consensus with a selection inside its extent; otherwise range is null.
		final Sequence consensus = cluster.getConsensus().getSequence();
		final DoubleInt range = selectedRange(indexer, ClusterSpecialLocator.CONSENSUS, consensus);
		final byte[] symbols = symbolsOf(indexer, ClusterSpecialLocator.CONSENSUS, range.n1, range.n2);
		final GlobalAlignment alignment = cluster.getGlobalAlignment();
		// An inclusive index range n1..n2, hence the +1 passed to record and modify.
		final DoubleInt reads = alignment.getIntersectingMatches(false, range.n1, range.n2);
		// (0, -1) is an empty inclusive range for a linear alignment, so record and modify do
		// nothing with it.
		final DoubleInt wrapped = alignment.isCircular() ? alignment.getWrappedMatches(false) : new DoubleInt(0, -1);
		final MatchesEdit edit = new MatchesEdit(cluster);
		// Everything is recorded before any change. A read that both meets the range and wraps is
		// recorded twice with equal states, which undo and redo handle.
		edit.record(reads.n1, reads.n2 + 1);
		edit.record(wrapped.n1, wrapped.n2 + 1);
		// MAX_VALUE..MIN_VALUE is an empty range; if start < end afterwards, some read was
		// changed.
		final SingleInt effectStart = new SingleInt(Integer.MAX_VALUE);
		final SingleInt effectEnd = new SingleInt(Integer.MIN_VALUE);
		// Held in references so the wrapped pass can be given the newer alignment and indexer.
		final SingleReference<GlobalAlignment> alignmentRef = SingleReference.with(alignment);
		final SingleReference<MultiIndexer> indexerRef = SingleReference.<MultiIndexer>with(indexer);
		cluster.startEventBlock();
		try {
			modify(cluster, new MatchSymbolReplacer(this, effectStart, alignmentRef, effectEnd, cluster, range.n1, range.n2, symbols, indexerRef, callback),
					reads.n1, reads.n2 + 1);
			if (wrapped.n1 <= wrapped.n2) {
				// reads were edited: the wrapped ones are found in the alignment as it is now
				if (effectStart.n < effectEnd.n) {
					alignmentRef.r = cluster.getGlobalAlignment();
					indexerRef.r = new SequenceClusterIndexer(cluster, alignmentRef.r, false);
				}
				// The wrapped pass gets the alignment length to place the tail copies.
				modify(cluster, new WrappedMatchSymbolReplacer(this, alignmentRef, cluster, range.n1, indexer.getLength(), range.n2, symbols, indexerRef, callback),
						wrapped.n1, wrapped.n2 + 1);
			}
			edit.post();
		} finally {
			cluster.endEventBlock();
		}
	}

	public boolean canTransferSelectionFromRead(AssemblySequenceCluster cluster, StringBuilder reason) {
		final Sequence active = cluster.getActiveSequence();
		final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
		// A transfer needs an active sequence and a consensus to write into.
		final SequenceLocator read = active == null || cluster.getConsensus() == null ? null : indexer.getSequenceLocator(active);
		// The consensus and other special sequences cannot be the source.
		final DoubleInt range = read == null || read.isSpecial() ? null : selectedRange(indexer, read, active);
		if (range == null) {
			reason.append("");
			return false;
		}
		// The read's symbols, with gaps where it has no residue, are checked as a replacement for
		// the consensus columns.
		return canReplaceSymbols(cluster, ClusterSpecialLocator.CONSENSUS, range.n1, range.n2, symbolsOf(indexer, read, range.n1, range.n2), indexer, reason);
	}

	/**
	 * Writes the selected symbols of the active read into the consensus.
	 */
	public void transferSelectionFromRead(AssemblySequenceCluster cluster, ModificationCallback callback) {
		final Sequence active = cluster.getActiveSequence();
		final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
		// Expects canTransferSelectionFromRead to have returned true; otherwise range is null
		// here.
		final SequenceLocator read = indexer.getSequenceLocator(active);
		final DoubleInt range = selectedRange(indexer, read, active);
		replaceSymbolsUndoable(cluster, ClusterSpecialLocator.CONSENSUS, range.n1, range.n2, symbolsOf(indexer, read, range.n1, range.n2), indexer, callback);
	}

	/**
	 * The match index of the locator: -2 for the consensus, -1 for the main sequence.
	 */
	private static int indexOf(SequenceLocator locator) {
		// Identity check against the shared consensus locator.
		if (locator == ClusterSpecialLocator.CONSENSUS) {
			return CONSENSUS_INDEX;
		}
		return locator instanceof IndexSequenceLocator ? ((IndexSequenceLocator) locator).index : -1;
	}

	private static MultiIndexer aligned(MultiIndexer indexer) {
		// Only a ConsensusIndexer can switch; any other indexer is used as it is, so it must
		// already exclude unaligned ends.
		return indexer instanceof ConsensusIndexer && indexer.isIncludingUnalignedEnds() ? ((ConsensusIndexer) indexer).getExcludeEndsIndexer() : indexer;
	}

	private static SequenceCluster.MatchAccess access(final SequenceCluster cluster, final int index) {
		return new SequenceCluster.MatchAccess() {
			public int getIndex() {
				return index;
			}

			public ScatteredLocalAlignment getMatch() {
				// For the consensus, the MatchAccess gives its own alignment, and realign and
				// remove pass -2 to the cluster.
				return index == CONSENSUS_INDEX ? cluster.getConsensus().getLocalAlignment() : cluster.getMatch(index);
			}

			public void realign(BasicLocalAlignment[] matches, int[] offsets) {
				cluster.realign(index, matches, offsets);
			}

			public void remove() {
				cluster.removeMatch(index);
			}
		};
	}

	private static void modify(SequenceCluster cluster, SequenceCluster.MatchModifier modifier, int start, int end) {
		// An empty range makes no call to the cluster.
		if (start >= end) {
			return;
		}
		try {
			cluster.modifyMatches(modifier, start, end, NullActivity.INSTANCE);
		} catch (InterruptedException e) {
			// The interruption is not passed up as an exception; the thread's interrupt flag is
			// set again for callers to see.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The selected columns of the sequence within its extent, or null where nothing of it is
	 * selected.
	 */
	private static DoubleInt selectedRange(MultiIndexer indexer, SequenceLocator locator, Sequence sequence) {
		final Region selection = sequence.getSelection().getRegion();
		if (selection == null) {
			return null;
		}
		// The selection is held in sequence positions; the edit works in alignment columns.
		final Region columns = RegionTools.convertToAlignmentCoordinates(selection, new DefaultSingleIndexer(indexer, locator));
		final int start = Math.max(columns.getFirstPos().getMin(), indexer.getSequenceStart(locator));
		final int end = Math.min(columns.getLastPos().getMax(), indexer.getSequenceEnd(locator));
		// Clipped to the columns the sequence spans; a selection wholly outside them gives null.
		return start < end ? new DoubleInt(start, end) : null;
	}

	private static byte[] gaps(Sequence sequence, DoubleInt range) {
		// One gap per column: range 4..7 gives 3 gaps.
		final byte[] symbols = new byte[range.n2 - range.n1];
		Arrays.fill(symbols, sequence.getAlphabet().getSymbolIndex('-'));
		return symbols;
	}

	/**
	 * The symbols of the sequence in the columns start..end, a gap where it has no residue.
	 */
	private static byte[] symbolsOf(MultiIndexer indexer, SequenceLocator locator, int start, int end) {
		final BasicSequence sequence = indexer.getBasicSequence(locator);
		final byte[] symbols = new byte[end - start];
		// Filled with gaps first, so columns between children and gaps inside a child stay gaps.
		Arrays.fill(symbols, sequence.getAlphabet().getSymbolIndex('-'));
		for (int c = 0, count = indexer.getSequenceChildCount(locator); c < count; c++) {
			for (int column = Math.max(start, indexer.getSequenceStart(locator, c)); column < Math.min(end, indexer.getSequenceEnd(locator, c)); column++) {
				final int position = indexer.getSequencePosition(locator, c, column);
				if (position >= 0) {
					symbols[column - start] = sequence.getResidueIndexAt(position);
				}
			}
		}
		return symbols;
	}

	/**
	 * The read position after the last residue of child c, its unaligned end included.
	 */
	private static int readEnd(MultiIndexer indexer, SequenceLocator locator, ScatteredLocalAlignment match, int c) {
		// The next child's separator marks where its residues begin; the last child runs to the
		// end of the read.
		return c + 1 < match.getChildLocalAlignmentCount() ? indexer.getSequenceChildSeparator(locator, c + 1) : match.getBasicSequence().getLength();
	}

	/**
	 * The children of the read with the starts and ends in start..end moved by shift columns, or
	 * null where that cannot be done: a new end on a gap of the main sequence or outside it, past
	 * the residues of the read, or an alignment left without residues.
	 */
	private BasicLocalAlignment[] movedChildren(AssemblySequenceCluster cluster, MultiIndexer indexer, SequenceLocator locator, int start, int end, int shift) {
		final int index = indexOf(locator);
		final MultiIndexer aligned = aligned(indexer);
		// Only reads (index >= 0) can be moved, a shift of 0 moves nothing, and columns can only
		// be mapped where there is a main sequence.
		if (index < 0 || shift == 0 || aligned.getMainLocator() == null) {
			return null;
		}
		final ScatteredLocalAlignment match = cluster.getMatch(index);
		final BasicLocalAlignment[] children = SequenceClusterTools.getChildLocalAlignments(match);
		boolean moved = false;
		for (int c = 0; c < children.length; c++) {
			final int childStart = aligned.getSequenceStart(locator, c);
			final int childEnd = aligned.getSequenceEnd(locator, c);
			// Both bounds are inclusive: a start exactly at start or at end is moved.
			if (start <= childStart && childStart <= end) {
				final int mainStart = mainPosition(aligned, childStart + shift);
				// Delta is counted in main residues. For example, a child starting at main
				// position 40 whose new column maps to 37 gets delta -3 and is extended 3 residues
				// leftwards.
				children[c] = mainStart < 0 ? null : moveStart(children[c], mainStart - children[c].getMainStartPosition(), aligned.getSequenceChildSeparator(locator, c));
				moved = true;
			}
			// Skipped if moving the start already failed.
			if (children[c] != null && start <= childEnd && childEnd <= end) {
				// Ends are exclusive, so the column before the new end is mapped and 1 is added.
				// For example, end column 50 with shift 2 maps column 51; if that is main position
				// 80, the new end is 81.
				final int mainEnd = mainPosition(aligned, childEnd + shift - 1) + 1;
				children[c] = mainEnd <= 0 ? null : moveEnd(children[c], mainEnd - children[c].getMainEndPosition(), readEnd(aligned, locator, match, c));
				moved = true;
			}
			// One child that cannot move makes the whole move fail.
			if (children[c] == null) {
				return null;
			}
		}
		// No start or end lay in start..end.
		return moved ? children : null;
	}

	private static int mainPosition(MultiIndexer indexer, int column) {
		return column < 0 || column >= indexer.getLength() ? -1 : indexer.getSequencePosition(indexer.getMainLocator(), 0, column);
	}

	/**
	 * The child with its start moved by delta main residues: leftwards over residues of the
	 * unaligned end (from firstResidue on), rightwards to the next column where both have one.
	 */
	private BasicLocalAlignment moveStart(BasicLocalAlignment child, int delta, int firstResidue) {
		final int length = child.getMatchLength();
		final boolean[] main = child.getMainResidues(0, length);
		final boolean[] match = child.getMatchResidues(0, length);
		int mainStart = child.getMainStartPosition();
		int matchStart = child.getMatchStartPosition();
		if (delta <= 0) {
			// Cannot go before main position 0, or into residues before firstResidue, which belong
			// to the previous child.
			if (mainStart + delta < 0 || matchStart + delta < firstResidue) {
				return null;
			}
			return clusterFactory.createBasicLocalAlignment(mainStart + delta, extend(main, -delta, true), matchStart + delta, extend(match, -delta, true));
		}
		int from = 0;
		// Drops leading columns until delta main residues are gone and the next column has a
		// residue on both sides. For example, delta 2 with main T T F T and match T F T T stops at
		// column 3, with both starts advanced by 2.
		for (int dropped = 0; from < length && (dropped < delta || !main[from] || !match[from]); from++) {
			if (main[from]) {
				mainStart++;
				dropped++;
			}
			if (match[from]) {
				matchStart++;
			}
		}
		// Nothing left to align.
		return from == length ? null
				: clusterFactory.createBasicLocalAlignment(mainStart, Arrays.copyOfRange(main, from, length), matchStart, Arrays.copyOfRange(match, from, length));
	}

	/**
	 * The child with its end moved by delta main residues: rightwards over residues of the
	 * unaligned end (up to readEnd), leftwards to the previous column where both have one.
	 */
	private BasicLocalAlignment moveEnd(BasicLocalAlignment child, int delta, int readEnd) {
		final int length = child.getMatchLength();
		final boolean[] main = child.getMainResidues(0, length);
		final boolean[] match = child.getMatchResidues(0, length);
		if (delta >= 0) {
			// Cannot run past readEnd, which is where the next child's residues or the end of the
			// read begin.
			if (child.getMatchEndPosition() + delta > readEnd) {
				return null;
			}
			return clusterFactory.createBasicLocalAlignment(child.getMainStartPosition(), extend(main, delta, false), child.getMatchStartPosition(), extend(match, delta, false));
		}
		int to = length;
		// The mirror of moveStart: drops trailing columns until -delta main residues are gone and
		// the last column has a residue on both sides.
		for (int dropped = 0; to > 0 && (dropped < -delta || !main[to - 1] || !match[to - 1]); to--) {
			if (main[to - 1]) {
				dropped++;
			}
		}
		return to == 0 ? null
				: clusterFactory.createBasicLocalAlignment(child.getMainStartPosition(), Arrays.copyOf(main, to), child.getMatchStartPosition(), Arrays.copyOf(match, to));
	}

	/**
	 * The columns with count columns holding a residue put before or after them.
	 */
	private static boolean[] extend(boolean[] residues, int count, boolean before) {
		// For example, 4 columns with count 2 before become T, T, then the 4 columns.
		final boolean[] result = new boolean[residues.length + count];
		Arrays.fill(result, true);
		System.arraycopy(residues, 0, result, before ? count : 0, residues.length);
		return result;
	}

	/**
	 * What a match (or the consensus, at index -2) is: its alignment and its symbols.
	 */
	private static final class MatchState {
		final BasicLocalAlignment[] children;
		final int[] separators;
		final byte[] symbols;

		MatchState(AssemblySequenceCluster cluster, int index) {
			final ScatteredLocalAlignment match = access(cluster, index).getMatch();
			children = SequenceClusterTools.getChildLocalAlignments(match);
			separators = match.getChildLocalAlignmentSeparators();
			symbols = sequenceOf(cluster, index).getSymbols();
		}

		static Sequence sequenceOf(AssemblySequenceCluster cluster, int index) {
			return index == CONSENSUS_INDEX ? cluster.getConsensus().getSequence() : cluster.getMatch(index).getSequence();
		}

		/**
		 * Puts the symbols back, replacing only the part that differs, then the alignment.
		 */
		void restore(AssemblySequenceCluster cluster, int index) {
			final Sequence sequence = sequenceOf(cluster, index);
			final byte[] old = sequence.getSymbols();
			int head = 0;
			// Common prefix. For example, old ACGTA and saved ACTTA give head 2, tail 2, and the
			// middle T replaces old position 2.
			while (head < old.length && head < symbols.length && old[head] == symbols[head]) {
				head++;
			}
			int tail = 0;
			// Common suffix, kept from overlapping the prefix.
			while (tail < old.length - head && tail < symbols.length - head && old[old.length - 1 - tail] == symbols[symbols.length - 1 - tail]) {
				tail++;
			}
			final byte[] middle = Arrays.copyOfRange(symbols, head, symbols.length - tail);
			// The symbol changes made while undoing or redoing are kept out of the undo history.
			sequence.startNoUndoBlock();
			try {
				// Same length: replace in place. Otherwise delete, then insert.
				if (middle.length == old.length - head - tail) {
					if (middle.length > 0) {
						sequence.replaceSymbols(middle, head, old.length - tail);
					}
				} else {
					if (old.length - tail > head) {
						sequence.deleteSymbols(head, old.length - tail);
					}
					if (middle.length > 0) {
						sequence.insertSymbols(middle, head);
					}
				}
			} finally {
				sequence.endNoUndoBlock();
			}
			// Realigned after the symbols, because the saved children describe the saved symbols.
			cluster.realign(index, children, separators);
		}
	}

	/**
	 * Undoes and redoes a change of the alignments and symbols of matches that stay in place.
	 */
	private static final class MatchesEdit extends ClcUndoableEdit {
		private final AssemblySequenceCluster cluster;
		private final List<Integer> indices = new ArrayList<Integer>();
		private final List<MatchState> before = new ArrayList<MatchState>();
		private final List<MatchState> after = new ArrayList<MatchState>();

		MatchesEdit(AssemblySequenceCluster cluster) {
			super(cluster);
			this.cluster = cluster;
		}

		/** Notes the matches start..end-1 as they are before the change. */
		void record(int start, int end) {
			// Must be called before the change, since it takes the states as they are now.
			for (int index = start; index < end; index++) {
				indices.add(index);
				before.add(new MatchState(cluster, index));
			}
		}

		/** Notes the matches as they are after the change and posts the edit. */
		void post() {
			for (int index : indices) {
				after.add(new MatchState(cluster, index));
			}
			// Nothing recorded, nothing posted.
			if (!indices.isEmpty()) {
				cluster.postEdit(this);
			}
		}

		protected void performUndo() {
			restore(before);
		}

		protected void performRedo() {
			restore(after);
		}

		private void restore(List<MatchState> states) {
			// One event block for all the matches restored.
			cluster.startEventBlock();
			try {
				// Restored in the reverse of the recording order.
				for (int i = states.size() - 1; i >= 0; i--) {
					states.get(i).restore(cluster, indices.get(i));
				}
			} finally {
				cluster.endEventBlock();
			}
		}
	}

	/**
	 * Undoes and redoes matches added to (or removed from) the cluster.
	 */
	private static final class MatchListEdit extends ClcUndoableEdit {
		private final AssemblySequenceCluster cluster;
		private final List<ScatteredLocalAlignment> matches;
		private final boolean added;

		MatchListEdit(AssemblySequenceCluster cluster, List<ScatteredLocalAlignment> matches, boolean added) {
			super(cluster);
			this.cluster = cluster;
			this.matches = matches;
			this.added = added;
		}

		protected void performUndo() {
			change(!added);
		}

		protected void performRedo() {
			change(added);
		}

		private void change(boolean add) {
			if (add) {
				// Passes a copy, so the cluster never holds the edit's own list.
				cluster.addMatches(new ArrayList<ScatteredLocalAlignment>(matches));
				return;
			}
			final int[] indices = new int[matches.size()];
			for (int i = 0; i < indices.length; i++) {
				// Positions are looked up by object each time, since they may have shifted since
				// the edit was made.
				indices[i] = cluster.getMatchNumber(matches.get(i));
			}
			Arrays.sort(indices);
			// Removed from the highest index down, so each removal leaves the lower indices still
			// to be removed unchanged; matches not found (negative) are skipped.
			for (int i = indices.length - 1; i >= 0; i--) {
				if (indices[i] >= 0) {
					cluster.removeMatch(indices[i]);
				}
			}
		}
	}
}
