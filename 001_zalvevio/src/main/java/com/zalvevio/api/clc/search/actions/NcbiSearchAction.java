package com.zalvevio.api.clc.search.actions;

import com.zalvevio.api.clc.search.SearchObject;
import com.zalvevio.api.clc.search.ncbi.NcbiSearchObject;
import com.zalvevio.api.free.actions.framework.ClcSearchAction;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.awt.event.ActionEvent;
import java.io.Serializable;

/**
 * Search menu action that opens a new NCBI nucleotide and protein search in the workspace; the actions of
 * the other searches extend it with a search of their own kind ({@link #createSearch()}).
 */
public class NcbiSearchAction extends ClcSearchAction {

    private static final long serialVersionUID = 6034416620318937114L;

    @Override
    public boolean appliesTo(Class<?>[] classes) {
        // Offered whatever is selected.
        return true;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getClassKey() {
        // The class name is the key, so each subclass gets its own unless it overrides this, as
        // the UniProt action does.
        return getClass().getName();
    }

    @Override
    public double getVersion() {
        return 1.0;
    }

    @Override
    public int getPreferredMenuLocation() {
        // Menu order: the structure and UniProt actions use 20 and 30 to follow this one.
        return 10;
    }

    /**
     * @return a new search of the kind this action opens
     */
    protected SearchObject createSearch() {
        return new NcbiSearchObject();
    }

    @Override
    protected void execute(ActionEvent e) {
        // Opens the new search as an editor in the current workspace.
        getManager().getWorkspaceManager().getCurrentWorkspace().edit(new ClcObject[] { createSearch() });
    }

    /** A search action keeps no settings of its own: each search holds its own. */
    public Serializable getUserState() {
        return null;
    }

    public void setUserState(Serializable state) {
    }
}
