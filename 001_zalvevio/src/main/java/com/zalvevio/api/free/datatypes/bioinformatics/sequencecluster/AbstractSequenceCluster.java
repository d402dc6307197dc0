package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

import java.util.Comparator;

/**
 * Base class of sequence clusters: a single cluster seen as a consensus extractable read mapping,
 * the combined sort-and-install operations, and the active sequence.
 */
public abstract class AbstractSequenceCluster extends AbstractClcObject implements SequenceCluster {

    private static final long serialVersionUID = 1L;

    public static boolean b;

    public static boolean MATCH_TESTING;

    /** The sequence whose selection changed last; a read's selection event reaches its cluster. */
    private transient Sequence selected;

    @Override
    public void fireEvent(ObjectEvent event) {
        if (event instanceof SequenceSelectionChangedEvent) {
            // The sequence is recorded before the event is passed on, so listeners that ask for
            // the active sequence see the new one.
            selected = ((SequenceSelectionChangedEvent) event).getSequence();
        }
        super.fireEvent(event);
    }

    public void sortMatchesAndInstallGlobalAlignment(Comparator<? super ScatteredLocalAlignment> comp, Activity a)
            throws InterruptedException {
        // The matches are sorted before the global alignment is installed.
        sortMatches(comp, a);
        installGlobalAlignment(a);
    }

    /**
     * Sorts the matches and installs the global alignment. A cluster of this base keeps no
     * consensus of its own, so it cannot make one; clusters with a consensus override this.
     */
    public void sortMatchesAndInstallGlobalAlignmentAndConsensus(Comparator<? super ScatteredLocalAlignment> comp,
            ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a) throws InterruptedException {
        sortMatchesAndInstallGlobalAlignment(comp, a);
        // The sort and install still happen before the exception is thrown.
        throw new UnsupportedOperationException("");
    }

    /**
     * Returns the sequence of the cluster that holds a selection: the main sequence, the
     * consensus or the read selected last; null when none does.
     */
    public Sequence getActiveSequence() {
        // The main sequence takes precedence, then the consensus, then the read selected last.
        Sequence main = getMainSequence();
        if (main != null && main.getSelection().getRegion() != null) {
            return main;
        }
        SequenceClusterConsensus consensus = getConsensus();
        if (consensus != null && consensus.getSequence() != null
                && consensus.getSequence().getSelection().getRegion() != null) {
            return consensus.getSequence();
        }
        if (selected != null && selected.getSelection().getRegion() != null) {
            return selected;
        }
        return null;
    }

    /**
     * A sequence cluster is a single read mapping.
     */
    public int size() {
        return 1;
    }

    public MatchListSession getMatchListSession(int i) throws IndexOutOfBoundsException {
        // Only index 0 exists, because the cluster is its own single mapping.
        if (i != 0) {
            throw new IndexOutOfBoundsException("" + i + "");
        }
        return MatchListSession.forCluster(this);
    }
}
