/*
 * Resolves ProteinComparativeStatisticsValue to a new SimpleReport, and shares that replaceable
 * type with the DNA and simple protein statistics resolvers registered alongside it.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.ProteinComparativeStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinComparativeStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return ProteinComparativeStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
