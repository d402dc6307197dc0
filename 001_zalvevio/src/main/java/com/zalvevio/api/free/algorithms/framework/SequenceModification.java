package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/** This interface is intended to be implemented together with the
      Algorithm interface in order to enable algorithms for verifying if
      input has been modified after the algorithms were run.
 */

public interface SequenceModification  {
  /** Get text that describes how a Sequence object is modified compared to the original one.
      If modified objects of this class differ from the original objects
      (when the algorithm was run) then this method should return a non-null
      string that explains the difference.
  */
  public String getInfoOnUnexpectedModification(Sequence objectToCheck) ;
}
