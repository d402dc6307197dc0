package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure12
    implements ActionListener
{

    RestrictionSitesStepView1Closure12(RestrictionSitesStepView1 view1)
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
