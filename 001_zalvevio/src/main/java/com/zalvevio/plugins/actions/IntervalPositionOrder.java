/*
 * Orders intervals by the minimum of their first position, breaking ties by the minimum of their
 * last position, while the shared static controlFlag in RestrictionSitesStepView1 is zero.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;

import java.util.Comparator;

final class IntervalPositionOrder implements Comparator<Interval>
{
    public int compare(Interval interval, Interval interval1)
    {
        int first = interval.getFirstPos().getMin();
        // Example with the flag at zero: first minimums 12 and 30 differ, so the result is 12 - 30
        // = -18 and the last positions are never read.
        int otherFirst = interval1.getFirstPos().getMin();
        int i = first;
        if(RestrictionSitesStepView1.controlFlag == 0)
        {
            if(i != otherFirst)
                return first - otherFirst;
            i = interval.getLastPos().getMin();
        }
        return i - interval1.getLastPos().getMin();
    }
}
