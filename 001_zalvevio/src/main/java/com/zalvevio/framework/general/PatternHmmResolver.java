/*
 * Links the PatternHmmValue class to PatternHmmObject through the Resolvable interface; the class
 * is package-private and final.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.hmm.PatternHmmObject;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.hmm.PatternHmmValue;
import com.zalvevio.data.persistence.Resolvable;

final class PatternHmmResolver implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
	return PatternHmmValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
	// Builds a new PatternHmmObject on each call, so callers never share one instance.
	return new PatternHmmObject();
    }
}
