/*
 * Adapts one Sequence to the multi-, single- and basic-indexer interfaces by treating every
 * alignment position as the same number in the sequence. Queries about locators, children and
 * steps all resolve to that one sequence under the fixed LOCATOR: a single child spanning 0 to the
 * sequence length, with step 1. Most overloads that take a locator, child or sequence part ignore
 * it and delegate to or repeat the simpler variant. The only state is the final sequence
 * reference, and lengths are read from it on every call.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.Collections;
import java.util.Iterator;

/**
 * An indexer for a single sequence, where alignment positions equal sequence
 * positions.
 */
public class SequenceIndexer
    implements MultiIndexer, SingleIndexer, BasicIndexer {

    /**
     * The locator of the single sequence of this indexer.
     */
    public static final SequenceLocator LOCATOR = IndexSequenceLocator.valueOf( 0 );

    /**
     * This field keeps the sequence.
     */
    private final Sequence sequence;

    /**
     * Constructs a new indexer for the specified sequence.
     * @param sequence the sequence of the indexer.
     */
    public SequenceIndexer( Sequence sequence ) {
        // The reference is stored as given; length, alphabet and selection queries all read
        // through it later.
        this.sequence = sequence;
    }

    /**
     * Returns this indexer.
     * @return this indexer.
     */
    @Override
    public SequenceIndexer getConcurrentInstance() {
        // Returning the same instance works because the only field is final and no method here
        // changes it.
        return this;
    }

    @Override
    public Iterator<AlignmentColumnEntry> getAlignmentColumn( int alignmentPosition ) {
        // The column always holds exactly one entry under LOCATOR whose single sequence position
        // equals the alignment position, with no bounds check; position 7 yields an entry of 7,
        // LOCATOR and [7] even on a shorter sequence.
        return Collections.<AlignmentColumnEntry>singletonList( new DefaultAlignmentColumnEntry(
            alignmentPosition, LOCATOR, new int[]{alignmentPosition} ) ).iterator();
    }

    @Override
    public int getAlignmentPosition( int sequencePosition, boolean clip ) {
        // The result is clamped into the range 0 to length whatever clip says; with length 10,
        // inputs -3, 4 and 15 give 0, 4 and 10.
        if ( sequencePosition < 0 ) return 0;
        if ( sequencePosition < sequence.getLength() ) return sequencePosition;
        return sequence.getLength();
    }

    @Override
    public int getAlignmentPosition( SequenceLocator locator, int sequencePosition, boolean clip ) {
        // The locator is ignored since there is only one sequence.
        return getAlignmentPosition( sequencePosition, clip );
    }

    @Override
    public Alphabet getAlphabet() {
        return sequence.getAlphabet();
    }

    @Override
    public BasicSequence getBasicSequence() {
        return sequence;
    }

    @Override
    public BasicSequence getBasicSequence( SequenceLocator locator ) {
        // The same sequence comes back for any locator, null included.
        return sequence;
    }

    @Override
    public int getChildStart() {
        // The single child spans the whole sequence, from 0 to its length.
        return 0;
    }

    @Override
    public int getChildEnd() {
        return sequence.getLength();
    }

    @Override
    public int getLength() {
        return sequence.getLength();
    }

    @Override
    public boolean isCircular() {
        // A plain sequence is reported as never circular, so positions never wrap.
        return false;
    }

    @Override
    public int getSequenceStart( SequencePart sequencePart ) {
        return getSequenceStart( sequencePart.locator() );
    }

    @Override
    public int getSequenceEnd( SequencePart sequencePart ) {
        return getSequenceEnd( sequencePart.locator() );
    }

    @Override
    public int getSequencePosition( SequencePart sequencePart, int alignmentPosition ) {
        // Child 0 is passed because the sole child has index 0.
        return getSequencePosition( sequencePart.locator(), 0, alignmentPosition );
    }

    @Override
    public boolean isCovering( SequencePart sequencePart, int alignmentPosition ) {
        return isCovering( sequencePart.locator(), alignmentPosition );
    }

    @Override
    public BasicIndexer getMainIndexer() {
        // There is no main indexer to return, so callers must not ask for one; getMainLocator
        // answers null instead.
        throw new IllegalStateException();
    }

    @Override
    public SequenceLocator getMainLocator() {
        return null;
    }

    @Override
    public int getMinimumChildDistance( SequenceLocator locator ) {
        // Integer.MAX_VALUE stands for the absence of any border between children.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMinimumChildDistance() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Sequence getObject() {
        return sequence;
    }

    @Override
    public Region getSelection() {
        // Both selection methods read the sequence's current selection region on each call.
        return sequence.getSelection().getRegion();
    }

    @Override
    public Region getSelection( SequenceLocator locator ) {
        return sequence.getSelection().getRegion();
    }

    @Override
    public Sequence getSequence() {
        return sequence;
    }

    @Override
    public Sequence getSequence( SequenceLocator locator ) {
        return sequence;
    }

    @Override
    public int getSequenceChildCount() {
        return 1;
    }

    @Override
    public int getSequenceChildCount( SequenceLocator sequenceLocator ) {
        return 1;
    }

    @Override
    public int getSequenceChildSeparator( int child ) {
        // Child 0 separates at 0 and any other index at the length; with length 10, child 1 gives
        // 10.
        return child == 0 ? 0 : sequence.getLength();
    }

    @Override
    public int getSequenceChildSeparator( SequenceLocator sequenceLocator, int child ) {
        return child == 0 ? 0 : sequence.getLength();
    }

    @Override
    public int getSequenceChildIndex( int position ) {
        return 0;
    }

    @Override
    public int getSequenceChildIndex( SequenceLocator sequenceLocator, int position ) {
        return 0;
    }

    @Override
    public int getSequenceCount( boolean includeAncillary, boolean main ) {
        // includeAncillary is ignored; only the main sequence is counted.
        return main ? 1 : 0;
    }

    @Override
    public int getSequenceEnd() {
        return sequence.getLength();
    }

    @Override
    public int getSequenceEnd( int child ) {
        return sequence.getLength();
    }

    @Override
    public int getSequenceEnd( SequenceLocator sequenceLocator ) {
        return sequence.getLength();
    }

    @Override
    public int getSequenceEnd( SequenceLocator sequenceLocator, int child ) {
        return sequence.getLength();
    }

    @Override
    public SequenceLocator getSequenceLocator( BasicSequence sequence ) {
        // LOCATOR is returned for any argument, even a sequence other than the one held.
        return LOCATOR;
    }

    @Override
    public Iterator<SequenceLocator> getSequenceLocators( boolean includeAncillary, boolean main ) {
        // Matches getSequenceCount: one locator when main is true, none otherwise.
        return main ? Collections.singletonList( LOCATOR ).iterator() : Collections.<SequenceLocator>emptyList().iterator();
    }

    @Override
    public Iterator<SequenceLocator> getSequenceLocators( SequenceLocator ancillaryLocator, SequenceLocator mainLocator ) {
        // Empty when ancillaryLocator is null or mainLocator is LOCATOR, otherwise the single
        // LOCATOR.
        return ancillaryLocator == null || mainLocator == LOCATOR ? Collections.<SequenceLocator>emptyList().iterator(): Collections.singletonList( LOCATOR ).iterator();
    }

    /**
     * With length 10, position 12 gives -11 and position 3 gives 3; negative inputs are below the
     * length and pass through unchanged.
     */
    @Override
    public int getSequencePosition( int alignmentPosition ) {
        // positions past the end are encoded as -(length + 1)
        return alignmentPosition < sequence.getLength() ? alignmentPosition : -sequence.getLength() - 1;
    }

    @Override
    public int getSequencePosition( int child, int alignmentPosition ) {
        return getSequencePosition( alignmentPosition );
    }

    @Override
    public int getSequencePosition( SequenceLocator locator, int child, int alignmentPosition ) {
        return getSequencePosition( alignmentPosition );
    }

    @Override
    public int getSequenceStart() {
        return 0;
    }

    @Override
    public int getSequenceStart( int child ) {
        return 0;
    }

    @Override
    public int getSequenceStart( SequenceLocator sequenceLocator ) {
        return 0;
    }

    @Override
    public int getSequenceStart( SequenceLocator sequenceLocator, int child ) {
        return 0;
    }

    @Override
    public int getStep() {
        return 1;
    }

    @Override
    public int getStep( SequenceLocator sequenceLocator ) {
        return 1;
    }

    @Override
    public boolean isCovering( int position ) {
        // Every position counts as covered, including negatives and positions past the end.
        return true;
    }

    @Override
    public boolean isCovering( int child, int position ) {
        return true;
    }

    @Override
    public boolean isCovering( SequenceLocator sequenceLocator, int position ) {
        return true;
    }

    @Override
    public boolean isCovering( SequenceLocator sequenceLocator, int child, int position ) {
        return true;
    }

    @Override
    public boolean knowsAlignmentPositions() {
        // Alignment positions are always known, since they map one to one onto sequence positions.
        return true;
    }

    @Override
    public boolean knowsAlignmentPositions( SequenceLocator sequenceLocator ) {
        return true;
    }

    @Override
    public boolean isIncludingUnalignedEnds() {
        return false;
    }
}
