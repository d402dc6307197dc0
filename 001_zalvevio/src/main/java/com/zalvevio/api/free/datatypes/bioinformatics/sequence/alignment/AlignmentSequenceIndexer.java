/*
 * Presents one row of an Alignment, fixed at construction by its sequence number, as a
 * single-sequence indexer. Position lookups and the selection check forward to the alignment with
 * that number, while the extent answers describe the row as starting at 0, ending at the alignment
 * length and covered at every column. No state beyond the two final fields is kept.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.BasicIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * An indexing view for accessing an individual sequence in an
 * alignment, identified by its sequence number.
 */
public final class 
AlignmentSequenceIndexer 
implements BasicIndexer, SingleIndexer
{
	private final Alignment alignment ;
	/**
	 * Not range-checked here; an out-of-range number surfaces only when a method calls into the
	 * alignment.
	 */
	private final int sequenceNumber ;
	
	public AlignmentSequenceIndexer(Alignment alignment, int sequenceNumber) 
	{
		this.alignment = alignment ;
		this.sequenceNumber = sequenceNumber ;
	}
	
	/**
	 * Shares this object, since both fields are final.
	 */
	public AlignmentSequenceIndexer getConcurrentInstance()
	{
		return this ;
	}
	
	public boolean isCircular()
	{
		return false ;
	}
	
	public int getAlignmentPosition(int offset, boolean toTheRight) 
	{
		throw new UnsupportedOperationException() ;
	}
	
	public BasicSequence getBasicSequence()
	{
		return alignment.getSequence(sequenceNumber);
	}
	
	public int getChildStart()
	{
		return 0 ;
	}

	public int getChildEnd() 
	{
		// Counted in residues of the sequence, whereas getSequenceEnd gives the alignment length
		// in columns; a 100-residue sequence in a 130-column alignment gives 100 here and 130
		// there.
		return alignment.getSequence(sequenceNumber).getLength() ;
	}

	public int getLength() 
	{
		return alignment.getLength();
	}
	
	public int getMinimumChildDistance() 
	{
		return Integer.MAX_VALUE;
	}
	
	public Region getSelection()
	{
		AlignmentSelection sel = alignment.getSelection() ;
		// Null unless this row is selected; otherwise the region of the whole alignment selection.
		if ( ! sel.isSequenceSelected(sequenceNumber)) return null ;
		return sel.getRegion();
	}
	
	public int getSequenceChildCount() 
	{
		return 1;
	}
	
	public int getSequenceChildSeparator(int index) 
	{
		return 
			index == 0 
			? 0
			: alignment.getSequence(sequenceNumber).getLength() ;
	}
	
	public int getSequenceChildIndex(int offset) 
	{
		return 0 ;
	}
	
	@Override
	public int getSequenceEnd(int alignmentPosition) 
	{
		return alignment.getLength();
	}

	public int getSequenceEnd() 
	{
		return alignment.getLength();
	}

	public int getSequencePosition(int offset, int alignmentPosition) 
	{
		// The offset is ignored, so both getSequencePosition overloads give the same answer.
		return alignment.getSequencePosition(sequenceNumber, alignmentPosition);
	}

	public int getSequencePosition(int alignmentPosition) 
	{
		return alignment.getSequencePosition(sequenceNumber, alignmentPosition);
	}

	@Override
	public int getSequenceStart(int alignmentPosition) 
	{
		return 0 ;
	}

	public int getSequenceStart() 
	{
		return 0;
	}
	
	public int getStep() 
	{
		return 1;
	}
	
	public boolean isCovering(int offset, int alignmentPosition) 
	{
		return true;
	}

	public boolean isCovering(int alignmentPosition) 
	{
		return true;
	}

	public boolean knowsAlignmentPositions()
	{
		return false ;
	}
	
	public Sequence getSequence() {
		return alignment.getSequence( sequenceNumber );
	}
	
}
