/*
 * Puts a message when fewer than min objects are selected. With min 2, one object fails and two
 * pass; a min of 0 or less never fails.
 */
package com.zalvevio.api.base.algorithm.selection;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Requires at least a minimum number of selected objects.
 */
public final class MinElementCountDoneConstraint implements SelectionDoneConstraint {

	private final int min;

	public MinElementCountDoneConstraint(final int min) {
		this.min = min;
	}

	@Override
	public void check(ClcObject[] inputObjects, ClcObject[] selection, Target<String> messages) {
		if (selection.length < min) {
			messages.put(min == 1 ? "" : "" + min + "");
		}
	}
}
