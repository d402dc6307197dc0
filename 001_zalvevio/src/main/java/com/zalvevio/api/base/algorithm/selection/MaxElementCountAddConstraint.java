/*
 * Blocks any further addition once the selection holds max objects. With max 2, a third object
 * gets a message that includes the number; for max 1 a separate message is used.
 */
package com.zalvevio.api.base.algorithm.selection;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Allows adding objects while fewer than a maximum number are selected.
 */
public final class MaxElementCountAddConstraint implements SelectionAddConstraint {

	private final int max;

	public MaxElementCountAddConstraint(final int max) {
		this.max = max;
	}

	@Override
	public void check(ClcObject[] inputObjects, ClcObject[] selection, ClcObject object, Target<String> messages) {
		if (selection.length >= max) {
			messages.put(max == 1 ? "" : "" + max + "");
		}
	}
}
