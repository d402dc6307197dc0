package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.LocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * Indexer for the main sequence of a single child local alignment 
 * within a match.
 * 
 */
public class LocalAlignmentMainIndexer implements 
BasicIndexer {

    /**
     * The match containing the indexed child local alignment.
     */
    private final ScatteredLocalAlignment match;
    
    /**
     * Child local alignment within the match used by this indexer.
     */
    private final BasicLocalAlignment child;
    
    /**
     * Main sequence of the match.
     */
    private Sequence mainSequence;
    
    /**
     * Creates an indexer for the given object.
     * 
     * @param match match for which the indexer is created
     * @param childIndex 0-indexed position of the child to be used by the indexer
     * @param mainSequence main sequence of the given <code>match</code>
     */
    public LocalAlignmentMainIndexer( 
        ScatteredLocalAlignment match, int childIndex, Sequence mainSequence 
    ) {
        super();
        this.match = match;
        this.child = match.getChildLocalAlignment( childIndex );
        this.mainSequence = mainSequence;
    }

    public LocalAlignmentMainIndexer getConcurrentInstance() {
        return this;
    }

    /**
     * Returns <code>false</code>.
     * 
     * @return <code>false</code>
     */
    public boolean isCircular() {
        return false;
    }

    /*
     * Methods from BasicIndexer.
     */
    
    /**
     * Returns the main sequence index for the given position, as defined 
     * by the child local alignment.
     * 
     * @param mainPosition a position within the match
     * @return the main sequence index
     */
    public int getSequencePosition( int mainPosition ) {
        return this.child.getMainIndex( mainPosition );
    }

    /**
     * Returns 0.
     * 
     * @return 0
     */
    public int getChildStart() {
        return 0;
    }

    /**
     * Returns the length of the main sequence.
     * 
     * @return the length of the main sequence
     */
    public int getChildEnd() {
        return this.mainSequence.getLength();
    }

    /**
     * Returns the start of the full main sequence relative to the start 
     * of the match.
     * 
     * @return the negated main start position of the match
     */
    public int getSequenceStart() {
        return -this.child.getMainStartPosition();
    }

    /**
     * Returns the end of the full main sequence relative to the start 
     * of the match.
     * 
     * @return the match length plus the number of main sequence positions 
     *  after the match end
     */
    public int getSequenceEnd() {
        return this.child.getMatchLength()+( this.mainSequence.getLength()-this.child.getMainEndPosition() );
    }

    /**
     * Returns <code>true</code>.
     * 
     * @param mainPosition a position
     * @return <code>true</code>
     */
    public boolean isCovering( int mainPosition ) {
        return true;
    }

    /**
     * Returns <code>false</code>.
     * 
     * @return <code>false</code>
     */
    public boolean knowsAlignmentPositions() {
        return false;
    }

    /**
     * Throws <code>UnsupportedOperationException</code>.
     * 
     * @throws UnsupportedOperationException always
     * @see com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer#getAlignmentPosition(int, boolean)
     */
    public int getAlignmentPosition( int sequencePosition, boolean searchLeft ) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the length of the match.
     * 
     * @return the match length of the child local alignment
     */
    public int getLength() {
        return this.child.getMatchLength();
    }

    /**
     * Returns the region of the selection of the main sequence.
     * 
     * @return the selected region of the main sequence
     */
    public Region getSelection() {
        return getSequence().getSelection().getRegion();
    }

    /* 
     * Other methods.
     */
    
    /**
     * Returns the main sequence corresponding to this indexer.
     * 
     * @return the main sequence
     */
    public Sequence getSequence() { return this.mainSequence; }

    /**
     * Returns the same sequence as {@link #getSequence()}.
     * 
     * @return the main sequence
     */
    public BasicSequence getBasicSequence() { return this.mainSequence; }
    
    /**
     * Returns the step of the match if it is a {@link LocalAlignment}, 
     * otherwise 1.
     *
     * @return the step size
     */
    public int getStep() {
        int step = 1;
        if ( this.match instanceof LocalAlignment ) 
            step = ( ( LocalAlignment )this.match ).getStep();
        return step;
    }
    
}
