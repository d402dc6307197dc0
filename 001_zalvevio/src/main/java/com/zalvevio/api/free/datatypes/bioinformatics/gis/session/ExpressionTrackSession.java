/*
 * Track session whose data is an iterator of features, with a minimum and maximum read if already
 * known or computed under an activity that may be interrupted.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.Iterator;

public interface ExpressionTrackSession extends TrackSession<Iterator<Feature>> {
    
    public DoubleDouble getMinMaxIfKnown();
    public DoubleDouble getMinMax(Activity act) throws InterruptedException;
 
}
