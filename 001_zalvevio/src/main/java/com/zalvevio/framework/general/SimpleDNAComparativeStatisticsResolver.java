/*
 * Resolves SimpleDNAComparativeStatisticsValue to a new SimpleReport, the same replaceable type
 * that DNAComparativeStatisticsResolver returns for its value class.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.SimpleDNAComparativeStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class SimpleDNAComparativeStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SimpleDNAComparativeStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
