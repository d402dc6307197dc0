/*
 * Feeds each sequence handed to the AbstractSequenceConsumer callbacks into a
 * DefaultSequenceListBuilder; a SequenceBuilder is finished first. getSequenceList ends consuming,
 * finishes the builder once and caches the list, so every later call returns the same object.
 * isSingleton and getSingletonSequence rely on the consumed count kept by the base class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.io.AbstractSequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * Consumes sequences into a sequence list, optionally of a read group.
 */
final class SequenceConsumerImpl extends AbstractSequenceConsumer implements SequenceListSequenceConsumer {
    private final DefaultSequenceListBuilder builder = new DefaultSequenceListBuilder();
    private BasicSequence first;
    private SequenceList list;

    SequenceConsumerImpl() {
        this(null);
    }

    /**
     * The read group may be null, as with the no-argument constructor; it is set before any
     * sequence can reach the builder.
     */
    SequenceConsumerImpl(final ReadGroup readGroup) {
        builder.setReadGroup(readGroup);
    }

    @Override
    protected void consumeInner(final BasicSequence sequence) {
        if (first == null) {
            first = sequence;
        }
        builder.addSequence(sequence);
    }

    @Override
    protected void consumeInner(final SequenceBuilder sequenceBuilder) {
        // A SequenceBuilder is turned into a sequence and then takes the same path as a plain
        // sequence.
        consumeInner(sequenceBuilder.finish());
    }

    /**
     * Ends the consuming and returns the list of all consumed sequences.
     */
    public SequenceList getSequenceList() {
        // The cache matters because the builder's finish resets it; a second builder.finish would
        // return a new empty nucleotide list instead of the consumed sequences.
        if (list == null) {
            finish();
            list = builder.finish();
        }
        return list;
    }

    public boolean isSingleton() {
        // Consuming is ended before the count is read.
        finish();
        return consumedSequenceCount() == 1;
    }

    /**
     * The one consumed sequence, when exactly one was consumed.
     */
    public Sequence getSingletonSequence() {
        if (!isSingleton()) {
            throw new IllegalStateException("" + consumedSequenceCount() + "");
        }
        // Exactly one sequence was consumed, so it is the entry at index 0.
        return getSequenceList().getSequence(0);
    }

    public void cleanup() {
        builder.cleanup();
    }
}
