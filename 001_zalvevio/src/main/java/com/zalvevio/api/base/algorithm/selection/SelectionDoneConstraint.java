package com.zalvevio.api.base.algorithm.selection;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * A rule that a finished selection of input objects must satisfy. A rule that is not satisfied puts a
 * message that tells the user why; a satisfied rule puts nothing.
 */
public interface SelectionDoneConstraint {

	/**
	 * @param inputObjects the objects that the selection starts from (may be empty)
	 * @param selection    the selected objects
	 * @param messages     receives the reason when the selection is not acceptable
	 */
	void check(ClcObject[] inputObjects, ClcObject[] selection, Target<String> messages);
}
