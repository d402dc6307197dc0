/*
 * Splits the reads of one named read group between two DefaultSequenceListBuilders, one for single
 * reads and one for mates added in pairs, both given the read group up front. appendTo finishes
 * each builder that holds sequences and marks the paired list as paired. The marking includes
 * orientation and distance range when the read group supplies all three. It then names each list
 * and adds it to the caller's list. cleanup releases both builders.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.paired.PairedSequenceListTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

import java.util.List;

/**
 * Collects the reads of one read group for {@link ReadGroupSequenceListBuilder}: single reads go
 * to one list and pairs to another, which is marked as paired.
 */
final class ReadGroupListBuilder implements Cleanupable {
    private final String name;
    private final ReadGroup readGroup;
    private final DefaultSequenceListBuilder singles = new DefaultSequenceListBuilder();
    private final DefaultSequenceListBuilder pairs = new DefaultSequenceListBuilder();

    ReadGroupListBuilder(final String name, final ReadGroup readGroup) {
        this.name = name;
        this.readGroup = readGroup;
        // The read group must be set here, before any sequence is added, because
        // DefaultSequenceListBuilder rejects it once its list exists.
        singles.setReadGroup(readGroup);
        pairs.setReadGroup(readGroup);
    }

    void addSingle(final BasicSequence sequence) {
        singles.addSequence(sequence);
    }

    void addPair(final BasicSequence sequence1, final BasicSequence sequence2) {
        // Only addPair feeds this builder, and the mates go in adjacent with sequence1 first, so
        // pair n sits at positions 2n and 2n+1; the second pair is at 2 and 3.
        pairs.addSequence(sequence1);
        pairs.addSequence(sequence2);
    }

    /**
     * Adds the lists built, the paired one first; lists without sequences are left out.
     */
    void appendTo(final List<SequenceList> lists) {
        // Computed before pairs.finish, which nulls that builder's buffer and would make its count
        // read as zero.
        final boolean both = pairs.getSequenceCount() > 0 && singles.getSequenceCount() > 0;
        if (pairs.getSequenceCount() > 0) {
            final SequenceList list = pairs.finish();
            list.startNoUndoBlock();
            // The detailed form needs orientation, minimum and maximum distance all present; if
            // any is missing, or there is no read group, the list is only marked as paired.
            if (readGroup != null && readGroup.getReadOrientation() != null && readGroup.getMinDistance() != null
                    && readGroup.getMaxDistance() != null) {
                PairedSequenceListTools.setPairedSequenceList(list, readGroup.getReadOrientation(),
                        readGroup.getMinDistance().intValue(), readGroup.getMaxDistance().intValue());
            } else {
                PairedSequenceListTools.setPairedSequenceList(list);
            }
            list.setName(both ? listName() + "" : listName());
            list.endNoUndoBlock();
            lists.add(list);
        }
        if (singles.getSequenceCount() > 0) {
            final SequenceList list = singles.finish();
            list.startNoUndoBlock();
            list.setName(both ? listName() + "" : listName());
            list.endNoUndoBlock();
            lists.add(list);
        }
    }

    /**
     * Example: name "reads" and read group id "A" give "reads (A)"; with no read group or no id
     * the result is just "reads".
     */
    private String listName() {
        if (readGroup == null || readGroup.getId() == null) {
            return name;
        }
        return name + " (" + readGroup.getId().asString() + ")";
    }

    public void cleanup() {
        singles.cleanup();
        pairs.cleanup();
    }
}
