/*
 * Pairs ReportFieldValue with ClcReport.ReportFields, the type nested in ClcReport, and builds a
 * new instance for each getReplaceable call.
 */
package com.zalvevio.framework.general;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.ReportFieldValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.ClcReport;

final class ReportFieldResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return ReportFieldValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new ClcReport.ReportFields();
	}
}
