/*
 * Presents one sequence as it lies in an alignment by pairing the sequence with
 * AlignedSequenceData that yields a sequence position for each step along the alignment. Each
 * iterator takes its position iterator from that data when it is constructed. The residue and
 * symbol iterators read the byte at each position from the sequence and return -1 where the
 * position is negative. The boolean iterator only reports whether a position is non-negative.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.util.iterator.MovableBooleanIterator;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.AlignedSequenceData;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public class AlignedSequenceView implements AlignedSequenceSource
{
//
//*******************************************************************************
//
//
// This class can be used to present a view of a specific sequence in an alignment
//
//*******************************************************************************
//



	private Sequence sequence;
	private AlignedSequenceData data;
	public static boolean debug;
	

	
	/**
	 * Builds PackedAlignedSequenceData from the filter array; what its entries mean is decided by
	 * that class.
	 */
	public AlignedSequenceView (Sequence sequence, boolean[] filter)
	{
		this.sequence = sequence;
		this.data = new PackedAlignedSequenceData (filter);
	}
	
	
	
	public AlignedSequenceView (Sequence sequence, AlignedSequenceData data)
	{
		this.sequence = sequence;
		this.data = data;
	}

	
	
	/**
	 * The sequence comes from createObject on the source view's sequence and the data from clone,
	 * and a PersistenceException from these calls propagates to the caller.
	 */
	public AlignedSequenceView (AlignedSequenceView view) throws PersistenceException
	{
		sequence = (Sequence)view.sequence.createObject();
		data = (AlignedSequenceData)view.data.clone();
	}
	
	

	@Override
	public Sequence getSequence()
	{
		return sequence;
	}



	@Override
	public AlignedSequenceData getSequenceData()
	{
		return data;
	}

	
	
	@Override
	public MovableByteIterator getResidueIterator()
	{
		return new ResidueIterator ();
	}
	
	
	
	@Override
	public MovableByteIterator getSymbolIterator()
	{
		return new SymbolIterator ();
	}
	
	
	 
	@Override
	public MovableBooleanIterator getBooleanIterator()
	{
		return new BooleanIterator ();
	}
	
	
	
	/**
	 * Forwards moveTo, hasNext and getPosition to the position iterator, so all three iterators
	 * walk the same positions and subclasses only decide what each step returns.
	 */
	private abstract class BaseIterator implements MovableIterator
	{
		protected MovableIntegerIterator positions;
	
		
		public BaseIterator()
		{
			positions = data.getSequencePositionIterator();
		}
		
		
		public void moveTo (int position)
		{
			positions.moveTo (position);
		}
		
		
		public boolean hasNext()
		{
			return positions.hasNext();
		}
		
		
		public int getPosition()
		{
			return positions.getPosition();
		}	
	}
	
	
	
	private class SymbolIterator extends BaseIterator implements MovableByteIterator
	{
		private MovableByteIterator symbols;
		/**
		 * Sequence position that a plain next on symbols would read; starting at 0 lets a first
		 * position of 0 be read without a moveTo.
		 */
		private int lastPosition;
		
        
        SymbolIterator()
        {
			symbols = sequence.getSymbolIterator();
        }
		
		
		@Override
		public byte next()
		{
			int position;
			
			position = positions.next();
			// A negative position yields -1 and leaves lastPosition unchanged, so the next real
			// position is compared with the one after the last byte read.
			if (position < 0) return -1;
			// Repositions only on a jump: for positions 3, 4, 5 symbols is moved once to 3, and
			// the increment below makes 4 and 5 match, so they are read by plain next calls.
			if (position != lastPosition) {
				symbols.moveTo (position);
				lastPosition = position;
			}
			lastPosition++;
			return symbols.next();
		}
		
	}
	
	
	
	private class ResidueIterator extends BaseIterator implements MovableByteIterator
	{
		private final MovableByteIterator residues;
		private int lastPosition;
		
		
		ResidueIterator()
		{
			residues = sequence.getResidueIterator();
		}
		
		
		@Override
		public byte next()
		{
			int position;
			
			position = positions.next();
			// Same scheme as SymbolIterator, but over residues: -1 for a negative position, and a
			// moveTo only when the position does not follow the last one read.
			if (position < 0) return -1;
			if (position != lastPosition) {
				residues.moveTo (position);	
				lastPosition = position;	
			}
			lastPosition++;
			return residues.next();
		}
	}
	
	
	
	private class BooleanIterator extends BaseIterator implements MovableBooleanIterator
	{
		@Override
		public boolean next()
		{
			int position;
			
			position = positions.next();
			// True for any step that maps to a sequence position; no sequence data is read.
			if (position >= 0) return true;
			else return false;
		}
	}

  
}
