/*
 * Collects matches as a MatchConsumer and turns them into an AssemblySequenceCluster in four ways:
 * as a reference result under a main sequence id, as a de novo result, sorted, or unsorted.
 * createUnsortedCluster is the only creator that declares no InterruptedException and takes no
 * Activity.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

public interface SequenceClusterBuilder extends MatchConsumer {
    void setMainSequence(Sequence seq);

    Sequence getMainSequence();

    AssemblySequenceCluster createReferenceAssemblyResult(String mainSequenceId, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a) throws InterruptedException;

    AssemblySequenceCluster createDeNovoAssemblyResult(String newId, ConflictResolutionMode mode, boolean tryContinueOnFail, Activity a) throws InterruptedException;

    AssemblySequenceCluster createDeNovoAssemblyResult(String name, Activity a) throws InterruptedException;

    AssemblySequenceCluster createSortedCluster(String name, Activity a) throws InterruptedException;

    AssemblySequenceCluster createUnsortedCluster(String name);

    List<ScatteredLocalAlignment> getMatches();
}
