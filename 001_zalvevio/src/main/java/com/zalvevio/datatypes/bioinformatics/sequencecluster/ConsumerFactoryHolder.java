package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

/**
 * Holds the type of the factories that create the consumers of matches.
 */
public final class ConsumerFactoryHolder {

  /**
   * The private constructor keeps this holder of the nested factory type from being instantiated.
   */
  private ConsumerFactoryHolder() {
  }

  /**
   * Creates a consumer of the matches of one read mapping target.
   */
  public interface ConsumerFactory {

    /**
     * Creates the consumer, with the indexer of the read groups of its matches.
     */
    MatchAlignmentConsumer createConsumer(ReadGroupIndexer readGroupIndexer);
  }
}
