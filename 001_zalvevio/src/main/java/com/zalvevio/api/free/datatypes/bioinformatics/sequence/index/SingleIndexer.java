package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * An extension of the {@link SequenceProvider} interface for indexers of a
 * single sequence.
 */
public interface SingleIndexer extends SequenceProvider {

    /**
     * Checks if the sequence is circular.
     * @return whether or not the sequence is circular.
     */
    public boolean isCircular();

    /**
     * Returns the basic sequence of this indexer.
     * @return a sequence of this indexer.
     */
    public BasicSequence getBasicSequence();

    /**
     * Returns an indexer instance to operate on.
     *
     * @return a concurrent indexer instance.
     */
    public SingleIndexer getConcurrentInstance();

    /**
     * Returns the total number of elements in the indexed sequence.
     *
     * @return the total number of elements in the indexed sequence.
     */
    public int getLength();

    /**
     * Returns the start position of the sequence.
     * @return the start position of the sequence.
     */
    public int getSequenceStart();

    /**
     * Returns the start position of the specified child.
     * @param child the number of a child sequence.
     * @return the start position of the child sequence.
     */
    public int getSequenceStart( int child );

    /**
     * Returns the end position of the sequence.
     * @return the end position of the sequence.
     */
    public int getSequenceEnd();

    /**
     * Returns the end position of the specified child.
     * @param child the number of a child sequence.
     * @return the end position of the child sequence.
     */
    public int getSequenceEnd( int child );

    /**
     * Returns the number of children to this sequence.
     *
     * @return the number of children to this sequence.
     */
    public int getSequenceChildCount();

    /**
     * Returns the minimum distance between the borders of children of this
     * sequence.
     * @return the minimum distance between the borders of children of this
     * sequence.
     */
    public int getMinimumChildDistance();

    /**
     * Returns the separator position of the child of the specified index.
     * @param child the index of the child.
     * @return the separator position of the child of the specified index.
     */
    public int getSequenceChildSeparator( int child );

    /**
     * Returns the index of the child at the specified position.
     * @param position a position in the sequence.
     * @return the index of the child at the specified position.
     */
    public int getSequenceChildIndex( int position );

    /**
     * Returns whether or not the sequence contains the specified index.
     * @param position a position to check.
     * @return whether or not the sequence contains the specified index.
     */
    public boolean isCovering( int position );

    /**
     * Returns whether or not the sequence contains the specified index at the
     * specified child.
     * @param child the index of the child.
     * @param position a position to check.
     * @return whether or not the sequence contains the specified index at the
     * specified child.
     */
    public boolean isCovering( int child, int position );

    /**
     * Returns the sequence position of the base at the specified alignment
     * position on the specified child.
     * @param child the child containing the alignment position.
     * @param alignmentPosition the alignment position of a base.
     * @return the sequence position of the base.
     */
    public int getSequencePosition( int child, int alignmentPosition );

    /**
     * Returns whether or not this indexed sequence knows the alignment
     * positions.
     *
     * @return whether or not the alignment positions are known.
     */
    public boolean knowsAlignmentPositions();

    /**
     * Returns the alignment position of the specified sequence position.
     *
     * @param sequencePosition the sequence position of a base.
     * @param clip whether or not to clip the position at the borders of the
     *             sequence.
     * @return the alignment position of the base.
     */
    public int getAlignmentPosition( int sequencePosition, boolean clip );

    /**
     * Returns the selection of the bases in this sequence.
     *
     * @return the selection of the bases in this sequence.
     */
    public Region getSelection();

    /**
     * Returns the step of this indexer.
     *
     * @return the step of this indexer.
     */
    public int getStep();

}
