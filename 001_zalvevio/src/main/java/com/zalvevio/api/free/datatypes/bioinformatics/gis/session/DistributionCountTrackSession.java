/*
 * Positional session whose buckets each hold an int array, offering the maximum count sum, read if
 * known or computed.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;

public interface DistributionCountTrackSession extends PositionalTrackSession<int[][], int[]> {
    
    public Integer getMaxCountSumIfKnown();
    public int getMaxCountSum(Activity act) throws InterruptedException;

}
