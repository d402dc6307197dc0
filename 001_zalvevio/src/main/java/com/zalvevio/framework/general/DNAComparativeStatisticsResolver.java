/*
 * Resolves DNAComparativeStatisticsValue to a SimpleReport; several other statistics resolvers in
 * this package return the same SimpleReport type for their own value classes.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.DNAComparativeStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class DNAComparativeStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return DNAComparativeStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
