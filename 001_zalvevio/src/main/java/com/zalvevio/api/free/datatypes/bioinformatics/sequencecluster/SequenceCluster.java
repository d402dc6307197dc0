/*
 * Defines a cluster of scattered local alignments placed against a main sequence, with an optional
 * consensus and a global alignment that the sort methods can install. Matches are reached by index
 * or id and can be reordered, added, removed or realigned. modifyMatches gives a MatchModifier one
 * MatchAccess view per match. The static mappers and filters let generic code move between
 * clusters and sequences by checking which object contains a sequence and comparing references.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.algo.consensussequenceextraction.ConsensusSequenceExtractable;
import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.Filter;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.Comparator;
import java.util.List;

public interface SequenceCluster extends MatchList,BasicSequenceAccessible,ConsensusSequenceExtractable {
   void rearrangeMatches(Permutation p);

    void sortMatches(Comparator<? super ScatteredLocalAlignment> comp, Activity a) throws InterruptedException;

    /**
     *  <p>
     *  Sorts the matches and installs a global alignment.
     *  </p>
     */
    void sortMatchesAndInstallGlobalAlignment(Comparator<? super ScatteredLocalAlignment> comp, Activity a) throws InterruptedException;

    /**
     * Adds a consensus step to sort-and-install, using the given conflict resolution mode.
     * tryContinueOnFail is passed the same way as in the builder's result methods.
     */
    void sortMatchesAndInstallGlobalAlignmentAndConsensus(Comparator<? super ScatteredLocalAlignment> comp, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a) throws InterruptedException;

    Sequence getActiveSequence();

    void reverse(Activity a) throws InterruptedException;

    void setConsensus(LocalAlignment la);

    SequenceClusterConsensus getConsensus();

    //___________________________________________________________
    // *** Getters and mutators ****

    Sequence getMainSequence();

    void setMainSequence(Sequence mainSequence);

    //___________________________________________________________
    // *** Match related stuff  ***
    int getMatchCount();

    int getReadCount();

    ScatteredLocalAlignment getMatch(int index);

    int getMatchNumber(String id);

    List<ScatteredLocalAlignment> getMatches();

    public void addMatch(ScatteredLocalAlignment sla);

    void addMatches(List<ScatteredLocalAlignment> slas);

    void removeMatch(int index);

    /**
     * alignedMatches and offsets are passed together, as with the factory's
     * createScatteredLocalAlignment.
     */
    void realign(int matchIndex, BasicLocalAlignment[] alignedMatches, int[] offsets);

    //___________________________________________________________
    // *** Alignment related stuff ***
    GlobalAlignment installGlobalAlignment(final Activity a) throws InterruptedException;

    GlobalAlignment getGlobalAlignment();

    long getGlobalAlignmentVersion();

    SequenceClusterStatistics getStatistics();

    /**
     * Calls getMainSequence directly, so a null element throws NullPointerException.
     */
    static final Mapper<SequenceCluster,Sequence> TO_MAIN_SEQUENCE=new Mapper<SequenceCluster,Sequence>() {
        public Sequence getMappingOf(SequenceCluster element) {
            return element.getMainSequence();
        }
    };

    /**
     * Inverse of the child-sequence link. The sequence's container object must be a
     * SequenceCluster; otherwise the sequence's string form is put in an IllegalArgumentException.
     */
    static final Mapper<Sequence,SequenceCluster> FROM_CHILD_SEQUENCE=new Mapper<Sequence,SequenceCluster>() {
        public SequenceCluster getMappingOf(Sequence element) {
            ClcObject container=element.getContainerObject();
            if (!(container instanceof SequenceCluster)) throw new IllegalArgumentException(""+element+"");
            return (SequenceCluster) container;
        }
    };

    /**
     * Keeps every basic sequence except the consensus sequence of an AssemblySequenceCluster whose
     * isDeNovoResult is false. Sequences of de novo clusters, and sequences held elsewhere, pass.
     * The test compares references, so an equal but distinct sequence object is kept.
     */
    static final Filter<BasicSequence> NO_CONSENSUS_FILTER =new Filter<BasicSequence>() {
        public boolean doesInclude(BasicSequence t) {
            if (t instanceof Sequence) {
                ClcObject container=((Sequence) t).getContainerObject();
                if (container instanceof AssemblySequenceCluster) {
                    AssemblySequenceCluster cluster=(AssemblySequenceCluster) container;
                    if (!cluster.isDeNovoResult()) {
                        return cluster.getConsensus().getSequence()!=t;
                    }
                }
            }
            return true;
        }
    };


    /**
     * Accepts a sequence only when it is, by reference, the main sequence of its containing
     * cluster. Anything not held by a SequenceCluster is rejected.
     */
    static final Filter<BasicSequence> MAIN_SEQUENCE_FILTER=new Filter<BasicSequence>() {
        public boolean doesInclude(BasicSequence t) {
            if (t instanceof Sequence) {
                ClcObject container=((Sequence) t).getContainerObject();
                if (container instanceof SequenceCluster) {
                    SequenceCluster cluster=(SequenceCluster) container;
                    return cluster.getMainSequence()==t;
                }
            }
            return false;
        }
    };

    static final Filter<BasicSequence> CONSENSUS_SEQUENCE_FILTER=new Filter<BasicSequence>() {
        public boolean doesInclude(BasicSequence t) {
            if (t instanceof Sequence) {
                ClcObject container=((Sequence) t).getContainerObject();
                if (container instanceof SequenceCluster) {
                    SequenceCluster cluster=(SequenceCluster) container;

                    // A cluster without a consensus yields false here instead of dereferencing
                    // null.
                    if (cluster.getConsensus()==null) {
                        return false;
                    }
                    return cluster.getConsensus().getSequence()==t;
                }
            }
            return false;
        }
    };

    /**
     * The Activity lets the pass over the match range be interrupted, which is reported through
     * InterruptedException.
     */
    void modifyMatches(MatchModifier modifier, int start, int end, Activity a) throws InterruptedException;

    /**
     * The callback type taken by modifyMatches. It works on a match only through the MatchAccess
     * it receives.
     */
    public static interface MatchModifier {
        public void modifyMatch(SequenceCluster.MatchAccess access);
    }

    /**
     * A view of one match for a MatchModifier: its index, the alignment itself, replacement of its
     * pieces (same arrays as realign) and removal.
     */
    public static interface MatchAccess {
        public int getIndex();

        public ScatteredLocalAlignment getMatch();

        public void realign(BasicLocalAlignment[] matches, int[] offsets);

        public void remove();
    }

    MatchScoringScheme getMatchScoringScheme();

    void setMatchScoringScheme(MatchScoringScheme mss);


}
