package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1FilterListener
    implements ActionListener
{

    RestrictionSitesStepView1FilterListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        // Passing true keeps the filter text and applies it to the left source.
        view.filterInputEnzymes(true);
    }

    final RestrictionSitesStepView1 view;
}
