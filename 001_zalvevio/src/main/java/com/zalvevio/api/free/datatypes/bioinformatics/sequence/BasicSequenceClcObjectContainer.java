package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.ClcObjectContainer;

public interface BasicSequenceClcObjectContainer extends ClcObjectContainer {

  /**
   * Returns the given {@link BasicSequence} as a {@link Sequence}.
   */
  public Sequence asSequence(BasicSequence sequence);

}
