/*
 * Links the stored AlignmentValue class to AlignmentImpl: getReplaceable returns a new
 * AlignmentImpl, built with no arguments, on every call.
 */
package com.zalvevio.datatypes.bioinformatics.alignment;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.alignment.AlignmentValue;
import com.zalvevio.data.persistence.Resolvable;

final class AlignmentValueResolvable implements Resolvable {
	@Override
	public Class<?> getValueObjectClass() {
		return AlignmentValue.class;
	}

	@Override
	public Replaceable getReplaceable() {
		return new AlignmentImpl();
	}
}
