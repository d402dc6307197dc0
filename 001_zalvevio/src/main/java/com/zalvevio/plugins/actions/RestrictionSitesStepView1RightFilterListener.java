/*
 * Document listener that reruns view.performRightFiltering after every insert, removal or
 * attribute change in the watched document. This keeps the right-hand filtering in step with the
 * text as it is edited.
 */
package com.zalvevio.plugins.actions;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RestrictionSitesStepView1RightFilterListener implements DocumentListener
{

    RestrictionSitesStepView1RightFilterListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void changedUpdate(DocumentEvent e)
    {
        view.performRightFiltering();
    }

    public void removeUpdate(DocumentEvent e)
    {
        view.performRightFiltering();
    }

    public void insertUpdate(DocumentEvent e)
    {
        view.performRightFiltering();
    }

    final RestrictionSitesStepView1 view;
}
