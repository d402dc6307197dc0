/*
 * Declares a builder that accepts single reads or read pairs, each tagged with a read group,
 * reports through consumesReads whether it takes reads, and on finish returns a list of sequence
 * lists; it can also be cleaned up.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.List;

public interface SequenceListBuilderByReadGroup extends Cleanupable {

    public boolean consumesReads();

    public boolean addSingle(ReadGroup readGroup, BasicSequence sequence);

    public boolean addPair(ReadGroup readGroup, BasicSequence sequence1, BasicSequence sequence2);

    public List<SequenceList> finish();

}
