/*
 * Links DNAStatisticsValue to SimpleReport, the replaceable type the other DNA and protein
 * statistics resolvers also use, with a new report for each call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.DNAStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class DNAStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return DNAStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
