package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuildManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one cluster builder for each main sequence that reads are mapped to. The builders are added
 * before the matches come, and handed out, filled, when the matches are done.
 */
final class SequenceClusterBuildManagerImpl implements SequenceClusterBuildManager {

    /**
     * Builders are kept in the order they were added, and getMatchConsumer(i) indexes into that
     * order.
     */
    private final List<SequenceClusterBuilder> builders = new ArrayList<SequenceClusterBuilder>();

    /**
     * True from startConsuming until finishConsuming; while true, no new consumer can be added.
     */
    private boolean consuming;

    public MatchConsumer addMatchConsumer(int size, boolean multiZonedIsSpliceEvents) {
        if (consuming) {
            throw new IllegalStateException("");
        }
        // Passing no read group indexer makes the builder use NO_READ_GROUPS.
        final SequenceClusterBuilder builder = new SequenceClusterBuilderImpl(size, multiZonedIsSpliceEvents, null);
        builders.add(builder);
        return builder;
    }

    public int getMatchConsumerCount() {
        return builders.size();
    }

    public MatchConsumer getMatchConsumer(int i) {
        return builders.get(i);
    }

    public void startConsuming() {
        consuming = true;
    }

    /**
     * The builders, now the caller's to turn into clusters and clean up.
     */
    public List<SequenceClusterBuilder> finishConsuming() {
        consuming = false;
        // Copied before the clear so the caller's list survives it. After this, the manager holds
        // nothing and cleanup has nothing left to release.
        final List<SequenceClusterBuilder> result = new ArrayList<SequenceClusterBuilder>(builders);
        builders.clear();
        return result;
    }

    public void cleanup() {
        // Only builders not yet handed out by finishConsuming are cleaned up here.
        for (SequenceClusterBuilder builder : builders) {
            builder.cleanup();
        }
        builders.clear();
    }
}
