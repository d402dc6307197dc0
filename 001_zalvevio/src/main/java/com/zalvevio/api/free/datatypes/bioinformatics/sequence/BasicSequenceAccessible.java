package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Interface for {@link ClcObject}s that provide a {@link BasicSequenceAccessor} through
 * {@link #getBasicSequenceAccessor}.
 */
public interface BasicSequenceAccessible extends ClcObject {

  public BasicSequenceAccessor getBasicSequenceAccessor();

}
