package com.zalvevio.api.base.algorithm.selection;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Track;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * A rule for adding an object to a selection of input objects. A rule that does not allow the object
 * puts a message that tells the user why; a rule that allows it puts nothing.
 */
public interface SelectionAddConstraint {

	/**
	 * Checks whether the object may be added to the selection.
	 *
	 * @param inputObjects the objects that the selection starts from (may be empty)
	 * @param selection    the objects selected so far
	 * @param object       the object to add
	 * @param messages     receives the reason when the object may not be added
	 */
	void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages);

	/** At most one element can be selected. */
	SelectionAddConstraint SINGLE_ELEMENT = new SelectionAddConstraint() {
		@Override
		public void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages) {
			// The object itself is not looked at: once anything is selected, every further object
			// is refused, whatever its type.
			if (selection.length >= 1) {
				messages.put("");
			}
		}
	};

	/** At most one sequence can be selected. */
	SelectionAddConstraint SINGLE_SEQUENCE = new SelectionAddConstraint() {
		@Override
		public void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages) {
			// Only an added sequence can break the rule; other objects pass even when a sequence
			// is already selected.
			if (!(object instanceof Sequence)) {
				return;
			}
			for (final ClcObject selected : selection) {
				if (selected instanceof Sequence) {
					messages.put("");
					return;
				}
			}
		}
	};

	/** Each type (class) of object can be selected only once. */
	SelectionAddConstraint UNIQUE_TYPE = new SelectionAddConstraint() {
		@Override
		public void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages) {
			for (final ClcObject selected : selection) {
				// Compares exact runtime classes, so a subclass and its superclass count as
				// different types. Entries and the object must not be null, because getClass is
				// called on them.
				if (selected.getClass() == object.getClass()) {
					messages.put("");
					return;
				}
			}
		}
	};

	/** All selected tracks must have the same genome (same chromosomes and lengths). */
	SelectionAddConstraint SAME_GENOME = new SelectionAddConstraint() {
		@Override
		public void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages) {
			// Only tracks are checked; other objects, and a first track with nothing to compare
			// against, are always allowed.
			if (!(object instanceof Track)) {
				return;
			}
			final Track added = (Track) object;
			for (final ClcObject selected : selection) {
				// Each selected track is compared with the added one, not with each other; the
				// first incompatible one ends the check with a single message.
				if (selected instanceof Track && !((Track) selected).getGenome().isCompatible(added.getGenome())) {
					messages.put("");
					return;
				}
			}
		}
	};
}
