/*
 * Presents a wizard step in which the user picks one algorithm execution environment from radio
 * buttons, can turn on input-data splitting, and can mark the step to be skipped. The constructor
 * fixes the environment list, keeping only remote ones in cloud mode. getUI builds the panel once,
 * and updateUI rebuilds its contents from that list and from state kept in ExeEnvStepModel,
 * restoring saved per-environment and split/join user settings. commit reads the selection back
 * from the model, validates the chosen environment's custom UI, and stores the skip flag and user
 * settings in the model so a later updateUI can restore them; it needs updateUI to have created
 * skipBox first.
 */
package com.zalvevio.api.free.algorithm.wizard;

import com.zalvevio.api.base.framework.ProgramInfo;
import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.misc.ExplainedBoolean;
import com.zalvevio.api.free.algorithm.AlgoAction;
import com.zalvevio.api.free.algorithm.AlgoExecutionEnvironment;
import com.zalvevio.api.free.algorithm.SplitJoinStrategyGui;
import com.zalvevio.api.free.framework.usersettings.UserSettingsStateable;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class ExeEnvStepView extends ClcWizardStepView {
    private StandardLayout panel;
    private final List<AlgoExecutionEnvironment> exeEnvs;
    /**
     * Radio buttons keyed by environment name; as a TreeMap it iterates in name order, and an
     * environment whose name repeats an earlier one replaces that entry.
     */
    private final TreeMap<String, JRadioButton> buttonMap = new TreeMap<String, JRadioButton>();
    /**
     * Starts with the first table string; commit replaces its text with a validation reason.
     */
    final JLabel errorLabel = new JLabel(strings[0]);
    /**
     * Panel background colour captured in getUI; painting the error label in it blends the label
     * into the panel until an error turns it red.
     */
    Color grey;

    /**
     * Recreated on each updateUI; commit reads its state, so getUI must have run before commit.
     */
    private JCheckBox skipBox;
    private JPanel splitUI;

    private final Source<?> activeDecision;

    final ExeEnvStepModel exeEnvStepModel;
    /**
     * When true, updateUI returns without rebuilding anything; this class only reads it.
     */
    boolean modelUpdate = false;
    /**
     * Seven strings used as widget texts and layout constraints, filled once by the static block
     * below.
     */
    private static final String[] strings;
    static {
        // each entry is XOR-decoded with a repeating five-value key
        final String[] decoded = new String[7];
        String encoded = "";
        // State -1 stores the first result in slot 0, each later state stores into the next slot
        // and advances, and state 5 publishes the array and leaves the loop.
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 59;
                        break;
                    case 2:
                        key = 25;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 24;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            // Interned so equal results share one instance.
            String s = new String(chars).intern();
            switch (state) {
                case 0:
                    decoded[1] = s;
                    state = 1;
                    encoded = "";
                    continue;
                case 1:
                    decoded[2] = s;
                    state = 2;
                    encoded = "";
                    continue;
                case 2:
                    decoded[3] = s;
                    state = 3;
                    encoded = "";
                    continue;
                case 3:
                    decoded[4] = s;
                    state = 4;
                    encoded = "";
                    continue;
                case 4:
                    decoded[5] = s;
                    state = 5;
                    encoded = "";
                    continue;
                case 5:
                    decoded[6] = s;
                    // The static field is assigned only here, after all seven slots hold values.
                    strings = decoded;
                    break;
                default:
                    decoded[0] = s;
                    state = 0;
                    encoded = "";
                    continue;
            }
            // Reached only from case 5; every other case continues the loop with the next input.
            break;
        }
    }

    /**
     * Copies the given environments into a new list rather than keeping the caller's; in cloud
     * mode only environments reporting isRemote are kept, so the list may end up empty.
     */
    public ExeEnvStepView(ExeEnvStepModel model, List<AlgoExecutionEnvironment> exeEnvs1, Source<?> activeDecision) {
        super(model);
        this.exeEnvStepModel = model;
        this.exeEnvs = new LinkedList<AlgoExecutionEnvironment>();
        if (ProgramInfo.isCloud()) {
            for (AlgoExecutionEnvironment environment : exeEnvs1) {
                if (environment.isRemote()) {
                    exeEnvs.add(environment);
                }
            }
        } else {
            exeEnvs.addAll(exeEnvs1);

        }
        this.activeDecision = activeDecision;

    }


    /**
     * Returns false when nothing is selected or the selected environment's custom UI fails
     * validation; otherwise it stores settings in the model and returns true.
     */
    @Override
    public boolean commit() {
        final ExeEnvStepModel model = getExeEnvModel();
        AlgoExecutionEnvironment selectedExecutionEnv = model.getSelectedAlgoExecutionEnvironment();
        if (selectedExecutionEnv == null) {
            return false;
        }

        // The skip flag is stored before validation, so it is kept even when validation fails
        // below.
        model.setSkipThisStep(skipBox.isSelected());

        ExplainedBoolean validCustomUI = selectedExecutionEnv.validateCustomUI();
        if (!validCustomUI.getValue()) {
            errorLabel.setText(validCustomUI.getReason());
            errorLabel.setForeground(Color.RED);
            return false;
        } else {
            // Restores the background colour so an earlier error message no longer shows.
            errorLabel.setForeground(grey);

        }

        String selectedExeEnvName = selectedExecutionEnv.getName();
        if (selectedExecutionEnv instanceof UserSettingsStateable) {
            Serializable userState = ((UserSettingsStateable) selectedExecutionEnv).getUserState();
            // A null state leaves any state saved earlier under this name untouched.
            if (userState != null) {
                model.setExecutionEnvironmentUserSettingsState(selectedExeEnvName, userState);

            }
        }

        // Split/join state is taken from the first environment's action only; a missing action or
        // a missing split GUI still counts as success.
        if (exeEnvs.size() > 0) {
            AlgoExecutionEnvironment first = exeEnvs.get(0);
            AlgoAction alAction = (AlgoAction) model.getModel().getManager().getActionManager().getAction(first.getActionKey());
            if (alAction == null) {
                return true;
            }
            if (alAction.canSplitInputData(first)) {
                //remember the last setting

                SplitJoinStrategyGui splitJoinGui = alAction.getInputDataSplitGui();
                if (splitJoinGui == null) {
                    return true;
                }

                SplitJoinStrategyGui.GuiInstance gui = splitJoinGui.getGui();
                if (gui instanceof UserSettingsStateable) {
                    Serializable userState = ((UserSettingsStateable) gui).getUserState();

                    // Unlike the per-environment state, a null state is stored here as well.
                    model.setSplitJoinUiState(userState);
                }

            }


        }

        return true;
    }

    /**
     * Builds the panel only on the first call; later calls return the same panel without
     * rebuilding it.
     */
    @Override
    public JComponent getUI() {
        if (panel == null) {
            panel = new StandardLayout();
            grey = panel.getBackground();
            errorLabel.setForeground(grey);
            updateUI();
        }
        return panel;
    }

    /**
     * Clears the panel and button map, then adds the error label, one radio button per environment
     * plus any custom UI, an optional split panel and the skip box, and finally reapplies the
     * selection saved in the model.
     */
    @Override
    public void updateUI() {
        if (modelUpdate) {
            return;
        }
        panel.removeAll();
        panel.addComp(errorLabel);
        buttonMap.clear();

        // A new group on each rebuild, so buttons from an earlier build no longer take part in
        // selection.
        ButtonGroup group = new ButtonGroup();


        AlgoAction alAction = null;
        boolean canSplit = false;
        final JCheckBox splitBox;

        splitBox = new JCheckBox(strings[2]);

        splitUI = new JPanel(new BorderLayout());

        boolean atLeastOneEnabled = false;
        for (AlgoExecutionEnvironment exeEnv : exeEnvs) {
            final String name = exeEnv.getName();

            if (exeEnv instanceof UserSettingsStateable) {
                //User settings might have been edited on commit
                Serializable exeUserState = getExeEnvModel().getExecutionEnvironmentUserSettingsState(name);
                if (exeUserState != null) {
                    ((UserSettingsStateable) exeEnv).setUserState(exeUserState);
                }

            }


            final JRadioButton button = new JRadioButton(name);
            // The environment's isActive result sets the enabled state and, when its reason is
            // non-empty, the tooltip.
            ExplainedBoolean active = exeEnv.isActive(activeDecision);
            final String tooltip = active.getReason();
            if (tooltip != null && tooltip.length() > 0) {
                button.setToolTipText(tooltip);
            }
            button.setEnabled(active.getValue());
            if (active.getValue()) {
                atLeastOneEnabled = true;
            }
            group.add(button);
            panel.addComp(button);

            // Example: if the first environment's action key finds no action and the second's
            // does, the second's action is used for it and every later environment and their
            // listeners, while the first environment's listener gets null.
            if (alAction == null) {
                //just use the first algo action
                alAction = (AlgoAction) getModel().getModel().getManager().getActionManager().getAction(exeEnv.getActionKey());
            }
            // canSplit stays true once any environment reports that the chosen action can split
            // its input.
            if (!canSplit && alAction != null) {
                canSplit = alAction.canSplitInputData(exeEnv);
            }
            final JComponent customEnvironmentUI = exeEnv.getCustomEnvironmentUI();


            button.addItemListener(new ExeEnvChoiceListener(this, customEnvironmentUI, name, alAction, splitBox, exeEnv));
            buttonMap.put(name, button);
            if (customEnvironmentUI != null) {
                // Custom UI starts disabled, down through all nested components.
                toggle(customEnvironmentUI, false);
                panel.addComp(customEnvironmentUI);
            }
        }

        // In cloud mode, if no enabled button is selected, the last enabled one in name order is
        // selected; with enabled names A and B, B is chosen.
        if (ProgramInfo.isCloud()) {
            boolean atLeastOneSelected = false;
            JRadioButton lastAbleButton = null;
            for (JRadioButton button : buttonMap.values()) {
                if (button.isEnabled()) {
                    lastAbleButton = button;
                    if (button.isSelected()) {
                        atLeastOneSelected = true;
                    }
                }
            }



            //if no button is selected but there are toggleable buttons, select the last one
            if (!atLeastOneSelected) {

                if (lastAbleButton != null) {
                    lastAbleButton.setSelected(true);
                }
            }
        }

        if (alAction != null) {

            if (canSplit) {
                //restore the last setting
                splitBox.setSelected(getExeEnvModel().getSplitJoin());

                //listen for split/join changes and refresh GUI
                final SplitJoinStrategyGui inputDataSplitGUI = alAction.getInputDataSplitGui();
                // Without a split GUI, neither the checkbox nor the split panel is added.
                if (inputDataSplitGUI != null) {


                    final JPanel gui = inputDataSplitGUI.getGui();
                    // The saved state is passed on even when it is null.
                    if (gui instanceof UserSettingsStateable) {
                        //User settings might have been edited on commit
                        Serializable splitJoinGuiState = getExeEnvModel().getSplitJoinUiUserSettingsState();

                        ((UserSettingsStateable) gui).setUserState(splitJoinGuiState);

                    }

                    splitUI.removeAll();
                    splitUI.setBorder(BorderFactory.createTitledBorder(strings[5]));
                    splitUI.add(splitBox, strings[1]);
                    splitUI.add(inputDataSplitGUI.getGui(), strings[6]);
                    // The split GUI's enabled state follows the checkbox now and on every later
                    // click, and each click also writes the flag to the model.
                    inputDataSplitGUI.enableGui(splitBox.isSelected());
                    splitBox.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            inputDataSplitGUI.enableGui(splitBox.isSelected());
                            getExeEnvModel().setSplitJoin(splitBox.isSelected());
                        }
                    });

                    panel.addComp(splitUI);
                }




            } else {
                panel.remove(splitUI);


            }
        }

        skipBox = new JCheckBox(strings[3]);
        skipBox.setToolTipText(strings[4]);
        // Skipping can only be ticked when at least one environment is usable.
        skipBox.setEnabled(atLeastOneEnabled);


        panel.addComp(skipBox);


        panel.revalidate();
        panel.repaint();

        // Applied after the cloud default, so a saved name that still has a button wins, since the
        // button group deselects the default; an unknown name leaves the default in place.
        String lastSelectedButtonName = getExeEnvModel().getSelectedAlgoExecutionEnvironmentName();
        if (lastSelectedButtonName != null) {
            JRadioButton selected = buttonMap.get(lastSelectedButtonName);
            if (selected != null) {
                selected.setSelected(true);
            }
            skipBox.setSelected(getExeEnvModel().skipThisStep());
        } else {
            skipBox.setSelected(getExeEnvModel().skipThisStep());
        }




        // Only marks the selection invalid when no environment is enabled; it never sets it back
        // to valid here.
        if (exeEnvStepModel.isCommitable()) {
            if (!atLeastOneEnabled) {
                exeEnvStepModel.setValidSelection(atLeastOneEnabled);
            }
        }


    }

    final ExeEnvStepModel getExeEnvModel() {

        return (ExeEnvStepModel) getModel();
    }

    /**
     * Recurses into every nested JComponent, children before the parent; children that are not
     * JComponents are left as they are.
     */
    final void toggle(final JComponent b, boolean enable) {
        toggleEnabledNess(b, enable);
    }

    private void toggleEnabledNess(final JComponent b, boolean enable) {
        for (Component c : b.getComponents()) {
            if (c instanceof JComponent) {
                toggleEnabledNess((JComponent) c, enable);
            }
        }
        b.setEnabled(enable);
    }


}
