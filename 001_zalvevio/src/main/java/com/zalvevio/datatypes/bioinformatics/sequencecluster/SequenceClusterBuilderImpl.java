/*
 * Gathers the matches of reads on one main sequence and turns them into a cluster. Matches arrive
 * through the inherited recorder, which hands each finished match to store. Store checks the match
 * against the main sequence's length and shape and keeps it in insertion order. Every create
 * method starts from createUnsortedCluster. The sorted and assembly variants then sort the matches
 * by alignment start on that cluster; the assembly variants also build the global alignment and a
 * consensus. The main sequence can be given up front, set later, or left out when only a length is
 * known.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the matches of reads on one main sequence, as the match list builder does, and makes a
 * sequence cluster of them: a read mapping on the main sequence, or a de novo contig.
 */
final class SequenceClusterBuilderImpl extends AbstractMatchRecorder implements SequenceClusterBuilder {

    /**
     * Length used to check matches when no main sequence is set; once one is set, its own length
     * is used instead.
     */
    private final int mainSequenceLength;

    /**
     * Passed to every match check, so a match may run past the end of a circular main sequence.
     */
    private final boolean isCircular;

    private final ReadGroupIndexer readGroupIndexer;

    private Sequence mainSequence;

    private final List<ScatteredLocalAlignment> matches = new ArrayList<ScatteredLocalAlignment>();

    /**
     * A null indexer becomes ReadGroupIndexer.NO_READ_GROUPS, so getReadGroupIndexer hands callers
     * that value instead of null.
     */
    SequenceClusterBuilderImpl(int mainSequenceLength, boolean isCircular, ReadGroupIndexer readGroupIndexer) {
        this.mainSequenceLength = mainSequenceLength;
        this.isCircular = isCircular;
        this.readGroupIndexer = readGroupIndexer == null ? ReadGroupIndexer.NO_READ_GROUPS : readGroupIndexer;
    }

    SequenceClusterBuilderImpl(Sequence mainSequence) {
        // A sequence that is not linear counts as circular; the length is taken once here, but
        // store reads the current main sequence's length on each call.
        this(mainSequence.getLength(), !mainSequence.isLinear(), null);
        this.mainSequence = mainSequence;
    }

    @Override
    void store(MutableScatteredLocalAlignment match) {
        // The bound comes from the main sequence when one is set and from the constructor's length
        // otherwise, so a later setMainSequence changes what is accepted.
        checkMatch(match, mainSequence == null ? mainSequenceLength : mainSequence.getLength(), isCircular);
        // Kept in arrival order; only the sorted and assembly results reorder them, on the cluster
        // rather than in this list.
        matches.add(match);
    }

    @Override
    public ReadGroupIndexer getReadGroupIndexer() {
        return readGroupIndexer;
    }

    @Override
    void releaseResources() {
        // Drops the matches and the main sequence so the builder no longer holds on to them.
        matches.clear();
        mainSequence = null;
    }

    public void setMainSequence(Sequence seq) {
        checkNotDisposed();
        mainSequence = seq;
    }

    public Sequence getMainSequence() {
        return mainSequence;
    }

    public List<ScatteredLocalAlignment> getMatches() {
        // A read-only view over the live list, so it shows matches stored after the call.
        return Collections.unmodifiableList(matches);
    }

    /**
     * The matches with the main sequence, if the builder has one, as a cluster named name, in the
     * order they were added.
     */
    public AssemblySequenceCluster createUnsortedCluster(String name) {
        checkNotDisposed();
        final AssemblySequenceCluster cluster = FactoryManager.getInstance().getSequenceClusterFactory().createSequenceCluster();
        // The name, main sequence and matches are all set inside a single no-undo block.
        cluster.startNoUndoBlock();
        cluster.setName(name);
        if (mainSequence != null) {
            cluster.setMainSequence(mainSequence);
        }
        cluster.addMatches(matches);
        cluster.endNoUndoBlock();
        return cluster;
    }

    public AssemblySequenceCluster createSortedCluster(String name, Activity a) throws InterruptedException {
        final AssemblySequenceCluster cluster = createUnsortedCluster(name);
        cluster.startNoUndoBlock();
        // The sort runs on the new cluster, so the builder's own match list keeps its insertion
        // order; the activity is passed through to the sort, which may throw InterruptedException.
        cluster.sortMatchesAndInstallGlobalAlignment(SequenceClusterTools.ALIGNMENT_START_COMPARATOR, a);
        cluster.endNoUndoBlock();
        return cluster;
    }

    public AssemblySequenceCluster createReferenceAssemblyResult(String mainSequenceId, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a)
            throws InterruptedException {
        // A reference result needs a main sequence; the de novo variants go on without one.
        if (mainSequence == null) {
            throw new IllegalStateException("");
        }
        return createAssemblyResult(mainSequenceId, mode, tryContinueOnFail, a);
    }

    public AssemblySequenceCluster createDeNovoAssemblyResult(String newId, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a)
            throws InterruptedException {
        return createAssemblyResult(newId, mode, tryContinueOnFail, a);
    }

    public AssemblySequenceCluster createDeNovoAssemblyResult(String name, Activity a) throws InterruptedException {
        // Uses the default conflict mode and asks it to go on after a failure.
        return createDeNovoAssemblyResult(name, ConflictResolutionMode.DEFAULT, true, a);
    }

    /**
     * A sorted cluster with its global alignment and a consensus made in the given mode.
     */
    private AssemblySequenceCluster createAssemblyResult(String name, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a)
            throws InterruptedException {
        final AssemblySequenceCluster cluster = createUnsortedCluster(name);
        cluster.startNoUndoBlock();
        cluster.sortMatchesAndInstallGlobalAlignmentAndConsensus(SequenceClusterTools.ALIGNMENT_START_COMPARATOR, mode, tryContinueOnFail, a);
        cluster.endNoUndoBlock();
        return cluster;
    }
}
