/*
 * Registers GoAnnoTableModelValue against GoAnnoTableModel, so the value class resolves to a newly
 * created table model each time getReplaceable is called.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.bioinformatics.goanno.GoAnnoTableModel;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.goanno.GoAnnoTableModelValue;
import com.zalvevio.data.persistence.Resolvable;

final class GoAnnoTableModelResolver implements Resolvable {

	public Class<?> getValueObjectClass() {
		return GoAnnoTableModelValue.class;
	}

	public Replaceable getReplaceable() {
		return new GoAnnoTableModel();
	}

}
