package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Creates instances of {@link Sequence} from the given parameters.
 * Different implementations may return implementations of {@link Sequence} with more or less sharing of backend-arrays.
 *
 */
public interface SequenceFactory {

    /**
     * Creates a new Sequence from the given parameters.
     */
    Sequence createSequence(String name, byte[] data, String d);

    /**
     * Creates a new Sequence from the given parameters.
     * @param data A string containing IUPAC-characters. Gaps are represented by '-'.
     */
    Sequence createSequence(String name, CharSequence data, String d);

    /**
     * Creates a new Sequence containing a copy of the data in bs.
     */
    Sequence createSequence(BasicSequence bs);

    /**
     * Creates a new Sequence from {@code bs} with the features of {@code feats}.
     * @param bs source of name, alphabet, description, linearity and symbols.
     * @param feats features for the returned sequence.
     */
    Sequence createSequenceReplacement(BasicSequence bs, BasicSequenceContainer feats);

    /**
     * Creates a new Sequence containing a copy of the data in ss.
     */
    Sequence createSequence(SymbolSource ss);

    /**
     * Creates a {@link BasicSequence} containing a copy of the data in bs.
     */
    BasicSequence createBasicSequence(BasicSequence bs);

    /**
     * Creates a {@link BasicSequence} containing a copy of the data in bs, with the given name.
     */
    BasicSequence createBasicSequence(BasicSequence bs, String name);

    /**
     * Creates a new {@link BasicSequence} with the given information.
     * @param data A string containing IUPAC-characters. Gaps are represented by '-'.
     */
    BasicSequence createBasicSequence(String name, CharSequence data, String d);

    /**
     * Creates a new {@link BasicSequence} with the given information.
     */
    BasicSequence createBasicSequence(String name, byte[] data, String d);

    /**
     * Returns a {@link BasicSequence} consisting of the reverse complement of {@code source}.
     * @param source from which to copy symbols
     */
    BasicSequence createReverseComplement(BasicSequence source);

    /**
     * Returns a {@link BasicSequence} consisting of the subsequence {@code range} of this {@link BasicSequence}.
     * The range need not be contained in this {@link BasicSequence} - circular aspects of the sequence will not be enforced.
     * @param source from which to copy symbols
     * @param start inclusive start of range
     * @param end exclusive end of range
     */
    BasicSequence createSubSequence(BasicSequence source, int start, int end);

    /**
     * Returns a {@link BasicSequence} consisting of the subsequence {@code range} of this {@link BasicSequence}.
     * The range need not be contained in this {@link BasicSequence} - circular aspects of the sequence will not be enforced.
     * @param source from which to copy symbols
     * @param range to copy
     */
    BasicSequence createSubSequence(BasicSequence source, Region range);

    /**
     * Returns a SequenceBuilder for building a Sequence.
     */
    SequenceBuilder createBuilder();

}//end of SequenceFactory Interface declaration
