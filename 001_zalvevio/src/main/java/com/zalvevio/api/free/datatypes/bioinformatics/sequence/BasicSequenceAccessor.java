package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Gives access to the {@link BasicSequence}s of a {@link BasicSequenceAccessible}.
 */
public interface BasicSequenceAccessor {

// The Referenced Containing Object.
  /**
   * Returns a reference to the sequence accessible on which this {@link BasicSequenceAccessor} operates.
   */
  public BasicSequenceAccessible getBasicSequenceAccessible();

// Query methods.
  /**
   * Returns the number of basic sequences accessible through this {@code BasicSequenceAccessor}
   * for the given {@code SequenceType}.
   *
   * @see            #getBasicSequenceIterator
   */
  public long getBasicSequenceCount(SequenceType disambiguator);

  /**
   * Returns an {@link Iterator} over the basic sequences accessible through this
   * {@code BasicSequenceAccessor} for the given {@code SequenceType}.
   *
   * @see            #getBasicSequenceCount
   */
  public Iterator<BasicSequence> getBasicSequenceIterator(SequenceType disambiguator);

  /**
   * Returns an {@link Iterator} over the {@link Sequence}s accessible through this
   * {@link BasicSequenceAccessor} for the given {@code SequenceType}.
   */
  public Iterator<Sequence> getSequenceIterator(SequenceType disambiguator);

  /**
   * Returns {@code true} if the implementing object knows the answer to
   * {@link #getGroupedBasicSequenceCount getGroupedBasicSequenceCount()} calls.
   */
  public boolean knowsGroupedBasicSequenceCounts();

  /**
   * Returns the number of groups of size {@code arity} that
   * {@link #getGroupedBasicSequenceIterator getGroupedBasicSequenceIterator()}
   * will produce for the given {@code SequenceType}.
   */
  public long getGroupedBasicSequenceCount(SequenceType disambiguator, int arity);

  /**
   * Behaves like {@link #getBasicSequenceIterator}, but delivers the sequences as
   * {@link BasicSequenceAccessor.BasicSequenceGroup}s.
   */
  public Iterator<BasicSequenceGroup> getGroupedBasicSequenceIterator(SequenceType disambiguator);

  /**
   * @see            #getGroupedBasicSequenceIterator
   */
  public static final class BasicSequenceGroup {

    // Number of sequences in this group.
    public int sequenceCount;
    // The sequences of this group.
    public final BasicSequence[] elements;
    // The read group of this group, or null.
    public ReadGroup readGroup;

    /** Encoded message texts, decoded when the class is loaded. */
    private static final String[] STRINGS = {decode(""), decode("")};

    /** Decodes an encoded message text. */
    private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
        final int mask;
        switch (i % 5) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 67;
            break;
          default:
            mask = 31;
            break;
        }
        chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
    }

    public BasicSequenceGroup(int maxArity) {
      this.elements = new BasicSequence[maxArity];
    }

    @Override
    public String toString() {
      return STRINGS[0] + sequenceCount + STRINGS[1]
          + Arrays.toString(elements) + STRINGS[1]
          + readGroup + "";
    }
  }
}
