/*
 * A match consumer manager that also hands out alignment consumers by index.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumerManager;

public interface MatchConsumerProvider extends MatchConsumerManager {

  MatchAlignmentConsumer getConsumer(int index);

}
