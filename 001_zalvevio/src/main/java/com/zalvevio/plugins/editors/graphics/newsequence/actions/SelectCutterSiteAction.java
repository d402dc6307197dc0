/*
 * Selects the pattern-match region of the site given by setContext in that site's own sequence,
 * replacing any selection there; the menu label is the enzyme's name.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import java.awt.event.ActionEvent;

/**
 * Selects the recognition site of the clicked restriction site in its sequence.
 */
public class SelectCutterSiteAction extends AbstractSequenceCutterAction {

    private static final long serialVersionUID = 3057162235440191082L;

    protected void execute(ActionEvent event) {
        // Without a site there is nothing to select; setContext also disables the action in that
        // case.
        if (site == null) {
            return;
        }
        site.sequence.getSelection().setRegion(site.getPatternMatchRegion());
    }

    public String getName() {
        return site == null ? "" : site.cutter.getName();
    }

    public int getPreferredMenuLocation() {
        return 1;
    }

    public double getVersion() {
        return 1.0;
    }

    public String getClassKey() {
        return "select_cutter_site_action";
    }
}
