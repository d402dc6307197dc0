/*
 * Declares a MatchConsumer that produces a MatchList through one of three finish calls, each of
 * which may throw InterruptedException and reports through an Activity.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;

/**
 * Match consumer that builds a match list.
 */
public interface MatchListBuilder extends MatchConsumer {
    public MatchList finish(Activity activity) throws InterruptedException;

    public MatchList finish(Target<ScatteredLocalAlignment> sink, Activity activity) throws InterruptedException;

    public MatchList finishUnsorted(Activity activity) throws InterruptedException;
}
