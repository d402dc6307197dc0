/*
 * Maps SimpleProteinStatisticsValue to a newly built SimpleReport; it is one of several statistics
 * value classes that resolve to that same report type.
 */
package com.zalvevio.framework.general;

import com.zalvevio.api.clc.datatypes.report.SimpleReport;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.report.SimpleProteinStatisticsValue;
import com.zalvevio.data.persistence.Resolvable;

final class SimpleProteinStatisticsResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return SimpleProteinStatisticsValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new SimpleReport();
	}
}
