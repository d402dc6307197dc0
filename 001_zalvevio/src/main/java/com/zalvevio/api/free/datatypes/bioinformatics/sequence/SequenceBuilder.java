package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * A builder for creating sequences.
 */
public interface SequenceBuilder extends Cleanupable
{

    /**
     * Set the alphabet of the Sequence.
     */
    void setAlphabet(Alphabet a);

    /**
     * Add sequence data to the current sequence. The data are returned in the same order that they are added to the builder.
     * The bytes are elements of the Alphabet that has been used for constructing this SequenceBuilder.
     * Contained bytes should not have a leading bit of value 1. Multiple calls will act
     * as if the arrays were appended to form a longer array of characters.
     */
    void addSequenceData(byte[] data, int offset, int length);

    /**
     * Add sequence data to the current sequence. The data are returned in the same order that they are added to the builder.
     * The bytes are elements of the Alphabet that has been used for constructing this SequenceBuilder.
     * A '-' character means a gap and a '*' character means undetermined.
     * Multiple calls will act as if the arrays were appended to form a longer array of characters.
     * @return the valid part of the data.
     */
    int addSequenceData(String data);

    /**
     * Adds Feature to this SequenceBuilder, i.e., these features will be part of the resulting Sequence. Features will be added in the same order as they are added to this
     * SequenceBuilder.
     */
    void addFeature(Feature f);

    /**
     * Adds annotation to this SequenceBuilder. Annotation will be set in the same way as they are added to this SequenceBuilder.
     */
    void addAnnotation(Object id, Object tag);

    /**
     * Sets the description of the Sequence.
     */
    void setDescription(String d);

    /**
     * Sets the name of the Sequence.
     */
    void setName(String n);

    /**
     * Sets the linearity of the sequence: linear / circular.
     */
    void setLinearity(boolean b);

    /**
     * Returns number of symbols persisted so far.
     */
    int getSequenceLength();

    /**
     * Returns the sequence resulting from the added sequence data, annotations, and features. This builder can not be used after calling this method.
     */
    Sequence finish();

    /**
     * Calls {@code finish} followed by {@code ((Cleanupable)thisBuilder).cleanup()}.
     * @see #finish()
     */
    BasicSequence finishBasic();

}
