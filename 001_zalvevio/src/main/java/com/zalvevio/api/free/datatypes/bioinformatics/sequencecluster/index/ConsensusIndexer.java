package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

/**
 * Defines necessary methods for dealing with indexers for the consensus
 * and other special sequences that may be included in a 
 * {@link com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster cluster} of sequences.
 * 
 * 
 */
public interface ConsensusIndexer extends 
MultiIndexer {

    /**
     * Defines a method to get the {@link SequenceCluster cluster} of sequences
     * for which this indexer provides methods.
     * 
     * @return the cluster of sequences for which this indexer provides methods
     */
    public abstract SequenceCluster getObject();
    
    public abstract ConsensusIndexer getConcurrentInstance();
    
    /**
     * Returns an indexer for the consensus or <code>null</code> if 
     * no such sequence exists.
     * 
     * @return the consensus indexer or <code>null</code>
     */
    public abstract BasicIndexer getConsensusIndexer();
    
    /**
     * Returns the locator by which the consensus sequence can be referenced
     * from this indexer or <code>null</code> if this indexer 
     * provides no such locator.
     * 
     * @return the locator associated with <code>getConsensusIndexer()</code>
     */
    public abstract SequenceLocator getConsensusLocator();
    
    /**
     * Returns the global alignment defining how sequences are aligned in 
     * the represented cluster.
     * 
     * @return a global alignment for the sequences of the represented cluster
     */
    public abstract GlobalAlignment getGlobalAlignment();
    
    /**
     * Defines a view of the same sequences as this indexer but where 
     * unaligned ends are excluded.
     * 
     * @return an indexer where unaligned end positions are excluded for the 
     *   same sequences as this indexer
     */
    public abstract ConsensusIndexer getExcludeEndsIndexer();
}
