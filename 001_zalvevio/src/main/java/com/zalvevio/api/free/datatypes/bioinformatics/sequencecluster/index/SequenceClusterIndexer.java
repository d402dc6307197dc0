/*
 * Maps a sequence cluster onto alignment columns by treating the main sequence, the consensus when
 * present and the matches as locators with ordinals, and answers start, end, position and coverage
 * questions for a whole sequence or for one of its children. The special locators are fixed at
 * construction into an array whose order sets their ordinals, and matches are numbered after them.
 * Main and match coordinates come straight from the global alignment. The consensus is placed by
 * walking its local alignment against the main sequence and turning main positions into columns
 * through the global alignment. Whether unaligned ends count is fixed per instance;
 * getExcludeEndsIndexer and getConcurrentInstance build new instances over the same cluster and
 * alignment.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.util.IndexOutOfBoundsExceptions;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultBasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SimpleAlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterConsensus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Indexer of a {@link SequenceCluster}: the main (reference) sequence, the consensus when the
 * cluster has one, and then the matches, in this order. Special sequences are reached by the
 * {@link ClusterSpecialLocator}s, matches by {@link IndexSequenceLocator}s of their match number.
 */
public final class SequenceClusterIndexer implements ConsensusIndexer {

    private final SequenceCluster cluster;

    private final GlobalAlignment globalAlignment;

    /**
     * Passed unchanged to every global-alignment query, and length is computed under the same
     * flag, so one instance answers all its queries in a single coordinate system.
     */
    private final boolean includeEnds;

    /**
     * The match number held by an IndexSequenceLocator is used directly as an index into this
     * list.
     */
    private final List<ScatteredLocalAlignment> matches;

    /**
     * The special locators in ordinal order (main first, then consensus).
     */
    private final SequenceLocator[] specials;

    /**
     * False only when the alignment is a DefaultSequenceClusterGlobalAlignment;
     * getAlignmentPosition then answers for the main sequence and throws for every other locator.
     */
    private final boolean knowsAlignmentPositions;

    /**
     * Computed once in the constructor with includeEnds; it is the column count behind the wrap
     * arithmetic and the bounds check of getAlignmentColumn.
     */
    private final int length;

    public SequenceClusterIndexer( SequenceCluster cluster, boolean includeEnds ) {
        // Uses the cluster's own global alignment.
        this( cluster, cluster.getGlobalAlignment(), includeEnds );
    }

    public SequenceClusterIndexer( SequenceCluster cluster, GlobalAlignment alignment, boolean includeEnds ) {
        super();
        this.cluster = cluster;
        this.globalAlignment = alignment;
        this.includeEnds = includeEnds;
        this.matches = cluster.getMatches();
        // Capacity 2 because at most the main sequence and the consensus can be added.
        final List<SequenceLocator> special = new ArrayList<SequenceLocator>( 2 );
        // The order of these adds is the ordinal order: main before consensus, and with no main
        // sequence the consensus takes ordinal 0.
        if ( cluster.getMainSequence() != null ) special.add( ClusterSpecialLocator.MAIN );
        // consensusAlignment() reads this.cluster, so the cluster field must already be assigned
        // at this point.
        if ( consensusAlignment() != null ) special.add( ClusterSpecialLocator.CONSENSUS );
        this.specials = special.toArray( new SequenceLocator[special.size()] );
        this.knowsAlignmentPositions = !( alignment instanceof DefaultSequenceClusterGlobalAlignment );
        this.length = alignment.getLength( includeEnds );
    }

    private LocalAlignment consensusAlignment() {
        final SequenceClusterConsensus consensus = this.cluster.getConsensus();
        // Returns null both when the cluster has no consensus and when the consensus has no
        // sequence, so the consensus only counts as a special sequence when it has both.
        return consensus == null || consensus.getSequence() == null ? null : consensus.getLocalAlignment();
    }

    public SequenceCluster getObject() {
        return this.cluster;
    }

    public SequenceClusterIndexer getConcurrentInstance() {
        // Rebuilds specials and length from the cluster as it is now, with the same alignment and
        // includeEnds flag.
        return new SequenceClusterIndexer( this.cluster, this.globalAlignment, this.includeEnds );
    }

    public GlobalAlignment getGlobalAlignment() {
        return this.globalAlignment;
    }

    public ConsensusIndexer getExcludeEndsIndexer() {
        // When ends are already excluded, this instance is returned unchanged.
        return this.includeEnds ? new SequenceClusterIndexer( this.cluster, this.globalAlignment, false ) : this;
    }

    public BasicIndexer getConsensusIndexer() {
        // Null when the cluster had no consensus at construction.
        return getConsensusLocator() == null ? null : new DefaultBasicIndexer( this, SequencePart.valueOf( ClusterSpecialLocator.CONSENSUS ) );
    }

    public SequenceLocator getConsensusLocator() {
        return hasSpecial( ClusterSpecialLocator.CONSENSUS ) ? ClusterSpecialLocator.CONSENSUS : null;
    }

    public BasicIndexer getMainIndexer() {
        // Throws when the cluster had no main sequence at construction.
        if ( !hasSpecial( ClusterSpecialLocator.MAIN ) ) throw new IllegalStateException( "" );
        return new DefaultBasicIndexer( this, SequencePart.MAIN );
    }

    public SequenceLocator getMainLocator() {
        return hasSpecial( ClusterSpecialLocator.MAIN ) ? ClusterSpecialLocator.MAIN : null;
    }

    private boolean hasSpecial( SequenceLocator locator ) {
        for ( SequenceLocator special : this.specials ) {
            // Special locators are compared by reference.
            if ( special == locator ) return true;
        }
        return false;
    }

    public Alphabet getAlphabet() {
        if ( this.cluster.getMainSequence() != null ) return this.cluster.getMainSequence().getAlphabet();
        // Without a main sequence, the alphabet is taken from the basic sequence of match 0.
        return this.matches.get( 0 ).getBasicSequence().getAlphabet();
    }

    public int getLength() {
        return this.length;
    }

    public boolean isCircular() {
        return this.cluster.isCircular();
    }

    public boolean isIncludingUnalignedEnds() {
        return this.includeEnds;
    }

    public boolean knowsAlignmentPositions( SequenceLocator locator ) {
        // Positions of the main sequence are always known; those of all other locators depend on
        // the alignment type.
        return locator == ClusterSpecialLocator.MAIN || this.knowsAlignmentPositions;
    }

    /*
     * Locators.
     */

    /**
     * The ordinal of the locator: specials first, then matches; <code>null</code> stands for the end.
     */
    private int ordinalOf( SequenceLocator locator ) {
        // Null maps to one past the last match, so it can serve as an exclusive end; with 2
        // specials and 5 matches, null gives 7 and match 3 gives 5.
        if ( locator == null ) return this.specials.length + this.matches.size();
        if ( locator instanceof ClusterSpecialLocator ) {
            for ( int i = 0; i < this.specials.length; i++ ) {
                if ( this.specials[i] == locator ) return i;
            }
            // A special locator that is not in specials, such as CONSENSUS for a cluster without
            // one, is rejected.
            throw new IllegalArgumentException( "" + locator );
        }
        // Any locator that is not special is cast to IndexSequenceLocator, so another kind of
        // locator fails with a ClassCastException.
        return this.specials.length + ( ( IndexSequenceLocator )locator ).index;
    }

    private static int matchIndex( SequenceLocator locator ) {
        return ( ( IndexSequenceLocator )locator ).index;
    }

    /**
     * The inverse of ordinalOf: with 2 specials and 5 matches, ordinal 1 gives the second special,
     * 4 gives match 2 and 7 gives null.
     */
    final SequenceLocator locatorFor( int ordinal ) {
        if ( ordinal < this.specials.length ) return this.specials[ordinal];
        if ( ordinal == this.specials.length + this.matches.size() ) return null;
        return IndexSequenceLocator.valueOf( ordinal - this.specials.length );
    }

    public int getSequenceCount( boolean includeSpecial, boolean includeMatches ) {
        return ( includeSpecial ? this.specials.length : 0 ) + ( includeMatches ? this.matches.size() : 0 );
    }

    public Iterator<SequenceLocator> getSequenceLocators( boolean includeSpecial, boolean includeMatches ) {
        // Leaving out the specials starts at the first match ordinal, and leaving out the matches
        // ends right after the specials; leaving out both gives start equal to end.
        final int start = includeSpecial ? 0 : this.specials.length;
        final int end = includeMatches ? this.specials.length + this.matches.size() : this.specials.length;
        return new SequenceClusterLocatorIterator( this, start, Math.max( start, end ) );
    }

    public Iterator<SequenceLocator> getSequenceLocators( SequenceLocator fromLocator, SequenceLocator toLocator ) {
        final int start = ordinalOf( fromLocator );
        final int end = ordinalOf( toLocator );
        // A reversed range is rejected; equal locators give equal start and end ordinals.
        if ( end < start ) throw new IllegalArgumentException( "" );
        return new SequenceClusterLocatorIterator( this, start, end );
    }

    public SequenceLocator getSequenceLocator( BasicSequence sequence ) {
        // The main sequence is matched by reference; the consensus test is guarded by hasSpecial,
        // so getConsensus() is not null when it is dereferenced.
        if ( sequence == this.cluster.getMainSequence() && hasSpecial( ClusterSpecialLocator.MAIN ) ) return ClusterSpecialLocator.MAIN;
        if ( hasSpecial( ClusterSpecialLocator.CONSENSUS ) && sequence == this.cluster.getConsensus().getSequence() ) return ClusterSpecialLocator.CONSENSUS;
        // Matches are found by the sequence id, and -1 means the sequence belongs to no match of
        // the cluster.
        final int index = this.cluster.getMatchNumber( sequence.getId() );
        if ( index == -1 ) throw new IllegalArgumentException( "" + sequence );
        return IndexSequenceLocator.valueOf( index );
    }

    public Sequence getSequence( SequenceLocator locator ) {
        if ( locator == ClusterSpecialLocator.MAIN ) return this.cluster.getMainSequence();
        if ( locator == ClusterSpecialLocator.CONSENSUS ) return this.cluster.getConsensus().getSequence();
        return this.matches.get( matchIndex( locator ) ).getSequence();
    }

    public BasicSequence getBasicSequence( SequenceLocator locator ) {
        // For special locators the full Sequence is returned as the BasicSequence.
        if ( locator instanceof ClusterSpecialLocator ) return getSequence( locator );
        return this.matches.get( matchIndex( locator ) ).getBasicSequence();
    }

    public Region getSelection( SequenceLocator locator ) {
        final Region selection = getSequence( locator ).getSelection().getRegion();
        // The selection is held in sequence coordinates and is converted to alignment columns
        // through a single indexer over this locator's part; with no selection the result is null.
        return selection == null ? null : RegionTools.convertToAlignmentCoordinates( selection, new DefaultSingleIndexer( this, SequencePart.valueOf( locator ) ) );
    }

    public int getStep( SequenceLocator locator ) {
        if ( locator instanceof ClusterSpecialLocator ) return 1;
        final ScatteredLocalAlignment match = this.matches.get( matchIndex( locator ) );
        // Special sequences, and matches that are not LocalAlignments, have step 1.
        return match instanceof LocalAlignment ? ( ( LocalAlignment )match ).getStep() : 1;
    }

    /*
     * Children: the specials are single sequences.
     */

    public int getSequenceChildCount( SequenceLocator locator ) {
        if ( locator instanceof ClusterSpecialLocator ) return 1;
        // A special sequence counts as exactly one child; a match takes its child count from the
        // global alignment.
        return this.globalAlignment.getMatchChildCount( matchIndex( locator ) );
    }

    public int getSequenceChildSeparator( SequenceLocator locator, int childIndex ) {
        // The first child of any sequence, and every special sequence, has separator 0.
        if ( childIndex == 0 || locator instanceof ClusterSpecialLocator ) return 0;
        return this.matches.get( matchIndex( locator ) ).getChildLocalAlignmentSeparator( childIndex );
    }

    public int getSequenceChildIndex( SequenceLocator locator, int sequencePosition ) {
        if ( locator instanceof ClusterSpecialLocator ) return 0;
        return this.matches.get( matchIndex( locator ) ).getChildLocalAlignmentIndex( sequencePosition );
    }

    public int getMinimumChildDistance( SequenceLocator locator ) {
        // A special sequence has a single child, so there is no distance between children and the
        // largest int is returned.
        if ( locator instanceof ClusterSpecialLocator ) return Integer.MAX_VALUE;
        return this.globalAlignment.getMinimumChildDistance( this.includeEnds, matchIndex( locator ) );
    }

    /*
     * Coordinates.
     */

    public int getSequenceStart( SequenceLocator locator ) {
        if ( locator == ClusterSpecialLocator.MAIN ) return this.globalAlignment.getMainStart( this.includeEnds );
        if ( locator == ClusterSpecialLocator.CONSENSUS ) return consensusStart();
        return this.globalAlignment.getMatchStart( this.includeEnds, matchIndex( locator ) );
    }

    public int getSequenceStart( SequenceLocator locator, int childIndex ) {
        // A special sequence has only one child, so childIndex is ignored.
        if ( locator instanceof ClusterSpecialLocator ) return getSequenceStart( locator );
        return this.globalAlignment.getMatchStart( this.includeEnds, matchIndex( locator ), childIndex );
    }

    public int getSequenceEnd( SequenceLocator locator ) {
        if ( locator == ClusterSpecialLocator.MAIN ) return this.globalAlignment.getMainEnd( this.includeEnds );
        if ( locator == ClusterSpecialLocator.CONSENSUS ) return consensusEnd();
        return this.globalAlignment.getMatchEnd( this.includeEnds, matchIndex( locator ) );
    }

    public int getSequenceEnd( SequenceLocator locator, int childIndex ) {
        if ( locator instanceof ClusterSpecialLocator ) return getSequenceEnd( locator );
        return this.globalAlignment.getMatchEnd( this.includeEnds, matchIndex( locator ), childIndex );
    }

    public int getSequenceStart( SequencePart part ) {
        // Child parts use the child's own start, and whole parts use the start of the whole
        // sequence.
        final int position = part.isChild() ? getSequenceStart( part.locator(), part.childIndex() ) : getSequenceStart( part.locator() );
        switch ( part.wrap() ) {
            case BEFORE: case CURRENT: return position;
            // An AFTER part is the piece wrapped past the end of a circular sequence, so it is
            // shifted back by length and clamped at 0: with length 100, a start of 130 gives 30
            // and a start of 90 gives 0.
            case AFTER: return Math.max( 0, position - this.length );
            default: throw new AssertionError();
        }
    }

    public int getSequenceEnd( SequencePart part ) {
        final int position = part.isChild() ? getSequenceEnd( part.locator(), part.childIndex() ) : getSequenceEnd( part.locator() );
        switch ( part.wrap() ) {
            case CURRENT: return position;
            // A BEFORE part is cut at the alignment end: with length 100, a part spanning 90 to
            // 130 gives BEFORE [90, 100) and AFTER [0, 30).
            case BEFORE: return Math.min( position, this.length );
            case AFTER: return position - this.length;
            default: throw new AssertionError();
        }
    }

    public int getSequencePosition( SequenceLocator locator, int childIndex, int alignmentPosition ) {
        if ( locator == ClusterSpecialLocator.MAIN ) return this.globalAlignment.getMainPosition( this.includeEnds, alignmentPosition );
        if ( locator == ClusterSpecialLocator.CONSENSUS ) return consensusPosition( alignmentPosition );
        // a whole read takes the position from the child that covers the column
        for ( int i = 0; childIndex < 0 && i < getSequenceChildCount( locator ); ++i ) {
            if ( isCovering( locator, i, alignmentPosition ) ) childIndex = i;
        }
        // -1 when no child of the match covers the column.
        if ( childIndex < 0 ) return -1;
        return this.globalAlignment.getMatchPosition( this.includeEnds, matchIndex( locator ), childIndex, alignmentPosition );
    }

    public int getSequencePosition( SequencePart part, int alignmentPosition ) {
        switch ( part.wrap() ) {
            case BEFORE: case CURRENT:
                return getSequencePosition( part.locator(), part.childIndex(), alignmentPosition );
            case AFTER:
                // The column of a wrapped AFTER part is turned back into unwrapped coordinates by
                // adding length.
                return getSequencePosition( part.locator(), part.childIndex(), alignmentPosition + this.length );
            default: throw new AssertionError();
        }
    }

    public int getAlignmentPosition( SequenceLocator locator, int sequencePosition, boolean useNext ) {
        if ( locator == ClusterSpecialLocator.MAIN ) return this.globalAlignment.getAlignmentPositionMain( this.includeEnds, sequencePosition, useNext );
        // This check comes after the main case because main positions are always known; the
        // consensus and every match need the flag.
        if ( !this.knowsAlignmentPositions ) throw new UnsupportedOperationException();
        if ( locator == ClusterSpecialLocator.CONSENSUS ) return consensusAlignmentPosition( sequencePosition, useNext );
        return this.globalAlignment.getAlignmentPositionMatch( this.includeEnds, matchIndex( locator ), sequencePosition, useNext );
    }

    public boolean isCovering( SequenceLocator locator, int position ) {
        return isCovering( SequencePart.valueOf( locator ), position );
    }

    public boolean isCovering( SequenceLocator locator, int childIndex, int position ) {
        return isCovering( SequencePart.valueOf( locator, childIndex ), position );
    }

    public boolean isCovering( SequencePart part, int position ) {
        // Coverage is half-open: a part covers [start, end).
        if ( position < getSequenceStart( part ) || getSequenceEnd( part ) <= position ) return false;
        // A child or special part covers every column in its range; a whole match also needs one
        // of its children to cover the column, since gaps between children lie inside the match's
        // overall range.
        if ( part.isChild() || part.isSpecial() ) return true;
        final int count = getSequenceChildCount( part.locator() );
        for ( int i = 0; i < count; ++i ) {
            if ( isCovering( part.forChild( i ), position ) ) return true;
        }
        return false;
    }

    public Iterator<AlignmentColumnEntry> getAlignmentColumn( int alignmentPosition ) {
        // Throws unless 0 <= alignmentPosition < length.
        IndexOutOfBoundsExceptions.checkIndex( alignmentPosition, this.length );
        final List<AlignmentColumnEntry> column = new ArrayList<AlignmentColumnEntry>();
        for ( SequenceLocator special : this.specials ) {
            if ( isCovering( special, alignmentPosition ) ) {
                // Special sequences are single, so their position is read from child 0.
                column.add( new SimpleAlignmentColumnEntry( alignmentPosition, special, getSequencePosition( special, 0, alignmentPosition ) ) );
            }
        }
        // Only the matches that the global alignment reports as intersecting this one column, the
        // inclusive match numbers n1 to n2, are examined.
        final DoubleInt range = this.globalAlignment.getIntersectingMatches( this.includeEnds, alignmentPosition, alignmentPosition + 1 );
        for ( int m = range.n1; m <= range.n2; m++ ) {
            final SequenceLocator locator = IndexSequenceLocator.valueOf( m );
            final int count = this.globalAlignment.getMatchChildCount( m );
            // Sized for the case where every child covers the column; only the first found entries
            // are used.
            final int[] positions = new int[count];
            int found = 0;
            for ( int c = 0; c < count; c++ ) {
                if ( isCovering( locator, c, alignmentPosition ) ) {
                    positions[found++] = this.globalAlignment.getMatchPosition( this.includeEnds, m, c, alignmentPosition );
                } else if ( isCircular() && isCovering( locator, c, alignmentPosition + this.length ) ) {
                    // the wrapped tail of the child, past the end of the circular sequence
                    positions[found++] = this.globalAlignment.getMatchPosition( this.includeEnds, m, c, alignmentPosition + this.length );
                }
            }
            // One covering child gives a simple entry and several give an entry holding the
            // trimmed array of positions; a match with no covering child is left out of the
            // column.
            if ( found == 1 ) column.add( new SimpleAlignmentColumnEntry( alignmentPosition, locator, positions[0] ) );
            else if ( found > 1 ) {
                final int[] children = new int[found];
                System.arraycopy( positions, 0, children, 0, found );
                column.add( new DefaultAlignmentColumnEntry( alignmentPosition, locator, children ) );
            }
        }
        return column.iterator();
    }

    /*
     * The consensus: aligned to the main sequence by the cluster consensus' local alignment.
     */

    private int consensusStart() {
        // The consensus starts at the column of its first main position; useNext picks the
        // following column when that position has no column of its own.
        return this.globalAlignment.getAlignmentPositionMain( this.includeEnds, consensusAlignment().getMainStartPosition(), true );
    }

    private int consensusEnd() {
        final LocalAlignment la = consensusAlignment();
        // An empty span on the main sequence gives a zero-width consensus whose end equals its
        // start.
        if ( la.getMainEndPosition() <= la.getMainStartPosition() ) return consensusStart();
        // The column of the last main residue plus 1, so the end is exclusive.
        return this.globalAlignment.getAlignmentPositionMain( this.includeEnds, la.getMainEndPosition() - 1, true ) + 1;
    }

    /**
     * The consensus position at the column, or -1 where the consensus has a gap or does not reach.
     */
    private int consensusPosition( int alignmentPosition ) {
        final LocalAlignment la = consensusAlignment();
        final int main = this.globalAlignment.getMainPosition( this.includeEnds, alignmentPosition );
        // Main positions outside the span that the consensus aligns to give -1.
        if ( main < la.getMainStartPosition() || main >= la.getMainEndPosition() ) return -1;
        // The match length is used as the column count of the local alignment, and both residue
        // flag arrays cover those columns.
        final int columns = la.getMatchLength();
        final boolean[] mainResidues = la.getMainResidues( 0, columns );
        final boolean[] matchResidues = la.getMatchResidues( 0, columns );
        int mainPosition = la.getMainStartPosition();
        int matchPosition = la.getMatchStartPosition();
        // Walks the columns counting main and consensus residues; the main test comes before the
        // consensus count is advanced, so matchPosition is still the consensus position of this
        // column. With main start 10, match start 0, main flags [T, F, T] and match flags [T, T,
        // F], main 10 gives 0, while main 11 reaches column 2, where the consensus has a gap, and
        // gives -1.
        for ( int i = 0; i < columns; i++ ) {
            if ( mainResidues[i] ) {
                if ( mainPosition == main ) return matchResidues[i] ? matchPosition : -1;
                mainPosition++;
            }
            if ( matchResidues[i] ) matchPosition++;
        }
        return -1;
    }

    /**
     * The column of the consensus position: that of the main residue it is aligned to, or of the
     * next (or previous) aligned one where it faces a gap in the main sequence.
     */
    private int consensusAlignmentPosition( int sequencePosition, boolean useNext ) {
        final LocalAlignment la = consensusAlignment();
        final int columns = la.getMatchLength();
        final boolean[] mainResidues = la.getMainResidues( 0, columns );
        final boolean[] matchResidues = la.getMatchResidues( 0, columns );
        int mainPosition = la.getMainStartPosition();
        int matchPosition = la.getMatchStartPosition();
        // Starts one before the main start, so a consensus residue facing a gap ahead of every
        // main residue maps to main start - 1 when useNext is false.
        int lastMain = mainPosition - 1;
        for ( int i = 0; i < columns; i++ ) {
            if ( matchResidues[i] && matchPosition == sequencePosition ) {
                // Facing a gap in the main sequence, useNext takes the next main residue, which is
                // mainPosition because it has not been counted yet, and otherwise the last main
                // residue seen.
                final int main = mainResidues[i] ? mainPosition : ( useNext ? mainPosition : lastMain );
                return this.globalAlignment.getAlignmentPositionMain( this.includeEnds, main, true );
            }
            if ( mainResidues[i] ) {
                lastMain = mainPosition;
                mainPosition++;
            }
            if ( matchResidues[i] ) matchPosition++;
        }
        // -1 when the position is not part of the consensus local alignment.
        return -1;
    }

    @Override
    public String toString() {
        return "SequenceClusterIndexer[" + this.cluster.getName() + ", " + this.matches.size() + "" + this.length + "]";
    }
}
