package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.Iterator;

public  interface SequenceListFactory {
    /**
     * Returns a builder for creating a SequenceList.
     */
    public SequenceListBuilder createBuilder();

    /**
     * Returns a builder that will return null sequence list.
     */
    public SequenceListBuilder createNullBuilder();

    /**
     * @param refId Reference identifier.
     * @return Returns a builder for creating sequence lists by read group.
     */
    public SequenceListBuilderByReadGroup createBuilderByReadGroup(String refId);

    /**
     * @return Returns a builder that discards all data and return an empty list of sequence lists.
     */
    public SequenceListBuilderByReadGroup createNullBuilderByReadGroup();

    /**
     * Returns a consumer for creating a SequenceList.
     */
    public SequenceListSequenceConsumer createSequenceConsumer();

    /**
     * Returns a consumer having an associated read group.
     *
     * @param readGroup
     */
    public SequenceListSequenceConsumer createSequenceConsumer(ReadGroup readGroup);


    /**
     * @param sequenceList the sequence list to append to.
     * @return Returns an appender for the given sequence list.
     */
    public SequenceListAppender createAppender(SequenceList sequenceList);

    /**
     * @return Returns a mutable empty sequence list.
     */
    public NucleotideSequenceList createEmptyNucleotideSequenceList();

    /**
     * @return Returns a mutable empty sequence list.
     */
    public NucleotideSequenceList createEmptyNucleotideSequenceList(ReadGroup readGroup);

    /**
     * @return Returns a mutable empty sequence list.
     */
    public ProteinSequenceList createEmptyProteinSequenceList();

    /**
     * @return Returns a mutable empty sequence list.
     */
    public ProteinSequenceList createEmptyProteinSequenceList(ReadGroup readGroup);

    /**
     * @param name Name of the Sequence list.
     * @param sequences Array of sequences to be added to the creating list.
     * @return Returns a sequence list based on passing sequences.
     */
    public SequenceList createSequenceListWith(String name, BasicSequence ...sequences );

    /**
     * @param readGroup A read group describing the data.
     * @param name Name of the Sequence list.
     * @param sequences Array of sequences to be added to the creating list.
     * @return Returns a sequence list based on passing sequences.
     */
    public SequenceList createSequenceListWith(ReadGroup readGroup, String name, BasicSequence ...sequences );

    /**
     * @param name Name of the Sequence list.
     * @param sequences Iterator of sequences to be added to the created list.
     * @return Returns a sequence list based on passing sequences.
     */
    public SequenceList createSequenceListWith(String name, Iterator<BasicSequence> sequences );

    /**
     * @param name Name of the Sequence list.
     * @param sequences Iterator of sequences to be added to the created list.
     * @param readGroup A read group describing the data.
     * @return Returns a sequence list based on passing sequences.
     */
    public SequenceList createSequenceListWith(ReadGroup readGroup, String name, Iterator<BasicSequence> sequences );

}
