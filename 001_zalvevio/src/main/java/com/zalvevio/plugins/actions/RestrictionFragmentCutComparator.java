/*
 * Orders restriction fragments by ascending minimum cut position, returning the difference of the
 * two positions; for example 120 and 45 give 75, so the second sorts first.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionFragment;

import java.util.Comparator;

final class RestrictionFragmentCutComparator implements Comparator<RestrictionFragment>
{
    public int compare(RestrictionFragment restrictionfragment, RestrictionFragment restrictionfragment1)
    {
        return restrictionfragment.getMinCutPos() - restrictionfragment1.getMinCutPos();
    }
}
