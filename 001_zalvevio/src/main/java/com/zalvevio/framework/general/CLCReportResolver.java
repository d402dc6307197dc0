/*
 * Pairs CLCReportValue with ClcReport and builds a new report each time the resolver is asked for
 * its replaceable.
 */
package com.zalvevio.framework.general;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCReportValue;
import com.zalvevio.data.persistence.Resolvable;
import com.zalvevio.datatypes.ClcReport;

final class CLCReportResolver implements Resolvable
{
	public Class<?> getValueObjectClass()
	{
		return CLCReportValue.class;
	}

	public Replaceable getReplaceable()
	{
		return new ClcReport();
	}
}
