/*
 * Links the ProteinStatisticsValue class to SimpleReport through the Resolvable interface, in the
 * same shape as the PatternHmm resolver.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.ProteinStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinStatisticsResolver implements Resolvable {

    @Override
    public Class<?> getValueObjectClass() {
	return ProteinStatisticsValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
	// Creates a new SimpleReport on every call, so no instance is shared between callers.
	return new SimpleReport();
    }
}
