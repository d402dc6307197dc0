/*
 * Coordinates several match consumers: each is added with a size and a splice flag and can be
 * looked up by index. startConsuming and finishConsuming bracket the work, and the latter returns
 * the cluster builders.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;

import java.util.List;

public interface SequenceClusterBuildManager extends Cleanupable {

   MatchConsumer addMatchConsumer(int size, boolean multiZonedIsSpliceEvents);

    int getMatchConsumerCount();

    MatchConsumer getMatchConsumer(int i);

    void startConsuming();

    List<SequenceClusterBuilder> finishConsuming();
}
