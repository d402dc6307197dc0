/*
 * Runs one coverage-search step as a Callable. It asks the search's finder for the next region,
 * given the threshold and the search's confirmedMax, and posts the result back through Edt as a
 * CoverageResultTask, which hands it to resultHandler even when it is null.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.concurrent.Callable;

// Referenced classes of package com.zalvevio.plugins.editors.graphics.sequencecluster:
//            ClusterViewState

class CoverageSearchTask implements Callable<Void> {

    @Override
    public Void call()
        throws Exception
    {
        Region v = search.finder.findNext(lowCoverageThreshold, search.confirmedMax);
        Edt.execute(new CoverageResultTask(this, v));
        // Returns null because the result is delivered through Edt, not through the Callable's
        // value.
        return null;
    }

    final ClusterViewState.CoverageSearch search;
    final int lowCoverageThreshold;
    final Target resultHandler;

    CoverageSearchTask(ClusterViewState.CoverageSearch coveragesearch, int i, Target target)
    {
        search = coveragesearch;
        lowCoverageThreshold = i;
        resultHandler = target;
    }
}
