/*
 * Creates one match consumer per factory slot on first use and caches it in a list of
 * null-initialized slots. Each consumer is built from the factory and the read-group indexer at
 * the same index, so the two constructor lists must line up by index. The indexer list needs at
 * least as many entries as there are factories. getConsumer and getMatchConsumerProxy create and
 * keep a consumer. flushToRealConsumers hands each slot out in index order and clears it, creating
 * a consumer for any slot never requested. cleanup returns the reserved memory to the global lazy
 * reference cache and cleans up the consumers still held.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchConsumerManager;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public class ConsumerManagerImpl implements MatchConsumerProvider {

  private final List<ConsumerFactoryHolder.ConsumerFactory> consumerFactories;
  private final List<ReadGroupIndexer> readGroupIndexers;
  private final List<MatchAlignmentConsumer> consumers;
  private long reservedMemory;

  public ConsumerManagerImpl(List<ConsumerFactoryHolder.ConsumerFactory> consumerFactories, List<ReadGroupIndexer> readGroupIndexers, long reservedMemory) {
    this.consumerFactories = consumerFactories;
    this.readGroupIndexers = readGroupIndexers;
    // nCopies fills the list with nulls so its size equals the factory count, letting set(index)
    // work on any slot; null means the slot has not been created yet.
    this.consumers = new ArrayList<MatchAlignmentConsumer>(Collections.<MatchAlignmentConsumer>nCopies(consumerFactories.size(), null));
    this.reservedMemory = reservedMemory;
  }

  public int getConsumerCount() {
    return consumerFactories.size();
  }

  public MatchAlignmentConsumer getConsumer(int index) {
    MatchAlignmentConsumer consumer = consumers.get(index);
    if (consumer == null) {
      consumer = consumerFactories.get(index).createConsumer(readGroupIndexers.get(index));
      consumers.set(index, consumer);
    }
    return consumer;
  }

  @Override
  public MatchConsumerManager.MatchConsumerIterator flushToRealConsumers(Activity activity) throws InterruptedException {
    return new MatchConsumerIterator() {

      private int index;
      // The size is taken once, when the iterator is created.
      private int size = consumerFactories.size();

      @Override
      public boolean hasNext() {
        return index<size;
      }

      @Override
      public MatchConsumer next() {
        if (index == size) throw new NoSuchElementException();
        // set nulls the slot and returns what it held, so the caller now owns the consumer and a
        // later cleanup will not touch it.
        MatchAlignmentConsumer next = consumers.set(index, null);
        if (next == null) next = consumerFactories.get(index).createConsumer(readGroupIndexers.get(index));
        ++index;
        return next;
      }
    };
  }

  public void cleanup() {
    // Zeroing after the release makes a second cleanup call skip the release.
    if (0 < reservedMemory) {
      GlobalLazyReferenceCache.getInstance().unreserveMemory(reservedMemory);
      reservedMemory = 0L;
    }
    for (int i=0,cnt=consumers.size(); i<cnt; ++i) {
      // Slots already flushed are null and are skipped.
      MatchConsumer consumer = consumers.set(i, null);
      if (consumer != null) consumer.cleanup();
    }
  }

  public MatchConsumer getMatchConsumerProxy(int index) {
    return getConsumer(index);
  }
}
