/*
 * Holds the compared sequences as a list and the comparison tables in a map keyed by string,
 * alongside the fields inherited from CLCObjectImplValue, and has no behavior.
 */
package com.zalvevio.data.bioinformatics.pairwisecomparison;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.pairwisecomparison.PairwiseComparisonTable;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;
import java.util.Map;

/**
 * The persisted form of a PairwiseComparison.
 */
public class PairwiseComparisonValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    public List<ClcObject> sequences;
    public Map<String,PairwiseComparisonTable> comparisons;
}
