package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.IteratorTools;
import com.zalvevio.api.base.util.Mapper;

import java.util.Iterator;

public abstract class AbstractBasicSequenceAccessor implements BasicSequenceAccessor {

  protected final BasicSequenceAccessor.BasicSequenceGroup SINGLETON = new BasicSequenceAccessor.BasicSequenceGroup(1);

  protected final BasicSequenceAccessor.BasicSequenceGroup PAIR = new BasicSequenceAccessor.BasicSequenceGroup(2);

// Query methods.
  /**
   * Default implementation based on the {@link #getSequenceIterator} method.
   */
  @Override
  public Iterator<BasicSequence> getBasicSequenceIterator(final SequenceType type) {
    return IteratorTools.upcast(getSequenceIterator(type));
  }

  @Override
  public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(final SequenceType type) {
    return getMappedToArrayIterator(getBasicSequenceIterator(type));
  }

  @Override
  public boolean knowsGroupedBasicSequenceCounts() {
    return true;
  }

  /**
   * Default implementation returns {@code 0L} for any {@code arity} other than 1.
   */
  @Override
  public long getGroupedBasicSequenceCount(final SequenceType type, final int arity) {
    return (arity == 1) ? getBasicSequenceCount(type) : 0L;
  }

// Internal query methods.
  /**
   * Wraps each sequence in a single-element group; the same {@code SINGLETON} group is reused for every element.
   */
  protected Iterator<BasicSequenceAccessor.BasicSequenceGroup> getMappedToArrayIterator(final Iterator<? extends BasicSequence> parent) {
    return IteratorTools.getMappedIterator(parent, new Mapper<BasicSequence, BasicSequenceAccessor.BasicSequenceGroup>() {
      @Override
      public BasicSequenceAccessor.BasicSequenceGroup getMappingOf(final BasicSequence towhat) {
        SINGLETON.sequenceCount = 1;
        SINGLETON.elements[0] = towhat;
        SINGLETON.readGroup = null;
        return SINGLETON;
      }
    });
  }
}
