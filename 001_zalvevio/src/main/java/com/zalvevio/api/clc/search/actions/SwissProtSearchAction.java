package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.clc.actions.ActionsKeys;
import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.swissprot.SwissProtSearchObject;

/**
 * Search menu action that opens a new UniProt (Swiss-Prot and TrEMBL) search in the workspace.
 */
public class SwissProtSearchAction extends NcbiSearchAction {

    private static final long serialVersionUID = 1730969427615522094L;

    @Override
    public String getClassKey() {
        // A fixed key instead of the class name, so the key does not change if the class is
        // renamed or moved.
        return ActionsKeys.SWISSPROT_SEARCH;
    }

    @Override
    public int getPreferredMenuLocation() {
        return 30;
    }

    @Override
    protected SearchObject createSearch() {
        return new SwissProtSearchObject();
    }
}
