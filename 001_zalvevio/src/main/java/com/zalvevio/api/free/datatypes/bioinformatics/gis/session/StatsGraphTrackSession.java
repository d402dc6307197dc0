/*
 * Positional session whose data maps each statistic to per-bucket double values and yields
 * per-position maps; it offers the value range, read if known or computed, and a value format.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;

import java.util.Map;

public interface StatsGraphTrackSession extends PositionalTrackSession<Map<Stats, double[]>, Map<Stats, Double>> {
    
    public DoubleDouble getMinMaxIfKnown();
    public DoubleDouble getMinMax(Activity act) throws InterruptedException;
    public String getValueFormatString();
 
}
