package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceListEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;

/**
 * An action of the popup menu of a restriction site. Before the menu is shown the editor gives
 * the action the view, the restriction site information provider that draws the sites, and the
 * site that was clicked.
 */
public abstract class AbstractSequenceCutterAction extends DefaultClcAction {

    private static final long serialVersionUID = -7206148466950374082L;

    public static boolean bypassFlag;

    /** The view the site was clicked in. */
    protected SequenceTypeEditor editor;

    /** The provider that draws the restriction sites in the view. */
    protected RestrictionSiteInfoProvider infoProvider;

    /** The clicked site: its enzyme, hit and sequence. */
    protected RestrictionSite site;

    /**
     * Sets the view, provider and site the action works on, and enables the action.
     */
    public void setContext(SequenceTypeEditor editor, RestrictionSiteInfoProvider infoProvider, RestrictionSite site) {
        this.editor = editor;
        this.infoProvider = infoProvider;
        this.site = site;
        // Whether the action is enabled depends only on the site; editor and provider may be null.
        setEnabled(site != null);
    }

    /**
     * Sets the context for a site in a sequence list view; subclasses refine whether the action
     * is enabled there.
     */
    public void updateEnabledState(SequenceListEditor view, RestrictionSiteInfoProvider infoProvider, RestrictionSite site) {
        // By default a list view gets the same treatment as a single view: the action is enabled
        // whenever a site is given.
        setContext(view, infoProvider, site);
    }

    /**
     * The action takes no part in type matching or the toolbar, but it does appear in menus.
     */
    public boolean appliesTo(Class<?>[] classes) {
        return false;
    }

    public boolean isInMenu() {
        return true;
    }

    public boolean isInToolBar() {
        return false;
    }
}
