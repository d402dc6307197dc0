/*
 * Positional session over per-bucket double values, offering the value range, read if already
 * known or computed under an activity, and a value format.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;

public interface BaseGraphTrackSession extends PositionalTrackSession<double[], Double> {
    
    public DoubleDouble getMinMaxIfKnown();
    public DoubleDouble getMinMax(Activity act) throws InterruptedException;
    public String getValueFormatString();
 
}
