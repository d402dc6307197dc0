/*
 * Base for actions that act on selected database summaries, which callers hand over through
 * setContext before running the action.
 */
package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;

public abstract class DownloadAction extends DefaultClcAction {

    private static final long serialVersionUID = 1990703525794428042L;

    /**
     * Holds the array exactly as passed to setContext, so changes the caller makes to it later
     * show through here.
     */
    protected SeqDbSummary[] summaries;

    public void setContext(SeqDbSummary[] summaries) {
        this.summaries = summaries;
    }

}
