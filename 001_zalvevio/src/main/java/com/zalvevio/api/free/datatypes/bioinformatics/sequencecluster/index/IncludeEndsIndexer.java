package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.AlignmentColumnEntry;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequencePart;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

import java.util.Iterator;

/**
 * Defines indexing for a {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster sequence cluster} 
 * while covering the relevant sequence parts as well as unaligned end 
 * positions of the cluster. All queries are delegated to an indexer including 
 * unaligned ends, while {@link #getExcludeEndsIndexer()} provides a view 
 * excluding them.
 * 
 */
@Deprecated
public final class IncludeEndsIndexer implements 
ConsensusIndexer {

    /**
     * Indexer defining positions including ends of the alignment.
     */
    private final SequenceClusterIndexer includeEndsIndexer;
    
    /**
     * Indexer defining positions excluding ends of the alignment.
     */
    private final SequenceClusterIndexer excludeEndsIndexer;
    
    /**
     * Creates a multi indexer for the given cluster object.
     * 
     * @param cluster a cluster object support by this indexer
     */
    public IncludeEndsIndexer( SequenceCluster cluster ) {
        this( cluster, cluster.getGlobalAlignment() );
    }

    /**
     * Creates a multi indexer for the given cluster object.
     * 
     * @param cluster a cluster object support by this indexer
     * @param alignment global alignment associated with <code>cluster</code>
     */
    public IncludeEndsIndexer( SequenceCluster cluster, GlobalAlignment alignment ) {
        super();
        this.includeEndsIndexer = new SequenceClusterIndexer( cluster, alignment, true );
        this.excludeEndsIndexer = new SequenceClusterIndexer( cluster, alignment, false );
    }

    /**
     * Returns the sequence position of the given sequence part at the given 
     * alignment position.
     * 
     * @param sequencePart the sequence part
     * @param alignmentPosition the alignment position
     * @return the corresponding sequence position
     */
    public int getSequencePosition( SequencePart sequencePart, int alignmentPosition ) {
        return this.includeEndsIndexer.getSequencePosition( sequencePart, alignmentPosition );
    }

    /**
     * Returns the start of the given sequence part in relation to the underlying 
     * coordinate system.
     * 
     * @param sequencePart the sequence part
     * @return a coordinate for the start of the sequence
     */
    public int getSequenceStart( SequencePart sequencePart ) {
        return this.includeEndsIndexer.getSequenceStart( sequencePart );
    }

    /**
     * Returns the end of the given sequence part in relation to the underlying 
     * coordinate system.
     * 
     * @param sequencePart the sequence part
     * @return a coordinate for the end of the sequence
     */
    public int getSequenceEnd( SequencePart sequencePart ) {
        return this.includeEndsIndexer.getSequenceEnd( sequencePart );
    }

    public boolean isCircular() {
        return this.includeEndsIndexer.isCircular();
    }

    public boolean isCovering( SequencePart part, int position ) {
        return this.includeEndsIndexer.isCovering( part, position );
    }
    
    public GlobalAlignment getGlobalAlignment() {
        return this.includeEndsIndexer.getGlobalAlignment();
    }
    
    public IncludeEndsIndexer getConcurrentInstance() {
        return new IncludeEndsIndexer( getObject() );
    }
    
    /*
     * Methods from ConsensusIndexer.
     */
    
    public Iterator<AlignmentColumnEntry> getAlignmentColumn( int alignmentPosition ) {
        return this.includeEndsIndexer.getAlignmentColumn( alignmentPosition );
    }

    public int getAlignmentPosition( SequenceLocator locator, int sequencePosition, boolean useNext ) {
        return this.includeEndsIndexer.getAlignmentPosition( locator, sequencePosition, useNext );
    }

    public Alphabet getAlphabet() {
        return this.includeEndsIndexer.getAlphabet();
    }

    public BasicSequence getBasicSequence( SequenceLocator locator ) {
        return this.includeEndsIndexer.getBasicSequence( locator );
    }

    public int getLength() {
        return this.includeEndsIndexer.getLength();
    }

    public BasicIndexer getMainIndexer() {
        return this.includeEndsIndexer.getMainIndexer();
    }

    public SequenceLocator getMainLocator() {
        return this.includeEndsIndexer.getMainLocator();
    }

    public BasicIndexer getConsensusIndexer() {
        return this.includeEndsIndexer.getConsensusIndexer();
    }

    public SequenceLocator getConsensusLocator() {
        return this.includeEndsIndexer.getConsensusLocator();
    }

    public SequenceCluster getObject() {
        return this.includeEndsIndexer.getObject();
    }

    public Region getSelection( SequenceLocator locator ) {
        return this.includeEndsIndexer.getSelection( locator );
    }

    public Sequence getSequence( SequenceLocator locator ) {
        return this.includeEndsIndexer.getSequence( locator );
    }

    public int getSequenceChildCount( SequenceLocator locator ) {
        return this.includeEndsIndexer.getSequenceChildCount( locator );
    }

    public int getSequenceChildSeparator( SequenceLocator locator, int childIndex ) {
        return this.includeEndsIndexer.getSequenceChildSeparator( locator, childIndex );
    }

    public int getSequenceChildIndex( SequenceLocator locator, int sequencePosition ) {
        return this.includeEndsIndexer.getSequenceChildIndex( locator, sequencePosition );
    }

    public int getSequenceCount( boolean includeChildSequences, boolean includeSpecial ) {
        return this.includeEndsIndexer.getSequenceCount( includeChildSequences, includeSpecial );
    }

    public int getSequenceEnd( SequenceLocator locator, int childIndex ) {
        return this.includeEndsIndexer.getSequenceEnd( locator, childIndex );
    }

    public int getSequenceEnd( SequenceLocator locator ) {
        return this.includeEndsIndexer.getSequenceEnd( locator );
    }

    public SequenceLocator getSequenceLocator( BasicSequence sequence ) {
        return this.includeEndsIndexer.getSequenceLocator( sequence );
    }

    public Iterator<SequenceLocator> getSequenceLocators( boolean includeChildSequences, boolean includeSpecial ) {
        return this.includeEndsIndexer.getSequenceLocators( includeChildSequences, includeSpecial );
    }

    public Iterator<SequenceLocator> getSequenceLocators( SequenceLocator fromLocator, SequenceLocator toLocator ) {
        return this.includeEndsIndexer.getSequenceLocators( fromLocator, toLocator );
    }

    public int getSequencePosition( SequenceLocator locator, int offset, int alignmentPosition ) {
        return this.includeEndsIndexer.getSequencePosition( locator, offset, alignmentPosition );
    }

    public int getSequenceStart( SequenceLocator locator, int offset ) {
        return this.includeEndsIndexer.getSequenceStart( locator, offset );
    }

    public int getSequenceStart( SequenceLocator locator ) {
        return this.includeEndsIndexer.getSequenceStart( locator );
    }

    public int getStep( SequenceLocator locator ) {
        return this.includeEndsIndexer.getStep( locator );
    }

    public int getMinimumChildDistance( SequenceLocator locator ) {
        return this.includeEndsIndexer.getMinimumChildDistance( locator );
    }

    public boolean isCovering( SequenceLocator parentLocator, int childIndex, int childLocationIndex ) {
        return this.includeEndsIndexer.isCovering( parentLocator, childIndex, childLocationIndex );
    }

    public boolean isCovering( SequenceLocator locator, int childIndex ) {
        return this.includeEndsIndexer.isCovering( locator, childIndex );
    }

    public boolean knowsAlignmentPositions( SequenceLocator locator ) {
        return this.includeEndsIndexer.knowsAlignmentPositions( locator );
    }

    public boolean isIncludingUnalignedEnds() {
        return this.includeEndsIndexer.isIncludingUnalignedEnds();
    }

    public ConsensusIndexer getExcludeEndsIndexer() {
        return this.excludeEndsIndexer;
    }

    @Override
    public String toString() {
        return prefix + this.includeEndsIndexer + suffix;
    }
    
    /*
     * Statics.
     */
    
    /**
     * Prefix for <code>String</code> representations of instances.
     */
    private static final String prefix = "";
    
    /**
     * Suffix for <code>String</code> representations of instances.
     */
    private static final String suffix = "";
}
