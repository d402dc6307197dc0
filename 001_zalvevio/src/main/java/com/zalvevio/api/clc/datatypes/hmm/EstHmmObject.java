/*
 * Wraps an HmmIF and, when serialized, replaces itself with an EstHmmValue that the superclass
 * fills with the shared object state and the HMM.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.data.bioinformatics.hmm.EstHmmValue;

import java.io.ObjectStreamException;

public class EstHmmObject extends GeneralHmmObject
{
  public EstHmmObject()
  {
  }

  public EstHmmObject(HmmIF hmm)
  {
    super(hmm);
  }

  @Override
  public Object writeReplace() throws ObjectStreamException
  {
    EstHmmValue result = new EstHmmValue();
    super.writeReplace(result);
    return result;
  }

}
