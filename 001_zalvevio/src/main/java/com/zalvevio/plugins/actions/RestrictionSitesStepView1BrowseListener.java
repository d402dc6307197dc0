/*
 * Button handler that, on each action event, asks the owning RestrictionSitesStepView1 to build a
 * new enzyme list from its tree.
 */
package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1BrowseListener
    implements ActionListener
{

    RestrictionSitesStepView1BrowseListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        view.getNewEnzymeListFromTree();
    }

    final RestrictionSitesStepView1 view;
}
