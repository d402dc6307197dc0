/*
 * Carries the feature counts of one interval from a session to its receiver: the interval's start
 * and end, whether the part is complete, and the map from bucket start to count.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.implementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.Granularity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ResultPart;

import java.util.SortedMap;

/**
 * Feature counts of an interval: bucket start to count, in buckets of the granularity.
 */
public class CountResultPart implements ResultPart<SortedMap<Integer, Integer>> {

    private final int start;
    private final int end;
    private final boolean complete;
    private final SortedMap<Integer, Integer> bucket2Count;
    private final Granularity granularity;

    public CountResultPart(int start, int end, boolean complete, SortedMap<Integer, Integer> bucket2Count, Granularity granularity) {
        this.start = start;
        this.end = end;
        this.complete = complete;
        // The map is kept as given, not copied, so later changes the caller makes to it show up in
        // getResult.
        this.bucket2Count = bucket2Count;
        this.granularity = granularity;
    }

    @Override
    public SortedMap<Integer, Integer> getResult() {
        return bucket2Count;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

}
