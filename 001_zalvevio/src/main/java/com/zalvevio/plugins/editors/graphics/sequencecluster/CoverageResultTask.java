/*
 * Delivers one coverage-search result through Edt. It first removes the search as a permission
 * controller, then drops the result in MODE 0 if the editor is no longer valid, and otherwise
 * passes the region, possibly null, to the result handler.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

class CoverageResultTask implements Runnable {

    @Override
    public void run() {
        callable.search.editor.removePermissionController(callable.search);
        if (ClusterViewState.MODE == 0 && !callable.search.owner.editor.isValid()) return;
        callable.resultHandler.put(r);
    }

    final Region r;
    final CoverageSearchTask callable;

    CoverageResultTask(CoverageSearchTask jcclosure, Region region)
    {
        callable = jcclosure;
        r = region;
    }
}
