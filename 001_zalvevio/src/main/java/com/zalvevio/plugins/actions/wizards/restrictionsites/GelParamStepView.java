/*
 * Builds a wizard panel, once and on demand, with one radio button per entry of OPTION_TEXTS,
 * grouped so that only one can be selected, and keeps it in step with GelParamStepModel. getUI
 * creates the buttons and then calls updateUI, which selects the button at the model's selected
 * index. Every click calls commit, which hands the whole button array to the model's
 * readSelection. Neither updateUI nor commit does anything until getUI has built the panel.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * Lets the user choose how the fragments of the restriction site analysis are put in lanes of a gel.
 * The order of the buttons is the order of the options of the {@link GelParamStepModel}.
 */
class GelParamStepView extends ClcWizardStepView
{
    private static final String[] OPTION_TEXTS = {
        "",
        "",
        "",
        ""
    };

    private final GelParamStepModel gelModel;
    /**
     * Sized from OPTION_TEXTS so that model index i matches button i; the entries stay null until
     * getUI fills them.
     */
    private final JRadioButton[] radioButtons = new JRadioButton[OPTION_TEXTS.length];
    /**
     * Stays null until the first getUI call, and also marks whether the buttons exist yet.
     */
    private ClcWizardStepLayout panel;

    GelParamStepView(GelParamStepModel model, WorkbenchManager manager)
    {
        super(model);
        this.gelModel = model;
    }

    public JComponent getUI()
    {
        if (panel == null)
        {
            panel = new ClcWizardStepLayout();
            StandardLayout options = new StandardLayout();
            ButtonGroup group = new ButtonGroup();
            // All buttons share one listener, and any click commits at once, so the model always
            // holds the current choice.
            ActionListener listener = new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    commit();
                }
            };
            for (int i = 0; i < OPTION_TEXTS.length; i++)
            {
                radioButtons[i] = new JRadioButton(OPTION_TEXTS[i]);
                radioButtons[i].addActionListener(listener);
                group.add(radioButtons[i]);
                options.addComp(radioButtons[i]);
            }
            panel.addComponentGroup("", options);
            // Shows the model's earlier choice when the step is displayed again.
            updateUI();
        }
        return panel;
    }

    public void updateUI()
    {
        if (panel == null)
            return;
        int index = gelModel.getSelectedIndex();
        // An index out of range, such as -1, leaves every button unselected instead of throwing.
        if (index >= 0 && index < radioButtons.length)
            radioButtons[index].setSelected(true);
    }

    public boolean commit()
    {
        if (panel != null)
            gelModel.readSelection(radioButtons);
        // Returns true in every case, so no choice is rejected here.
        return true;
    }
}
