/*
 * Keeps one contig of a read mapping: the main sequence, the reads' scattered local alignments
 * held in a lazily loaded io list, an optional consensus and a global alignment built from the
 * matches. Every read or change of the matches goes through checkOutMatches; each change checks
 * the list back in and calls matchesChanged, which only marks the global alignment stale.
 * getGlobalAlignment rebuilds a stale global alignment by sorting the matches by start while a
 * visitor collects it, then checks it in through installed. writeReplace and restoreState persist
 * the two lazy references by their ids, not by their contents.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.annotation.ReverseTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AbstractSequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchScoringScheme;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMapping;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ReadMappingObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListTools;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.LazySequenceClusterValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A read mapping of one contig: a main sequence (the reference, or for a de novo result the
 * consensus itself), the local alignments of the reads to it, kept lazily in an io list, the
 * global alignment of them all and the consensus. Changes to the matches make the global alignment
 * stale; it is computed again when it is asked for.
 */
final class LazySequenceCluster extends AbstractSequenceCluster implements AssemblySequenceCluster, Replaceable, LazyReferenceUser {

    private static final long serialVersionUID = 1L;

    /** The number of matches per block of the io list. */
    static final int BLOCK_SIZE = MatchListImpl.DEFAULT_BLOCK_SIZE;

    /**
     * Lazy holder of the match io list; restoreState replaces it with one carrying the stored ids.
     */
    private MatchesLazyReference matchesLazyReference;

    /**
     * Lazy holder of the last installed global alignment; its content is only valid while
     * globalAlignmentStale is false.
     */
    private GlobalAlignmentLazyReference globalAlignmentLazyReference;

    /**
     * Transient, so it is not written with the cluster and must be set again by the owner of the
     * lazy reference tree.
     */
    private transient LazyReference<?> lazyReferenceParent;

    /**
     * Its paired-end count feeds getReadCount and isBasedOnPairedData of asReadMapping.
     */
    private DefaultSequenceClusterStatistics statistics = new DefaultSequenceClusterStatistics();

    private Sequence mainSequence;

    /**
     * Null when the cluster has no consensus; for a de novo result its sequence is the same object
     * as mainSequence.
     */
    private Consensus consensus;

    /**
     * Indexed one-based by getReadGroup, index 0 meaning no read group.
     */
    private List<ReadGroup> readGroups = new ArrayList<ReadGroup>();

    private MatchScoringScheme matchScoringScheme;

    /**
     * Incremented once by each installed call, so callers can tell whether a global alignment they
     * hold is still the latest.
     */
    private long globalAlignmentVersion;

    /**
     * Starts true so the first getGlobalAlignment always computes one; matchesChanged sets it,
     * installed clears it.
     */
    private boolean globalAlignmentStale = true;

    /**
     * An empty cluster; also the one that restoreState fills.
     */
    LazySequenceCluster() {
        // Fresh unique ids; restoreState later swaps both references for ones built from stored
        // ids.
        matchesLazyReference = new MatchesLazyReference(this, LazyReference.getNewUniqueId());
        globalAlignmentLazyReference = new GlobalAlignmentLazyReference(LazyReference.getNewUniqueId());
    }

    /**
     * A cluster of the matches against the main sequence; the matches go into the io list when it
     * is first checked out.
     */
    LazySequenceCluster(Sequence mainSequence, List<MutableScatteredLocalAlignment> matches) {
        this();
        // Setting the main sequence and attaching the matches are kept out of the undo history.
        startNoUndoBlock();
        if (mainSequence != null) {
            // The null check matters because setMainSequence calls setContainerObject on its
            // argument.
            setMainSequence(mainSequence);
        }
        for (MutableScatteredLocalAlignment match : matches) {
            match.setContainerObject(this);
        }
        // The matches are only copied into an eager list here; the reference turns them into the
        // io list on its first check-out.
        matchesLazyReference.eagerMatches = new ArrayList<MutableScatteredLocalAlignment>(matches);
        endNoUndoBlock();
    }

    public String getClassKey() {
        return "sequence_cluster";
    }

    // ---------------------------------------------------------------- lazy references

    ClcObjectIoList<MutableScatteredLocalAlignment> checkOutMatches() {
        // Every accessor below goes through this; methods that change the list must pass it back
        // to checkIn afterwards.
        return matchesLazyReference.checkOut();
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    public List<LazyReference<?>> getLazyChildren() {
        // The matches reference comes first, then the global alignment reference.
        return Arrays.<LazyReference<?>>asList(matchesLazyReference, globalAlignmentLazyReference);
    }

    private final class GlobalAlignmentLazyReference extends LazyReference<LazySequenceClusterGlobalAlignment> {
        private static final long serialVersionUID = 1L;

        GlobalAlignmentLazyReference(String uniqueId) {
            super(LazySequenceCluster.this, uniqueId);
        }

        /**
         * Used by restoreState so the reference keeps the id it had when written.
         */
        GlobalAlignmentLazyReference(String uniqueId, int id) {
            super(LazySequenceCluster.this, uniqueId);
            setId(id);
        }

        /**
         * The empty global alignment this reference makes when it has to create its object itself.
         */
        protected LazySequenceClusterGlobalAlignment createObject() {
            return new LazySequenceClusterGlobalAlignment();
        }
    }

    // ---------------------------------------------------------------- main sequence and consensus

    public Sequence getMainSequence() {
        return mainSequence;
    }

    public void setMainSequence(Sequence mainSequence) {
        this.mainSequence = mainSequence;
        mainSequence.setContainerObject(this);
        // A new main sequence changes every match's frame, so the global alignment is marked stale
        // and the cluster dirty.
        matchesChanged();
    }

    public int getMainSequenceLength() {
        // A cluster without a main sequence reports length 0 and, below, counts as linear.
        return mainSequence == null ? 0 : mainSequence.getLength();
    }

    public boolean isCircular() {
        return mainSequence != null && !mainSequence.isLinear();
    }

    public int[] getMainSequenceLengths() {
        return new int[] {getMainSequenceLength()};
    }

    public SequenceClusterConsensus getConsensus() {
        return consensus;
    }

    /**
     * Clearing or replacing the consensus fires a change event but does not mark the global
     * alignment stale.
     */
    public void setConsensus(LocalAlignment la) {
        consensus = la == null ? null : new Consensus(la);
        if (consensus != null) {
            consensus.sequence.setContainerObject(this);
        }
        fireEvent(new SequenceClusterChangedEvent(this));
    }

    /**
     * The main and the consensus sequence, those that there are.
     */
    List<Sequence> getSpecialSequences() {
        final List<Sequence> result = new ArrayList<Sequence>(2);
        if (mainSequence != null) {
            result.add(mainSequence);
        }
        // The identity check keeps a de novo result, whose consensus is its main sequence, from
        // listing the same sequence twice.
        if (consensus != null && consensus.sequence != mainSequence) {
            result.add(consensus.sequence);
        }
        return result;
    }

    /**
     * The consensus: its sequence, aligned to the main sequence.
     */
    private final class Consensus implements SequenceClusterConsensus {
        private final Sequence sequence;
        private LocalAlignment alignment;

        Consensus(LocalAlignment alignment) {
            this.alignment = alignment;
            sequence = alignment.getSequence();
        }

        public LocalAlignment getLocalAlignment() {
            return alignment;
        }

        public Sequence getSequence() {
            return sequence;
        }

        /** moves the alignment to the main position; the former main start comes back */
        public int setLocalAlignmentMainStartPosition(int position) {
            // The new alignment is created from the old one at the given main start; the old start
            // is read first so it can be returned.
            final int old = alignment.getMainStartPosition();
            alignment = FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(sequence, position, alignment);
            fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
            return old;
        }

        /** moves the alignment to the consensus position; the former one comes back */
        public int setLocalAlignmentMatchStartPosition(int position) {
            final int old = alignment.getMatchStartPosition();
            // Shifts by the difference of positions along the consensus only, main offset 0: old
            // start 5 and position 8 move it by 3.
            final BasicLocalAlignment moved = FactoryManager.getInstance().getSequenceClusterFactory()
                    .createMovedBasicLocalAlignment(alignment, 0, position - old);
            alignment = FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(sequence, moved);
            fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
            return old;
        }

        /** replaces the alignment; true if it differs from the former one */
        public boolean changeLocalAlignment(int mainStartPosition, int matchStartPosition, boolean[] mainGaps, boolean[] matchGaps) {
            // The given arrays are compared with the current alignment's first length columns,
            // length being its match length.
            final int length = alignment.getMatchLength();
            final boolean changed = mainStartPosition != alignment.getMainStartPosition()
                    || matchStartPosition != alignment.getMatchStartPosition()
                    || !Arrays.equals(mainGaps, alignment.getMainResidues(0, length))
                    || !Arrays.equals(matchGaps, alignment.getMatchResidues(0, length));
            // Only a real change replaces the alignment and fires an event; an identical call
            // returns false and does nothing.
            if (changed) {
                alignment = FactoryManager.getInstance().getSequenceClusterFactory()
                        .createLocalAlignment(sequence, mainStartPosition, mainGaps, matchStartPosition, matchGaps);
                fireEvent(new SequenceClusterChangedEvent(LazySequenceCluster.this));
            }
            return changed;
        }
    }

    // ---------------------------------------------------------------- matches

    public int getMatchCount() {
        return checkOutMatches().size();
    }

    public int getReadCount() {
        // Adds the paired-end count once more to the match count: 10 matches with 3 paired give
        // 2*3 + 10 - 3 = 13 reads.
        final int paired = statistics.getPairedEndCount();
        return 2 * paired + getMatchCount() - paired;
    }

    public ScatteredLocalAlignment getMatch(int index) {
        final MutableScatteredLocalAlignment match = checkOutMatches().get(index);
        // Caches the position on the match so getMatchNumber can find it without a search.
        match.setIndex(index);
        return match;
    }

    public List<ScatteredLocalAlignment> getMatches() {
        // A read-only view; it reads through to the checked-out io list rather than copying the
        // matches.
        return new IoListAsList<ScatteredLocalAlignment>(checkOutMatches());
    }

    public Iterator<ScatteredLocalAlignment> iterator() {
        return getMatches().iterator();
    }

    public int getMatchNumber(ScatteredLocalAlignment match) {
        // Fast path: the cached index is trusted only if the match belongs to this cluster and the
        // match now at that index equals it, since sorts and removals can leave the cache out of
        // date.
        if (match.getContainerObject() == this && match instanceof MutableScatteredLocalAlignment) {
            final int number = ((MutableScatteredLocalAlignment) match).getIndex();
            if (0 <= number && number < getMatchCount() && getMatch(number).equals(match)) {
                return number;
            }
        }
        // Otherwise falls back to a linear search by id, which returns -1 if no match has that id.
        return getMatchNumber(match.getId());
    }

    public int getMatchNumber(String id) {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        for (int i = 0, size = matches.size(); i < size; i++) {
            if (matches.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void addMatch(ScatteredLocalAlignment sla) {
        addMatches(Collections.singletonList(sla));
    }

    public void addMatches(List<ScatteredLocalAlignment> slas) {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        for (ScatteredLocalAlignment sla : slas) {
            // A mutable match not yet owned by any container is taken as it is; anything else goes
            // through the factory to get a new mutable match.
            final MutableScatteredLocalAlignment match = sla instanceof MutableScatteredLocalAlignment && sla.getContainerObject() == null
                    ? (MutableScatteredLocalAlignment) sla
                    : (MutableScatteredLocalAlignment) FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(sla);
            match.setContainerObject(this);
            matches.add(match);
        }
        // Checked in once after all additions rather than per match.
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    public void removeMatch(int index) {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        matches.remove(index);
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    public void realign(int matchIndex, BasicLocalAlignment[] alignedMatches, int[] offsets) {
        // Only alignedMatches[0] is used here and offsets are ignored; the consensus keeps its
        // sequence and gets the new alignment.
        if (matchIndex == -2) { // the consensus, as SequenceClusterTools names it
            setConsensus(FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(consensus.getSequence(), alignedMatches[0]));
            return;
        }
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        // The match builds a new realigned object, which replaces the old one at the same index
        // and must be attached to this cluster.
        final MutableScatteredLocalAlignment realigned = matches.get(matchIndex).realign(alignedMatches, offsets);
        realigned.setContainerObject(this);
        matches.set(matchIndex, realigned);
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    public void rearrangeMatches(Permutation p) {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        // The permutation works on a plain list copy, which then replaces the whole range of the
        // io list in one call.
        final List<MutableScatteredLocalAlignment> arranged = new ArrayList<MutableScatteredLocalAlignment>(matches);
        p.permute(arranged);
        matches.replace(0, matches.size(), arranged.size(), arranged.iterator(), null);
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    /**
     * Hands the matches from start up to end to the modifier; those it removes go after all have
     * been seen, so the indices it sees are the ones before the call.
     */
    public void modifyMatches(final MatchModifier modifier, int start, int end, Activity a) throws InterruptedException {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        final List<Integer> removed = new ArrayList<Integer>();
        // Indices run from start inclusive to end exclusive; progress is reported relative to
        // start.
        for (int i = start; i < end; i++) {
            a.checkStop();
            a.setProgress(i - start, end - start);
            final int index = i;
            modifier.modifyMatch(new MatchAccess() {
                public int getIndex() {
                    return index;
                }

                public ScatteredLocalAlignment getMatch() {
                    // Reads the match at call time, so after realign within the same call it sees
                    // the realigned match.
                    return matches.get(index);
                }

                public void realign(BasicLocalAlignment[] alignedMatches, int[] offsets) {
                    final MutableScatteredLocalAlignment realigned = matches.get(index).realign(alignedMatches, offsets);
                    realigned.setContainerObject(LazySequenceCluster.this);
                    matches.set(index, realigned);
                }

                public void remove() {
                    // Only recorded; removing now would shift the indices of matches not yet
                    // handed to the modifier.
                    removed.add(index);
                }
            });
        }
        // Removes from the highest recorded index down so earlier indices stay valid: recorded 2
        // and 5 remove 5 first, then 2.
        for (int r = removed.size() - 1; r >= 0; r--) {
            matches.remove((int) removed.get(r));
        }
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    public void sortMatches(Comparator<? super ScatteredLocalAlignment> comp, Activity a) throws InterruptedException {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        // The io list sorts itself with the activity for progress and stopping; the new order is
        // then checked in.
        matches.sort(comp, a);
        matchesLazyReference.checkIn(matches);
        matchesChanged();
    }

    /**
     * Turns the cluster around: the main sequence, the consensus and each read become their
     * reverse complements and each alignment is mirrored; then the matches are sorted again.
     */
    public void reverse(Activity a) throws InterruptedException {
        // Taken before anything changes; each alignment is mirrored within this length.
        final int mainLength = getMainSequenceLength();
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        for (int i = 0, size = matches.size(); i < size; i++) {
            a.checkStop();
            final MutableScatteredLocalAlignment match = matches.get(i);
            ReverseTools.reverseComplement(match.getBasicSequence());
            match.reverse(mainLength, mainLength, null);
            // The changed match is written back at the same index before the list is checked in
            // after the loop.
            matches.set(i, match);
        }
        matchesLazyReference.checkIn(matches);
        ReverseTools.reverseComplement(mainSequence);
        if (consensus != null) {
            // For a de novo result the consensus sequence is the main sequence, already reversed
            // above, and must not be reversed a second time.
            if (consensus.sequence != mainSequence) {
                ReverseTools.reverseComplement(consensus.sequence);
            }
            final MutableScatteredLocalAlignment alignment = (MutableScatteredLocalAlignment) consensus.alignment;
            alignment.reverse(mainLength, mainLength, null);
        }
        // Mirroring reverses the order of start positions, so the matches are sorted by start
        // again and a fresh global alignment installed.
        sortMatchesAndInstallGlobalAlignment(SequenceClusterTools.ALIGNMENT_START_COMPARATOR, a);
    }

    private void matchesChanged() {
        globalAlignmentStale = true;
        setDirty(true);
        fireEvent(new SequenceClusterChangedEvent(this));
    }

    public List<ReadGroup> getReadGroups() {
        return readGroups;
    }

    /** the read group of a match: the index is one-based, 0 means none */
    ReadGroup getReadGroup(int readGroupIndex) {
        // readGroups.get throws for an index above the list size.
        return readGroupIndex == 0 ? null : readGroups.get(readGroupIndex - 1);
    }

    public SequenceClusterStatistics getStatistics() {
        return statistics;
    }

    public MatchScoringScheme getMatchScoringScheme() {
        return matchScoringScheme;
    }

    public void setMatchScoringScheme(MatchScoringScheme mss) {
        matchScoringScheme = mss;
    }

    // ---------------------------------------------------------------- global alignment and consensus

    public GlobalAlignment installGlobalAlignment(Activity a) throws InterruptedException {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        // Built over the matches as they stand; the visitor fills it as the matches are visited in
        // sorted order.
        final LazySequenceClusterGlobalAlignment ga = new LazySequenceClusterGlobalAlignment(getMainSequenceLength(), isCircular(), matches);
        // Only visits, without reordering, so the match list is not checked in here.
        IoListTools.visitSortingVisitor(matches, ga.createVisitor(this, null, mainSequence, globalAlignmentLazyReference), a);
        return installed(ga);
    }

    public void sortMatchesAndInstallGlobalAlignment(Comparator<? super ScatteredLocalAlignment> comp, Activity a) throws InterruptedException {
        sortAndInstall(comp, null, a);
    }

    /**
     * Sorts the matches, computing the global alignment and the consensus while they sort. Where
     * the consensus cannot be made (no main sequence) it goes on without one if tryContinueOnFail.
     */
    public void sortMatchesAndInstallGlobalAlignmentAndConsensus(Comparator<? super ScatteredLocalAlignment> comp, ConflictResolutionMode mode,
            boolean tryContinueOnFail, Activity a) throws InterruptedException {
        // The consensus is built on the main sequence's alphabet and linearity, so it cannot be
        // made without one.
        if (mainSequence == null) {
            if (!tryContinueOnFail) {
                throw new IllegalStateException(getName());
            }
            sortAndInstall(comp, null, a);
            return;
        }
        // The collector gathers one consensus symbol per global column while the sort visits the
        // matches.
        final ConsensusCollector collector = new ConsensusCollector(mode, true);
        final LazySequenceClusterGlobalAlignment ga = sortAndInstall(comp, collector, a);
        final byte[] symbols = collector.getConsensus();
        final byte[] residues = new byte[symbols.length];
        final boolean[] mainResidues = new boolean[symbols.length];
        final boolean[] consensusResidues = new boolean[symbols.length];
        int residueCount = 0;
        int columns = 0;
        for (int column = 0; column < symbols.length; column++) {
            // A column counts for the main sequence if the global alignment maps it to a main
            // position (not negative), and for the consensus if its symbol is not a gap.
            final boolean main = ga.getMainPosition(true, column) >= 0;
            final boolean read = symbols[column] != ConsensusCollector.GAP;
            if (read) {
                residues[residueCount++] = symbols[column];
            }
            // Columns with neither are dropped. With symbols [gap, T] and main positions [0, -1],
            // column 0 is main only and column 1 read only, giving main flags [true, false] and
            // consensus flags [false, true] over 2 columns, with one residue T.
            if (main || read) {
                mainResidues[columns] = main;
                consensusResidues[columns] = read;
                columns++;
            }
        }
        // All gaps means there is nothing to build, so any former consensus is cleared.
        if (residueCount == 0) {
            setConsensus(null);
            return;
        }
        final SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(mainSequence.getAlphabet());
        builder.setName(getName());
        builder.setLinearity(mainSequence.isLinear());
        builder.addSequenceData(residues, 0, residueCount);
        final Sequence consensusSequence = builder.finish();
        // The builder is cleaned up once the sequence has been taken from finish.
        builder.cleanup();
        setConsensus(FactoryManager.getInstance().getSequenceClusterFactory().createLocalAlignment(consensusSequence, 0,
                Arrays.copyOf(mainResidues, columns), 0, Arrays.copyOf(consensusResidues, columns)));
    }

    private LazySequenceClusterGlobalAlignment sortAndInstall(Comparator<? super ScatteredLocalAlignment> comp, ConsensusCollector collector,
            Activity a) throws InterruptedException {
        final ClcObjectIoList<MutableScatteredLocalAlignment> matches = checkOutMatches();
        final LazySequenceClusterGlobalAlignment ga = new LazySequenceClusterGlobalAlignment(getMainSequenceLength(), isCircular(), matches);
        // The visitor sees the matches in their new order and fills the global alignment while
        // they sort, so one pass both orders and computes.
        matches.sort(comp, ga.createVisitor(this, collector, mainSequence, globalAlignmentLazyReference), a);
        // The sort reorders the list, so it must be checked in before the global alignment is
        // installed.
        matchesLazyReference.checkIn(matches);
        installed(ga);
        return ga;
    }

    private GlobalAlignment installed(LazySequenceClusterGlobalAlignment ga) {
        // Stores the new global alignment, then bumps the version and clears the stale flag before
        // the change event goes out.
        globalAlignmentLazyReference.checkIn(ga);
        globalAlignmentVersion++;
        globalAlignmentStale = false;
        setDirty(true);
        fireEvent(new SequenceClusterChangedEvent(this));
        return ga;
    }

    /**
     * The global alignment; if the matches changed since, they are sorted by start (the order the
     * block index of the global alignment needs) and it is computed again first.
     */
    public GlobalAlignment getGlobalAlignment() {
        if (globalAlignmentStale) {
            try {
                // Rebuilding sorts the matches by start, so reading the global alignment can
                // reorder the matches.
                return sortAndInstall(SequenceClusterTools.ALIGNMENT_START_COMPARATOR, null, NullActivity.INSTANCE);
            } catch (InterruptedException e) {
                // This method declares no checked exception: the interrupt flag is set again and
                // the failure rethrown unchecked.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        final LazySequenceClusterGlobalAlignment ga = globalAlignmentLazyReference.checkOut();
        // The stored global alignment gets the current length, circularity and matches before it
        // is returned.
        ga.setTransientData(getMainSequenceLength(), isCircular(), checkOutMatches());
        return ga;
    }

    public long getGlobalAlignmentVersion() {
        return globalAlignmentVersion;
    }

    public double getAverageCoverage() {
        // Can trigger the full sort and rebuild of getGlobalAlignment when the matches changed.
        return getGlobalAlignment().getAverageCoverage();
    }

    // ---------------------------------------------------------------- read mapping

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new LazySequenceClusterAccessor(this);
    }

    /**
     * A de novo result has no reference of its own: its main sequence is its consensus.
     */
    public boolean isDeNovoResult() {
        // Identity, not equality: only a consensus sharing the main sequence object counts as de
        // novo.
        return consensus != null && consensus.sequence == mainSequence;
    }

    public List<AssemblySequenceCluster> getClusters() {
        // A cluster without matches lists itself under empty clusters instead, if it has a main
        // sequence.
        return getMatchCount() == 0 ? Collections.<AssemblySequenceCluster>emptyList() : Collections.<AssemblySequenceCluster>singletonList(this);
    }

    public List<Sequence> getEmptyClusters() {
        return getMatchCount() == 0 && mainSequence != null ? Collections.singletonList(mainSequence) : Collections.<Sequence>emptyList();
    }

    public List<ClcObject> getAllClusters() {
        return Collections.<ClcObject>singletonList(this);
    }

    public ReadMapping asReadMapping() {
        // A mapping of exactly one object, this cluster; every indexed accessor accepts only index
        // 0.
        return new ReadMapping() {
            public boolean isDeNovo() {
                return isDeNovoResult();
            }

            public boolean isBasedOnPairedData() {
                return statistics.getPairedEndCount() > 0;
            }

            public long getReadCount() {
                return LazySequenceCluster.this.getReadCount();
            }

            public ReadMappingObject getObject() {
                return LazySequenceCluster.this;
            }

            public int size() {
                return 1;
            }

            public ClcObject getObject(int index) {
                checkIndex(index);
                return LazySequenceCluster.this;
            }

            public MatchList getMatchList(int index) {
                checkIndex(index);
                return LazySequenceCluster.this;
            }

            public SymbolSource getMainSequence(int index) {
                checkIndex(index);
                return mainSequence;
            }

            public Chromosome getChromosome(int index) {
                checkIndex(index);
                return Chromosome.fromSequence(mainSequence);
            }

            private void checkIndex(int index) {
                if (index != 0) {
                    throw new IndexOutOfBoundsException(String.valueOf(index));
                }
            }
        };
    }

    public List<ClcObject> getContainedObjects() {
        // The special sequences come first, then each match's read sequence in list order.
        final List<ClcObject> result = new ArrayList<ClcObject>(getSpecialSequences());
        for (ScatteredLocalAlignment match : checkOutMatches()) {
            result.add(match.getSequence());
        }
        return result;
    }

    // ---------------------------------------------------------------- copy and persistence

    protected ClcObject createObjectInner() {
        final List<MutableScatteredLocalAlignment> copies = new ArrayList<MutableScatteredLocalAlignment>();
        // Each match is copied through createObject; the new cluster's constructor attaches the
        // copies to it.
        for (MutableScatteredLocalAlignment match : checkOutMatches()) {
            copies.add(match.createObject());
        }
        final LazySequenceCluster clone = new LazySequenceCluster(mainSequence == null ? null : (Sequence) mainSequence.createObject(), copies);
        // The clone's field copying and consensus setup are kept out of its undo history.
        clone.startNoUndoBlock();
        copyFields(clone);
        for (ReadGroup readGroup : readGroups) {
            clone.readGroups.add(readGroup.createObject());
        }
        clone.matchScoringScheme = matchScoringScheme;
        if (consensus != null) {
            final MutableScatteredLocalAlignment alignment = ((MutableScatteredLocalAlignment) consensus.alignment).createObject();
            // A de novo consensus is pointed at the clone's own main sequence so the copy stays de
            // novo; otherwise the consensus sequence is copied.
            alignment.setSequence(consensus.sequence == mainSequence ? clone.mainSequence : (Sequence) consensus.sequence.createObject());
            clone.setConsensus(alignment);
        }
        clone.endNoUndoBlock();
        // Marked dirty so the copy is saved as an object of its own.
        clone.setDirty(true);
        return clone;
    }

    public Object writeReplace() throws ObjectStreamException {
        final LazySequenceClusterValue value = new LazySequenceClusterValue();
        writeReplaceClcObject(value);
        value.mainSequence = mainSequence;
        value.consensusAlignment = consensus == null ? null : consensus.alignment;
        // Only the ids of the lazy references are written; the matches and global alignment stay
        // where those references keep them.
        value.matchesUniqueId = matchesLazyReference.getUniqueId();
        value.matchesId = matchesLazyReference.getId();
        value.globalAlignmentUniqueId = globalAlignmentLazyReference.getUniqueId();
        value.globalAlignmentId = globalAlignmentLazyReference.getId();
        value.globalAlignmentVersion = globalAlignmentVersion;
        // The stale flag is kept so a restored cluster rebuilds its global alignment if it was out
        // of date when written.
        value.globalAlignmentStale = globalAlignmentStale;
        value.statistics = statistics;
        value.readGroups = readGroups;
        value.matchScoringScheme = matchScoringScheme;
        return value;
    }

    public void restoreState(Object state) throws ObjectStreamException {
        final LazySequenceClusterValue value = (LazySequenceClusterValue) state;
        restoreStateClcObject(value);
        mainSequence = (Sequence) value.mainSequence;
        // Rebuilt with the stored ids so the references find the matches and global alignment
        // written before.
        matchesLazyReference = new MatchesLazyReference(this, value.matchesUniqueId, value.matchesId);
        globalAlignmentLazyReference = new GlobalAlignmentLazyReference(value.globalAlignmentUniqueId, value.globalAlignmentId);
        globalAlignmentVersion = value.globalAlignmentVersion;
        globalAlignmentStale = value.globalAlignmentStale;
        statistics = (DefaultSequenceClusterStatistics) value.statistics;
        // Without stored read groups the empty list set at construction is kept.
        if (value.readGroups != null) {
            readGroups = value.readGroups;
        }
        matchScoringScheme = (MatchScoringScheme) value.matchScoringScheme;
        // The consensus is rebuilt from its alignment, its sequence being taken from the alignment
        // again.
        consensus = value.consensusAlignment == null ? null : new Consensus((LocalAlignment) value.consensusAlignment);
        // The restored main and consensus sequences are attached to this cluster again.
        for (Sequence sequence : getSpecialSequences()) {
            sequence.setContainerObject(this);
        }
    }
}
