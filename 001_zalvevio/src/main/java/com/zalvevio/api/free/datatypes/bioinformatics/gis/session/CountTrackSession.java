/*
 * Positional session over per-bucket int counts, offering the maximum count, read if known or
 * computed, and a count format.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.process.Activity;

public interface CountTrackSession extends PositionalTrackSession<int[], Integer> {
    
    public Integer getMaxCountIfKnown();
    public int getMaxCount(Activity act) throws InterruptedException;
    public String getCountFormatString();
 
}
