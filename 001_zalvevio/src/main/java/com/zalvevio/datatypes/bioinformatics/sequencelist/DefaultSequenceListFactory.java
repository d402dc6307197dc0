/*
 * Hands out this package's sequence-list builders, consumers, appenders and empty nucleotide or
 * protein lists. It also builds a finished list from an array or iterator of sequences, and lists
 * the resolvables that map stored value classes back to live implementations. The
 * createSequenceListWith overloads set the read group on a fresh DefaultSequenceListBuilder, feed
 * it every sequence, call finish once, and then name the result if a name was given. The
 * read-group builder takes a name that it passes on to the lists it creates, while its null form
 * is one shared stateless instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.NucleotideSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.ProteinSequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilderByReadGroup;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListSequenceConsumer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.data.persistence.Resolvable;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The default implementation of {@link SequenceListFactory}.
 *
 */
public final class DefaultSequenceListFactory implements SequenceListFactory {
    public SequenceListBuilder createBuilder() {
        return new DefaultSequenceListBuilder();
    }

    /**
     * A new EmptySequenceListBuilder is made on each call, unlike the read-group null builder,
     * which is shared.
     */
    public SequenceListBuilder createNullBuilder() {
        return new EmptySequenceListBuilder();
    }

    public SequenceListBuilderByReadGroup createBuilderByReadGroup( String name ) {
        return new ReadGroupSequenceListBuilder( name );
    }

    public SequenceListBuilderByReadGroup createNullBuilderByReadGroup() {
        // This is the same static instance on every call, which works because it keeps no state
        // between calls.
        return NULL_BUILDER_BY_READ_GROUP;
    }

    public SequenceListSequenceConsumer createSequenceConsumer() {
        return new SequenceConsumerImpl();
    }

    public SequenceListSequenceConsumer createSequenceConsumer( ReadGroup readGroup ) {
        return new SequenceConsumerImpl( readGroup );
    }

    public SequenceListAppender createAppender( SequenceList list ) {
        // The cast means only AbstractSequenceList subclasses are accepted, and any other
        // SequenceList implementation fails here with ClassCastException.
        return new SequenceListAppenderImpl((AbstractSequenceList)list );
    }

    public NucleotideSequenceList createEmptyNucleotideSequenceList() {
        // A null read group is passed on explicitly, so both overloads build the list through the
        // same constructor.
        return createEmptyNucleotideSequenceList( null );
    }

    public NucleotideSequenceList createEmptyNucleotideSequenceList(ReadGroup readGroup) {
        // The protein factory passes the same 100 to its constructor, so keep the two in step if
        // either changes.
        return new NucleotideSequenceListImpl( 100, readGroup );
    }

    public ProteinSequenceList createEmptyProteinSequenceList() {
        return createEmptyProteinSequenceList( null );
    }

    public ProteinSequenceList createEmptyProteinSequenceList(ReadGroup readGroup) {
        return new ProteinSequenceListImpl( 100, readGroup );
    }

    /**
     * Both add methods report false, consumesReads is false and finish returns nothing, so callers
     * can tell that no reads are taken.
     */
    public static final SequenceListBuilderByReadGroup NULL_BUILDER_BY_READ_GROUP = new SequenceListBuilderByReadGroup() {
        public boolean addSingle( ReadGroup readGroup, BasicSequence sequence ) {
            return false;
        }
        public boolean addPair( ReadGroup readGroup, BasicSequence sequence1, BasicSequence sequence2 ) {
            return false;
        }
        public boolean consumesReads() {
            return false;
        }
        public void cleanup() {
        }
        @Override
        public List<SequenceList> finish() {
            // The shared immutable empty list is returned, so callers must not try to add to it.
            return Collections.<SequenceList>emptyList();
        }
    };

    public SequenceList createSequenceListWith(String s, BasicSequence... basicSequences) {
        return createSequenceListWith( null, s, basicSequences );
    }

    /**
     * The read group is set before any sequence is added, so each added sequence goes into a
     * builder that already has its group. A null name returns the list with whatever name the
     * builder gave it.
     */
    public SequenceList createSequenceListWith(
            ReadGroup readGroup, String s, BasicSequence... basicSequences) {
        SequenceListBuilder sequenceListBuilder = new DefaultSequenceListBuilder();
        sequenceListBuilder.setReadGroup( readGroup );
        for (BasicSequence basicSequence : basicSequences) {
            sequenceListBuilder.addSequence( basicSequence );
        }
        SequenceList sequenceList = sequenceListBuilder.finish();
        if ( s == null )
        {
            return sequenceList;
        }
        // Renaming happens inside a start and end no-undo pair, so the initial name is applied
        // outside the usual undo handling of later edits.
        sequenceList.startNoUndoBlock();
        sequenceList.setName( s );
        sequenceList.endNoUndoBlock();
        return sequenceList;
    }

    public SequenceList createSequenceListWith(
            String s, Iterator<BasicSequence> sequenceIterator) {
        return createSequenceListWith( null, s, sequenceIterator );
    }

    /**
     * The iterator is drained to its end and cannot be reused, and an empty iterator still yields
     * a finished, empty list.
     */
    public SequenceList createSequenceListWith(
            ReadGroup readGroup, String s, Iterator<BasicSequence> sequenceIterator) {
        SequenceListBuilder sequenceListBuilder = new DefaultSequenceListBuilder();
        sequenceListBuilder.setReadGroup( readGroup );
        while ( sequenceIterator.hasNext() )
        {
            sequenceListBuilder.addSequence( sequenceIterator.next() );
        }
        SequenceList sequenceList = sequenceListBuilder.finish();
        if ( s == null )
        {
            return sequenceList;
        }
        sequenceList.startNoUndoBlock();
        sequenceList.setName( s );
        sequenceList.endNoUndoBlock();
        return sequenceList;
    }

    /**
     * Six resolvables are returned: plain and lazy nucleotide, plain and lazy protein, and two
     * statistics kinds. The cast on the first element fixes the element type of the chained list
     * as Resolvable.
     */
    public static Collection<Resolvable> createResolvables()
    {
        return
                CreateList.with( (Resolvable) new NucleotideSequenceListResolvable() ).and(
                        new ProteinSequenceListResolvable() ).and(
                        new NucleotideLazySequenceListResolvable() ).and(
                        new ProteinLazySequenceListResolvable() ).and(
                        new SequenceListStatisticsValueResolvable() ).and(
                        new SequenceListStatisticsValue2Resolvable() ).done();
    }
}
