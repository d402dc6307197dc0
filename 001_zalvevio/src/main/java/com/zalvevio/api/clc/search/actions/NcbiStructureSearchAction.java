package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.ncbi.NcbiStructureSearchObject;

/**
 * Search menu action that opens a new NCBI structure search in the workspace.
 */
public class NcbiStructureSearchAction extends NcbiSearchAction {

    private static final long serialVersionUID = -2265046471929370375L;

    @Override
    public int getPreferredMenuLocation() {
        // Placed after the nucleotide search (10) and before the UniProt search (30).
        return 20;
    }

    @Override
    protected SearchObject createSearch() {
        return new NcbiStructureSearchObject();
    }
}
