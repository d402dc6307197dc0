/*
 * Activity that reports each change of progress or current-activity text up its parent chain
 * through stateChanged. Children made by createChildActivity are CacheActivity instances built on
 * this one, so a child's stateChanged casts its parent and calls it in turn.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.session.intervalcache;

import com.zalvevio.api.base.process.AbstractActivity;
import com.zalvevio.api.base.process.Activity;

class CacheActivity extends AbstractActivity {

    CacheActivity(Activity mon) {
        super(mon);
    }

    @Override
    public synchronized void setProgress(double progress) {
        super.setProgress(progress);
        stateChanged();
    }

    @Override
    public void setCurrentActivity(String s) {
        super.setCurrentActivity(s);
        stateChanged();
    }

    /**
     * Only an override can stop the climb; the base version casts the parent and passes the call
     * on.
     */
    protected void stateChanged() {
        ((CacheActivity) getParent()).stateChanged();
    }

    @Override
    protected Activity createChildActivity() {
        return new CacheActivity(this);
    }
}
