package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1Closure14
    implements ActionListener
{

    RestrictionSitesStepView1Closure14(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        view.filterInputEnzymes(true);
    }

    final RestrictionSitesStepView1 view;
}
