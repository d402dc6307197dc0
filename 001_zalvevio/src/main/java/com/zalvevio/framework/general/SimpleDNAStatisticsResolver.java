/*
 * Pairs SimpleDNAStatisticsValue with SimpleReport and creates a new report for each call, as
 * DNAStatisticsResolver does for its own value class.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.SimpleDNAStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class SimpleDNAStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SimpleDNAStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
