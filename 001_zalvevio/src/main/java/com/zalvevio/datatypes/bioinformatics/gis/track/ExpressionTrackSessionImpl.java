/*
 * Serves an expression track session whose minimum and maximum expression values are either given
 * at construction or computed on demand. getMinMaxIfKnown returns whatever is cached and may
 * return null. getMinMax scans every feature of the track once, checking for a stop and reporting
 * progress through the activity, and then caches the range in minMax so later calls return it
 * without another scan.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.math.misc.DoubleDouble;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.session.ExpressionTrackSession;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.ExpressionFeature;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.Tracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureSource;

import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Session implementation of an expression track.
 */
class ExpressionTrackSessionImpl extends FeatureTrackSessionImpl implements ExpressionTrackSession {
    private DoubleDouble minMax;
    private static final String trackName;

    public ExpressionTrackSessionImpl(Executor executor, FeatureSource dataSource, DoubleDouble minMax, Tracklet<?> tracklet)
    {
        super(executor, dataSource, trackName, tracklet);
        // A null minMax marks the range as unknown, and the first getMinMax call will compute it.
        this.minMax = minMax;
    }

    // From ExpressionTrackSession
    public DoubleDouble getMinMaxIfKnown()
    {
        return minMax;
    }

    public DoubleDouble getMinMax(Activity activity)
        throws InterruptedException
    {
        if(minMax == null)
        {
            // Starting min at positive infinity and max at negative infinity lets the first
            // feature value replace both.
            double min = (1.0D / 0.0D);
            double max = (-1.0D / 0.0D);
            int i = 0;
            int total = featureSource.getFeatureCount(trackName);
            double d;
            // min is updated in the loop body, while max is updated in the for-update clause,
            // which runs after each body pass.
            for(Iterator featureIterator = featureSource.getFeatureIterator(trackName); featureIterator.hasNext(); max = d > max ? d : max)
            {
                Feature feature = (Feature)featureIterator.next();
                d = ExpressionFeature.extractExpressionValue(feature);
                min = d < min ? d : min;
                activity.checkStop();
                // Progress is i divided by total before i is incremented, so with 4 features it
                // reports 0, 0.25, 0.5 and 0.75.
                activity.setProgress((double)i++ / (double)total);
            }

            // If no value lowered min or raised max, the range falls back to 0 through 1.
            if(min == (1.0D / 0.0D))
                min = 0.0D;
            if(max == (-1.0D / 0.0D))
                max = 1.0D;
            minMax = new DoubleDouble(min, max);
        }
        return minMax;
    }

    static 
    {
        trackName = "".intern();
    }
}
