package com.zalvevio.api.free.datatypes.bioinformatics.sequence.event;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * SequenceResiduesReplacedEvent is the event created when a series of
 * consecutive residues in a Sequence have been replaced by other residues.
 *
 */
public final class SequenceResiduesReplacedEvent extends SequenceEvent {
	// ==================================================
	// Private fields.
	
	private int start;
	private int oldEnd;
	private int newEnd;
	
	// ==================================================
	// Creators and initializers.
	
	/**
	 * Creates a new SequenceResiduesReplacedEvent for the given Sequence.
	 *
	 * @param sequence		The Sequence where residues were replaced.
	 * @param start			The position of the first replaced residue.
	 * 						The range of positions is [0..length_of_sequence],
	 *						because a replacement of zero length can occur at
	 *						the ends of the Sequence.
	 * @param oldEnd		The position after the last replaced residue.
	 * @param newEnd		The new position after the inserted residues.
	 * 
	 * 	<b>Notes:</b> 
	 * 	<ul>
	 * 		<li>If residues were not inserted, then newEnd = oldEnd.</li>
	 *		<li>If residues were not replaced, then oldEnd = start.</li>
	 *	</ul>
	 */
	public SequenceResiduesReplacedEvent(Sequence sequence, int start, int oldEnd, int newEnd) {
		super(sequence);
		
		this.start = start;
		this.oldEnd = oldEnd;
		this.newEnd = newEnd;
	}
	
	// ==================================================
	// Public methods.
	
	/**
	 * Returns the position of the first sequence position 
	 * where residues where replaced.
	 */
	public int getStart() {
		return start;
	}
	
	/**
	 * Returns the position before residues where replaced.
	 */
	public int getOldEnd() {
		return oldEnd;
	}
	
	/**
	 * Returns the position after residues where replaced.
	 */
	public int getNewEnd() {
		return newEnd;
	}
	
	// ==================================================
	// Public methods related to ObjectEvent.
	
	/**
	 * Returns false.
	 */
	public boolean join(ObjectEvent objectEvent) {
		return false;
	}
}
