package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroupIndexer;

/**
 * <p>Purpose: This match recorder stores nothing; it only touches the usage of each alignment's sequence.</p>
 */
public class SequenceUsageTracker extends AbstractMatchRecorder {

  void store(MutableScatteredLocalAlignment a) {
    if (!a.hasSequence())
      return;
    Sequence s = a.getSequence();
    s.increaseUsage();
    s.decreaseUsage();
  }

  void releaseResources() {
  }

  public ReadGroupIndexer getReadGroupIndexer() {
    return ReadGroupIndexer.NO_READ_GROUPS;
  }

}
