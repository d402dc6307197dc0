/*
 * Holds the least cut site count, the optional enzyme limit and four output flags, saves and
 * restores them as a map, and decides which step comes next. The private view builds its controls
 * once from the step's fields; commit copies controls into the fields and updateUI copies fields
 * into controls, so the getters and saveModel report the fields. A click on a check box commits at
 * once and fires a model change, while spinner edits reach the fields only when commit runs.
 * getNextStep returns the gel step given to setGelStep when the gel flag is on, and null
 * otherwise.
 */
package com.zalvevio.plugins.actions.wizards.restrictionsites;

import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The step of the restriction sites wizard that sets how many cut sites an enzyme
 * needs, an optional limit on the number of enzymes, and what the search produces:
 * annotations, a restriction map table or a gel (which leads to the gel step).
 */
public class CutSiteOptionsStep extends ClcWizardStepModel {

    /**
     * Each setting is stored under its own key string; changing a key makes settings saved earlier
     * load as defaults.
     */
    private static final String KEY_CUT_SITES = "cutSiteCount";
    private static final String KEY_HAS_LIMIT = "hasEnzymeLimit";
    private static final String KEY_LIMIT = "enzymeLimit";
    private static final String KEY_ANY = "annotate";
    private static final String KEY_EXACT = "cutSiteFeatures";
    private static final String KEY_PARTIAL = "restrictionMap";
    private static final String KEY_NO = "gel";

    /**
     * Defaults are 3 cut sites, limit off at 100, annotation and cut site features on, restriction
     * map and gel off; loadModel falls back to the same flag values for missing keys.
     */
    private int cutSiteCount = 3;
    private boolean enzymeLimit = false;
    private int enzymeLimitCount = 100;
    private boolean anyMatch = true;
    private boolean exactMatch = true;
    private boolean partialMatch = false;
    private boolean noMatch = false;
    /**
     * Null until setGelStep is called; while null, getNextStep gives null even with the gel
     * ticked.
     */
    private ClcWizardStepModel gelStep;
    private OptionsView view;

    public void setGelStep(ClcWizardStepModel gelStep) {
        this.gelStep = gelStep;
    }

    /** @return the gel step when a gel is asked for and the wizard has one, else null */
    public ClcWizardStepModel getNextStep() {
        return noMatch ? gelStep : null;
    }

    @Override
    public boolean isCommitable() {
        // At least one output must be chosen; the counts and the limit do not affect whether the
        // step can finish.
        return anyMatch || exactMatch || partialMatch || noMatch;
    }

    /** @return the least number of cut sites of an enzyme that cuts more than twice */
    public int getCutSiteCount() {
        return cutSiteCount;
    }

    public boolean hasEnzymeLimit() {
        return enzymeLimit;
    }

    public int getEnzymeLimit() {
        return enzymeLimitCount;
    }

    /** @return true to annotate the sequences with the search */
    public boolean hasAnyMatch() {
        return anyMatch;
    }

    /** @return true to add the cut sites as features */
    public boolean hasExactMatch() {
        return exactMatch;
    }

    /** @return true to create a restriction map table */
    public boolean hasPartialMatch() {
        return partialMatch;
    }

    /** @return true to create a gel */
    public boolean hasNoMatch() {
        return noMatch;
    }

    @Override
    public String getUniqueStepID() {
        return "restriction_cut_site_options";
    }

    @Override
    public ClcWizardStepView getView() {
        // Created once and kept, so commit and updateUI always work on the same controls.
        if (view == null) {
            view = new OptionsView(this);
        }
        return view;
    }

    @Override
    public void loadModel(HashMap parameters) {
        if (parameters == null) {
            return;
        }
        // The counts change only when an Integer is stored under their key.
        if (parameters.get(KEY_CUT_SITES) instanceof Integer) {
            cutSiteCount = ((Integer) parameters.get(KEY_CUT_SITES)).intValue();
        }
        if (parameters.get(KEY_LIMIT) instanceof Integer) {
            enzymeLimitCount = ((Integer) parameters.get(KEY_LIMIT)).intValue();
        }
        // Boolean.TRUE.equals gives false for a missing or non-Boolean value and
        // !Boolean.FALSE.equals gives true, so an empty map yields annotation and features on,
        // limit, map and gel off.
        enzymeLimit = Boolean.TRUE.equals(parameters.get(KEY_HAS_LIMIT));
        anyMatch = !Boolean.FALSE.equals(parameters.get(KEY_ANY));
        exactMatch = !Boolean.FALSE.equals(parameters.get(KEY_EXACT));
        partialMatch = Boolean.TRUE.equals(parameters.get(KEY_PARTIAL));
        noMatch = Boolean.TRUE.equals(parameters.get(KEY_NO));
        // Listeners are told about the new values; the view's controls are not updated in this
        // method.
        fireModelChanged();
    }

    @Override
    public HashMap saveModel() {
        HashMap map = new HashMap();
        map.put(KEY_CUT_SITES, Integer.valueOf(cutSiteCount));
        map.put(KEY_HAS_LIMIT, Boolean.valueOf(enzymeLimit));
        map.put(KEY_LIMIT, Integer.valueOf(enzymeLimitCount));
        map.put(KEY_ANY, Boolean.valueOf(anyMatch));
        map.put(KEY_EXACT, Boolean.valueOf(exactMatch));
        map.put(KEY_PARTIAL, Boolean.valueOf(partialMatch));
        map.put(KEY_NO, Boolean.valueOf(noMatch));
        return map;
    }

    /** Check boxes and spinners for the options. */
    private static final class OptionsView extends ClcWizardStepView implements ActionListener {

        private final CutSiteOptionsStep step;
        private JPanel panel;
        private JSpinner cutSites;
        private JCheckBox limitBox;
        private JSpinner limit;
        private JCheckBox anyBox;
        private JCheckBox exactBox;
        private JCheckBox partialBox;
        private JCheckBox noBox;

        OptionsView(CutSiteOptionsStep step) {
            super(step);
            this.step = step;
        }

        public JComponent getUI() {
            if (panel == null) {
                // SpinnerNumberModel throws IllegalArgumentException when the start value lies
                // outside its bounds, so when the panel is first built cutSiteCount must be within
                // 1 to 1000 and enzymeLimitCount within 1 to 100000; a loaded count of 0 would
                // fail here.
                cutSites = new JSpinner(new SpinnerNumberModel(step.cutSiteCount, 1, 1000, 1));
                limitBox = new JCheckBox("");
                limit = new JSpinner(new SpinnerNumberModel(step.enzymeLimitCount, 1, 100000, 1));
                anyBox = new JCheckBox("");
                exactBox = new JCheckBox("");
                partialBox = new JCheckBox("");
                noBox = new JCheckBox("");
                JPanel counts = new JPanel(new GridLayout(0, 2));
                counts.setBorder(BorderFactory.createTitledBorder(""));
                counts.add(new JLabel(""));
                counts.add(cutSites);
                counts.add(limitBox);
                counts.add(limit);
                JPanel output = new JPanel(new GridLayout(0, 1));
                output.setBorder(BorderFactory.createTitledBorder(""));
                output.add(anyBox);
                output.add(exactBox);
                output.add(partialBox);
                output.add(noBox);
                panel = new JPanel(new GridLayout(0, 1));
                panel.add(counts);
                panel.add(output);
                // Only the check boxes get the listener; spinner edits trigger nothing until
                // commit.
                for (JCheckBox box : new JCheckBox[] {limitBox, anyBox, exactBox, partialBox, noBox}) {
                    box.addActionListener(this);
                }
                // Fills the new controls from the step and enables the limit spinner only when the
                // limit is on.
                updateUI();
            }
            return panel;
        }

        public void actionPerformed(ActionEvent e) {
            // Commits first so the step's fields, spinner values included, match the controls
            // before listeners hear of the change.
            commit();
            // The limit spinner can be used only while the limit box is ticked.
            limit.setEnabled(limitBox.isSelected());
            step.fireModelChanged();
        }

        public boolean commit() {
            // Before the panel exists there is nothing to copy, so the fields keep their loaded or
            // default values.
            if (panel == null) {
                return true;
            }
            // The spinner values are Integers because their models were built with int arguments.
            step.cutSiteCount = ((Integer) cutSites.getValue()).intValue();
            step.enzymeLimit = limitBox.isSelected();
            step.enzymeLimitCount = ((Integer) limit.getValue()).intValue();
            step.anyMatch = anyBox.isSelected();
            step.exactMatch = exactBox.isSelected();
            step.partialMatch = partialBox.isSelected();
            step.noMatch = noBox.isSelected();
            return true;
        }

        public void updateUI() {
            // Does nothing until getUI has built the panel.
            if (panel == null) {
                return;
            }
            cutSites.setValue(Integer.valueOf(step.cutSiteCount));
            limitBox.setSelected(step.enzymeLimit);
            limit.setValue(Integer.valueOf(step.enzymeLimitCount));
            limit.setEnabled(step.enzymeLimit);
            anyBox.setSelected(step.anyMatch);
            exactBox.setSelected(step.exactMatch);
            partialBox.setSelected(step.partialMatch);
            noBox.setSelected(step.noMatch);
        }
    }
}
