package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.math.misc.ConstantSource;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Minimal buffer that collects sequences and flushes them in blocks
 * to a sequence list. Can be constructed from a source or an already
 * existing list. The target list is only obtained from the source
 * when a block of data is flushed to it.
 *
 */
final class SequenceBuffer implements Cleanupable {
    /**
     * Supplies the list that buffered sequences are flushed to.
     */
    private final Source<SequenceList> source;
    protected int blockSize;
    protected List<BasicSequence> sequences;
    protected int count;

        SequenceBuffer( Source<SequenceList> source, int blocksize ) {
        this.source = source;
        this.blockSize = blocksize;

            sequences = new ArrayList<BasicSequence>( blocksize );
    }

    /**
     * Constructor for a buffer backed by an existing list.
     */
    SequenceBuffer( AbstractSequenceList list ) {
        this( new ConstantSource<SequenceList>( list ), list.getBlockSize() );
        this.count = list.size();
    }

    public void add( BasicSequence sequence ) {
        this.sequences.add( sequence );
        this.count++;
        if ( this.sequences.size() == this.blockSize ) {
            this.flush();
        }
    }

    public void flush() {
        if ( this.sequences.isEmpty() ) {
            return;
        }
        SequenceList list = source.get();
        final int s = sequences.size();
        for ( int i = 0; i < s; i++ ) {
            BasicSequence sequence = sequences.get( i );
            if ( sequence instanceof Sequence ) {
                ( (Sequence) sequence ).setContainerObject( list );
            }
        }
        list.asIoListofBasicSequences().addAll( sequences );
        this.sequences.clear();
    }

    public int size() {
        return this.count;
    }

    public void cleanup() {
        for( BasicSequence sequence: this.sequences ) {
            if( sequence instanceof Sequence ) {
                ((Sequence)sequence).increaseUsage();
                ((Sequence)sequence).decreaseUsage();
            }
        }
        this.sequences.clear();
    }
}
