/*
 * Orders intervals by the minimum of their first position and, on a tie, by the minimum of their
 * last position, but only while the shared static controlFlag is zero.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

import java.util.Comparator;

final class IntervalPositionComparator implements Comparator<Interval>
{
	@Override
	public int compare(final Interval i1, final Interval i2)
	{
		// Example with the flag at zero: first minimums 5 and 5 tie, last minimums 9 and 7 give 9
		// - 7 = 2, so i2 sorts before i1.
		int first = i1.getFirstPos().getMin();
		int otherFirst = i2.getFirstPos().getMin();
		int cmp = first;
		if(RestrictionSitesStepView1.controlFlag == 0)
		{
			if(cmp != otherFirst)
				return first - otherFirst;
			cmp = i1.getLastPos().getMin();
		}
		return cmp - i2.getLastPos().getMin();
	}
}
