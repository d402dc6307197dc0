package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.List;

/**
 * Implemented by objects that contain {@link BasicSequence}s.
 */
public interface BasicSequenceContainer extends ClcObject {

  /**
   * Returns the basic sequences of this container.
   */
  @Deprecated
  public List<BasicSequence> getBasicSequences();

  public boolean alwaysSequence(BasicSequence sequence);
}
