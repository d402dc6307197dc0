package com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.events;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;

/**
 * Event fired when the order of Sequences in an Alignment is changed.
 * Multiple 'permuted' events on the same Alignment can be joined into a single
 * Permutation.
 */
public final class AlignmentSequencesPermutedEvent extends AlignmentEvent {
	private Permutation permutation;

	/**
	 * Creates a SequencesPermuted event on the specified Alignment
	 * @param alignment the Alignment that has changed
	 * @param permutation a Permutation describing the changes 
	 */
	public AlignmentSequencesPermutedEvent(Alignment alignment, Permutation permutation) {
		super(alignment);
		this.permutation = permutation;
	}

	/**
	 * Two SequencePermuted events on the same Alignment can be joined into one.
	 * The new internal permutation will be a joint value describing how the order
	 * of Sequences will look after both events have been processed. In other words
	 * <code>
	 * originalAlignment.permute(permutation1)
	 * originalAlignment.permute(permutation2)
	 * </code>
	 * will be equivalent to
	 * <code>
	 * originalAlignment.permute(PermutationTools.getJoint(permutation1, permutation2))
	 * </code>
	 */
	@Override
	public boolean join(ObjectEvent otherEvent) {
		// SequencePermuted events can be joined as a new internal permutation value
		if(otherEvent instanceof AlignmentSequencesPermutedEvent &&
				((AlignmentEvent) otherEvent).getAlignment() == this.getAlignment())
		{
			this.permutation = PermutationTools.getJoint(this.permutation,
					((AlignmentSequencesPermutedEvent) otherEvent).getPermutation());
			return true;
		}
		return false;
	}

	/** Gets the internal permutation values that describe how things look like after the change event */
	public Permutation getPermutation() {
		return permutation;
	}
}
