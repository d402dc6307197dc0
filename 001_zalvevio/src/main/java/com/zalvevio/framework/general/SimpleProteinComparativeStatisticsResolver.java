/*
 * Links SimpleProteinComparativeStatisticsValue to SimpleReport; the report class is shared with
 * the other statistics resolvers, and each getReplaceable call returns a new report.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.SimpleProteinComparativeStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class SimpleProteinComparativeStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SimpleProteinComparativeStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
