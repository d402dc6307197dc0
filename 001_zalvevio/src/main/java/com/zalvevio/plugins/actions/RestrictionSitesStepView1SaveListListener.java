/*
 * Copies the save check box state into currentModel.setSaveRequested, then fires a change on the
 * model returned by view.getModel(). The flag is set first so that listeners see the new value.
 */
package com.zalvevio.plugins.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RestrictionSitesStepView1SaveListListener
    implements ActionListener
{

    RestrictionSitesStepView1SaveListListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        view.currentModel.setSaveRequested(view.saveListBox.isSelected());
        view.getModel().fireModelChanged();
    }

    final RestrictionSitesStepView1 view;
}
