/*
 * Action handler that calls filterInputEnzymes(false) on the owning view. The filter listener
 * calls the same method with true.
 */
package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1ClearListener
    implements ActionListener
{

    RestrictionSitesStepView1ClearListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        view.filterInputEnzymes(false);
    }

    final RestrictionSitesStepView1 view;
}
