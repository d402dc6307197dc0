/*
 * Builds and drives the second page of a restriction-sites wizard, where the user picks which
 * cutter counts to keep: the fixed selectNonCutters, selectSingleCutters, selectDoubleCutters and
 * selectTripleCutters boxes, a custom minimum–maximum range, or the any option. getUI builds the
 * widgets once and seeds them from the model's settings map, and commit writes the same keys back
 * into that map. Check-box listeners keep the options consistent by enabling and disabling
 * controls. After each check-box change they set the model's commitable flag to whether at least
 * one box is ticked, and fire a model change. Spinner listeners keep the minimum at zero or above
 * and not above the maximum, and the keys and labels come from a static string table filled when
 * the class loads.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.gui.ClcSpinner;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class represents the GUI-functionality of step 2 in the
 Restriction sites wizard.
 */

public class RestrictionSitesStepView2 extends ClcWizardStepView {

    /**
     * Cached step layout, returned by every getUI call after the first.
     */
    private ClcWizardStepLayout secondStep = null;
    /**
     * True until getUI has built the widgets; resetUI and commit read the widget fields, so getUI
     * must have run first.
     */
    private boolean uiInit = true;
    private StandardLayout midPanel = null;
    private JPanel customPanel = null;
    /**
     * Same object passed to the superclass; it holds the settings map and the commitable flag.
     */
    private RestrictionSitesModel currentModel = null;
    private JCheckBox selectNonCutters = null;
    private JCheckBox selectSingleCutters = null;
    private JCheckBox selectDoubleCutters = null;
    private JCheckBox selectTripleCutters = null;
    private JCheckBox selectCustomCutters = null;
    private ClcSpinner scaleMinCutters = null;
    private ClcSpinner scaleMaxCutters = null;
    private JLabel minLabel = null;
    private JLabel maxLabel = null;
    private JCheckBox selectAnyCutters = null;

    public RestrictionSitesStepView2(RestrictionSitesModel currentModel) {
        super(currentModel);
        this.currentModel = currentModel;
    }

    // Stores the chosen settings in the model.

    public boolean commit() {
        // Each widget writes under the same key getUI read it from, so a later getUI on a fresh
        // view restores these choices; spinner values are stored as whatever object the spinner
        // returns.
        HashMap settings = currentModel.getSettings();
        settings.put(stringTable[2], new Boolean(selectNonCutters.isSelected()));
        settings.put(stringTable[0], new Boolean(selectSingleCutters.isSelected()));
        settings.put(stringTable[4], new Boolean(selectDoubleCutters.isSelected()));
        settings.put(stringTable[3], new Boolean(selectTripleCutters.isSelected()));
        settings.put(stringTable[6], new Boolean(selectCustomCutters.isSelected()));
        settings.put(stringTable[5], new Boolean(selectAnyCutters.isSelected()));
        settings.put(stringTable[1], scaleMinCutters.getValue());
        settings.put(stringTable[7], scaleMaxCutters.getValue());
        // Always succeeds, because whether the step may be committed is decided earlier through
        // setCommitable.
        return true;

    }

    private boolean allowCommit() {
        // True when at least one of the six boxes is ticked, disabled ones included; the spinner
        // range plays no part.
        boolean ret = selectNonCutters.isSelected() || selectSingleCutters.isSelected() ||
                selectDoubleCutters.isSelected() || selectTripleCutters.isSelected() ||
                selectCustomCutters.isSelected() || selectAnyCutters.isSelected();
        return ret;
    }

    // Builds the components of this step the first time it is shown.
    public JComponent getUI() {
        if (uiInit) {
            // The settings map must already hold a Boolean under every check-box key read below
            // and a value for each spinner; a missing Boolean key makes the cast and unboxing
            // throw.
            HashMap settings = currentModel.getSettings();
            secondStep = new ClcWizardStepLayout();
            selectNonCutters = new JCheckBox(stringTable[8]);
            selectSingleCutters = new JCheckBox(stringTable[13]);
            selectDoubleCutters = new JCheckBox(stringTable[11]);
            selectTripleCutters = new JCheckBox(stringTable[24]);
            selectAnyCutters = new JCheckBox(stringTable[19]);
            // Each of the four fixed boxes only refreshes the commit flag and notifies model
            // listeners; enabling or disabling other controls is left to the Any and Custom
            // listeners.
            selectNonCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );
            selectSingleCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );
            selectDoubleCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );
            selectTripleCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );
            // Ticking Any greys out every other box, both spinners and their labels, and unticking
            // re-enables them all, spinners included, which the lines after the initial click
            // correct again.
            selectAnyCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectNonCutters.setEnabled(!selectAnyCutters.isSelected());
                    selectSingleCutters.setEnabled(!selectAnyCutters.isSelected());
                    selectDoubleCutters.setEnabled(!selectAnyCutters.isSelected());
                    selectTripleCutters.setEnabled(!selectAnyCutters.isSelected());
                    selectCustomCutters.setEnabled(!selectAnyCutters.isSelected());
                    scaleMaxCutters.setEnabled(!selectAnyCutters.isSelected());
                    scaleMinCutters.setEnabled(!selectAnyCutters.isSelected());
                    minLabel.setEnabled(!selectAnyCutters.isSelected());
                    maxLabel.setEnabled(!selectAnyCutters.isSelected());
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );
            // setSelected fires no ActionListener, so seeding the boxes here does not touch the
            // commit flag.
            selectNonCutters.setSelected(((Boolean) settings.get(stringTable[2])).booleanValue());
            selectNonCutters.setToolTipText(stringTable[18]);
            selectSingleCutters.setSelected(((Boolean) settings.get(stringTable[0])).booleanValue());
            selectSingleCutters.setToolTipText(stringTable[12]);
            selectDoubleCutters.setSelected(((Boolean) settings.get(stringTable[4])).booleanValue());
            selectDoubleCutters.setToolTipText(stringTable[10]);
            selectTripleCutters.setSelected(((Boolean) settings.get(stringTable[3])).booleanValue());
            selectTripleCutters.setToolTipText(stringTable[23]);
            selectAnyCutters.setToolTipText(stringTable[17]);

            scaleMinCutters = new ClcSpinner();
            scaleMinCutters.setValue(settings.get(stringTable[1]));
            scaleMinCutters.setMinimumSize(new Dimension(60, 17));
            scaleMinCutters.setPreferredSize(new Dimension(60, 17));
            scaleMinCutters.setToolTipText(stringTable[9]);

            scaleMaxCutters = new ClcSpinner();
            scaleMaxCutters.setValue(settings.get(stringTable[7]));
            scaleMaxCutters.setMinimumSize(new Dimension(60, 17));
            scaleMaxCutters.setPreferredSize(new Dimension(60, 17));
            scaleMaxCutters.setToolTipText(stringTable[21]);

            // If you change the minCutters, keep it non-negative and at most maxCutters
            scaleMinCutters.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // First forces the minimum to zero or above, then leaves it alone if one
                    // spinner step above it still fits under the maximum; otherwise the minimum is
                    // pulled down to the maximum, so with max 3, typing min 5 gives next 6 > 3 and
                    // min becomes 3.
                    if (((Integer) scaleMinCutters.getValue()).intValue() < 0) {
                        scaleMinCutters.setValue(new Integer(0));
                    }
                    if (((Integer) scaleMinCutters.getNextValue()).intValue() <= ((Integer) scaleMaxCutters.getValue()).intValue())
                        return;

                    scaleMinCutters.setValue(new Integer(((Integer) scaleMaxCutters.getValue()).intValue()));
                }
            }
            );
            // If you change the maxCutters, make sure it is at least minCutters
            scaleMaxCutters.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // Same clamp of the minimum to zero, but here a maximum lowered below the
                    // minimum is pushed back up: with min 4 and max set to 2, next is 5 > 2 so max
                    // becomes 4, and when min equals max the value set is unchanged.
                    if (((Integer) scaleMinCutters.getValue()).intValue() < 0) {
                        scaleMinCutters.setValue(new Integer(0));
                    }
                    if (((Integer) scaleMinCutters.getNextValue()).intValue() <= ((Integer) scaleMaxCutters.getValue()).intValue())
                        return;

                    scaleMaxCutters.setValue(new Integer(((Integer) scaleMinCutters.getValue()).intValue()));
                }
            }
            );

            minLabel = new JLabel(stringTable[16]);
            minLabel.setToolTipText(stringTable[9]);
            maxLabel = new JLabel(stringTable[22]);
            maxLabel.setToolTipText(stringTable[21]);
            // Must exist before the initial doClick below, because the Any listener enables and
            // disables it.
            selectCustomCutters = new JCheckBox(stringTable[20]);
            selectCustomCutters.setToolTipText(stringTable[14]);
            // Custom and the fixed boxes exclude each other: ticking Custom disables the four
            // fixed boxes and Any and enables the range controls, and unticking reverses both.
            selectCustomCutters.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    selectNonCutters.setEnabled(!selectCustomCutters.isSelected());
                    selectSingleCutters.setEnabled(!selectCustomCutters.isSelected());
                    selectDoubleCutters.setEnabled(!selectCustomCutters.isSelected());
                    selectTripleCutters.setEnabled(!selectCustomCutters.isSelected());
                    selectAnyCutters.setEnabled(!selectCustomCutters.isSelected());
                    scaleMaxCutters.setEnabled(selectCustomCutters.isSelected());
                    scaleMinCutters.setEnabled(selectCustomCutters.isSelected());
                    minLabel.setEnabled(selectCustomCutters.isSelected());
                    maxLabel.setEnabled(selectCustomCutters.isSelected());
                    currentModel.setCommitable(allowCommit());
                    currentModel.fireModelChanged();
                }
            }

            );

            // doClick toggles the box and runs its listener, so each branch first sets the
            // opposite of the wanted state; a stored Custom ends ticked with its listener applied,
            // otherwise Any ends at its stored value, e.g. Any stored true gives
            // setSelected(false), then the click ticks it and disables the other controls.
            if (((Boolean) settings.get(stringTable[6])).booleanValue()) {
                selectCustomCutters.setSelected(false);
                selectCustomCutters.doClick();
            } else {
                selectAnyCutters.setSelected(!((Boolean) settings.get(stringTable[5])).booleanValue());
                selectAnyCutters.doClick();
            }

            // The Any listener enables the spinners whenever Any is off, even with Custom off, so
            // the range controls are tied to Custom again here.
            scaleMaxCutters.setEnabled(selectCustomCutters.isSelected());
            scaleMinCutters.setEnabled(selectCustomCutters.isSelected());
            minLabel.setEnabled(selectCustomCutters.isSelected());
            maxLabel.setEnabled(selectCustomCutters.isSelected());

            // This panel is a really ugly hack to get everything in the right place
            midPanel = new StandardLayout();
            // Custom box on row 0, min label and spinner on row 1, max on row 2, with the labels
            // indented 50 pixels and dropped 6 so they sit under the box text.
            customPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;
            c.gridx = 0;
            c.ipadx = 0;
            c.ipady = 0;
            customPanel.add(selectCustomCutters, c);
            c.anchor = GridBagConstraints.CENTER;
            c.gridy++;
            c.insets = new Insets(6, 50, 0, 0);
            customPanel.add(minLabel, c);
            c.gridx++;
            c.insets = new Insets(0, 0, 0, 0);
            customPanel.add(scaleMinCutters, c);
            c.gridy++;
            c.gridx--;
            c.insets = new Insets(6, 50, 0, 0);
            customPanel.add(maxLabel, c);
            c.gridx++;
            c.insets = new Insets(0, 0, 0, 0);
            customPanel.add(scaleMaxCutters, c);

            midPanel.addComp(selectNonCutters);
            midPanel.addComp(selectSingleCutters);
            midPanel.addComp(selectDoubleCutters);
            midPanel.addComp(selectTripleCutters);
            midPanel.addComp(customPanel, 17);
            midPanel.addComp(selectAnyCutters);
            secondStep.addComponentGroup(stringTable[15], midPanel);
            // Cleared only after everything is built, so later calls skip straight to returning
            // the cached layout.
            uiInit = false;
        }
        return secondStep;
    }

    /**
     * Nothing to refresh, since the widgets read the settings only when first built.
     */
    public void updateUI() {
    }

    /**
     * Restores the defaults: single and double ticked, range 1 to 2.
     */
    public void resetUI() {
        selectNonCutters.setSelected(false);
        selectSingleCutters.setSelected(true);
        selectDoubleCutters.setSelected(true);
        selectTripleCutters.setSelected(false);
        scaleMinCutters.setValue(new Integer(1));
        scaleMaxCutters.setValue(new Integer(2));
        // doClick rather than setSelected, so the Custom and Any listeners re-enable the controls
        // they had disabled.
        if (selectCustomCutters.isSelected()) {
            selectCustomCutters.doClick();
        }
        if (selectAnyCutters.isSelected()) {
            selectAnyCutters.doClick();
        }
        // Needed because the setSelected calls above fire no ActionListener.
        currentModel.setCommitable(allowCommit());
    }

    /**
     * Filled once at class load; its indices serve both as settings keys and as label or tooltip
     * texts.
     */
    private static final String[] stringTable = new String[25];
    // Decodes the XOR-encoded string table
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Each character is XORed with one of five masks picked by its position modulo 5, so
        // positions 0, 5 and 10 share 0x10 and position 7 uses 0x5b; interning makes equal results
        // one shared String instance.
        for (int i = 0; i < encoded.length; i++) {
            char[] ca = encoded[i].toCharArray();
            for (int j = 0; j < ca.length; j++) {
                ca[j] = (char) (ca[j] ^ ((j%5 == 0) ? 0x10 : (j%5 == 1) ? 0x22 : (j%5 == 2) ? 0x5b : (j%5 == 3) ? 0x2d : 0x11));
            }
            stringTable[i] = (new String(ca)).intern();
        }
    }
}
