/*
 * Swing view bound to an AlgoSaveWizardStepModel, holding the open-or-save choice for results and
 * whether to make a log. Two radio buttons in a ButtonGroup hold the open/save choice, a check box
 * the log choice, and a red label an optional warning. A click on any of the three controls calls
 * commit, which copies the control states into the model; updateUI copies them the other way.
 * setSaveOnly and disableLogOption force a selection without committing, so the model changes only
 * on the next commit.
 */
package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The view of the result handling step: open the results or save them, and whether to make a log.
 */
public class AlgoSaveWizardStepView extends ClcWizardStepView {

    protected final ClcWizardStepLayout panel = new ClcWizardStepLayout();

    private final AlgoSaveWizardStepModel model;
    private final JRadioButton openButton = new JRadioButton("");
    private final JRadioButton saveButton = new JRadioButton("");
    private final JCheckBox logBox = new JCheckBox("");
    /**
     * A single space instead of an empty text keeps the label's line height, so showing a warning
     * later does not change the layout; showWarning uses the same space to clear it.
     */
    private final JLabel warningLabel = new JLabel(" ");

    public AlgoSaveWizardStepView(final AlgoSaveWizardStepModel model) {
        super(model);
        this.model = model;

        // The group keeps open and save exclusive; commit reads only openButton, so "save
        // selected" means open is false.
        final ButtonGroup group = new ButtonGroup();
        group.add(openButton);
        group.add(saveButton);

        final JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
        resultPanel.add(openButton);
        resultPanel.add(saveButton);
        panel.addComponentGroup("", resultPanel);

        final JPanel logPanel = new JPanel();
        logPanel.setLayout(new BoxLayout(logPanel, BoxLayout.Y_AXIS));
        logPanel.add(logBox);
        panel.addComponentGroup("", logPanel);

        warningLabel.setForeground(Color.RED);
        panel.addSingleComponent(warningLabel);

        // One shared listener, so any click commits the full state of all controls at once.
        final ActionListener listener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                commit();
            }
        };
        openButton.addActionListener(listener);
        saveButton.addActionListener(listener);
        logBox.addActionListener(listener);
    }

    /**
     * Shows a warning below the options; null or an empty text removes it.
     */
    public void showWarning(final String warning) {
        warningLabel.setText(warning == null || warning.length() == 0 ? " " : warning);
    }

    /**
     * When results can only be saved, the open option is disabled.
     */
    public void setSaveOnly(final boolean saveOnly) {
        openButton.setEnabled(!saveOnly);
        if (saveOnly) {
            // setSelected fires no action event, so this does not call commit and the model keeps
            // its old open flag until the next commit.
            saveButton.setSelected(true);
        }
    }

    /**
     * When the log option is disabled a log is always made.
     */
    public void disableLogOption(final boolean disabled) {
        logBox.setEnabled(!disabled);
        if (disabled) {
            // As in setSaveOnly, the forced check does not reach the model until commit runs.
            logBox.setSelected(true);
        }
    }

    @Override
    public boolean commit() {
        // Each setter is called only when the value differs, so unchanged choices are not set
        // again.
        if (model.openResults() != openButton.isSelected()) {
            model.setOpenResults(openButton.isSelected());
        }
        if (model.makeLog() != logBox.isSelected()) {
            model.setMakeLog(logBox.isSelected());
        }
        // Always true: no choice in this view can be rejected.
        return true;
    }

    @Override
    public void updateUI() {
        // Both buttons are set explicitly from the model.
        openButton.setSelected(model.openResults());
        saveButton.setSelected(!model.openResults());
        logBox.setSelected(model.makeLog());
    }

    @Override
    public JComponent getUI() {
        return panel;
    }
}
