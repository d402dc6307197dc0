/*
 * Builds a static three-step wizard: the parameters step holds a check box and an integer
 * threshold, the options step holds two grouped radio buttons and a check box, and the check step
 * holds a single check box. Each step keeps its values in fields and builds its Swing components
 * lazily on the first getDetailsComponent call. getUserState copies component values into the
 * fields and returns them as a Serializable, setUserState does the reverse, and getParameterValues
 * delegates to getUserState. The static skipSteps flag is shared by the wizard and all three
 * steps, and it changes whether anything is built or null-checked.
 */
package com.zalvevio.plugins.actions.wizards;

import com.zalvevio.api.free.wizard.stat.Wizard;
import com.zalvevio.api.free.wizard.stat.WizardStep;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * TreeConstructionWizard
 * <p/>
 * A static wizard with three steps of parameters that users can fill in.
 *
 */

public class TreeConstructionWizard extends Wizard {

    /**
     * Cached step array, filled once by getSteps and returned unchanged on later calls.
     */
    private WizardStep[] steps = null;
    /**
     * While true, getSteps builds no steps, and every step skips both lazy component creation and
     * its null checks. The step methods then need their components to have been built by an
     * earlier getDetailsComponent call made while the flag was false, or they throw
     * NullPointerException.
     */
    public static boolean skipSteps;

    public TreeConstructionWizard(String s, WorkbenchManager environment, String helpID) {
        super(s, environment.getHelpBroker(), helpID);
    }

    /**
     * Fixes the step order as parameters, options, check. If skipSteps is already true on the
     * first call, this returns null because the array was never built.
     */
    protected WizardStep[] getSteps() {
        if (steps == null && !skipSteps) {
            steps = new WizardStep[3];
            steps[0] = new ParametersStep();
            steps[1] = new OptionsStep();
            steps[2] = new CheckStep();

        }
        return steps;
    }

    /**
     * Empty hook; the collection passed in is ignored.
     */
    protected void a(Collection collection) {
    }

    /**
     * Always reports true; no condition is checked here.
     */
    protected boolean a() {
        return true;
    }

    /**
     * Holds one boolean, shown as a check box and exchanged with the wizard as a Boolean.
     */
    private static final class CheckStep implements WizardStep {

        private boolean checked = true;
        private JCheckBox checkBox = null;

        private static final String[] strings;

        static {
            // decodes the obfuscated string table
            String[] table = { "", "" };
            // Each character is XORed with one of five keys chosen by its position modulo five, so
            // the key sequence repeats every five characters. The result is interned.
            for (int index = 0; index < table.length; index++) {
                char[] chars = table[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 114;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 98;
                        break;
                    default:
                        key = 41;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                table[index] = new String(chars).intern();
            }
            strings = table;
        }

        public Serializable getParameterValues() {
            return getUserState();
        }

        /**
         * setUserState already sets the box when it exists, but the line after it calls checkBox
         * directly. This method therefore needs getDetailsComponent to have run first, or it
         * throws NullPointerException.
         */
        public void setParameterValues(Serializable params) {
            setUserState(params);
            checkBox.setSelected(checked);
        }

        /**
         * The field is refreshed from the box only once the box exists, so the stored value
         * (default true) is returned before the step is shown.
         */
        public Serializable getUserState() {
            if (skipSteps) {
                checked = checkBox.isSelected();
            } else if (checkBox != null) {
                checked = checkBox.isSelected();
            }
            return new Boolean(checked);
        }

        /**
         * state must be a non-null Boolean: another type throws ClassCastException and null throws
         * NullPointerException on unboxing.
         */
        public void setUserState(Serializable state) {
            checked = ((Boolean) state).booleanValue();
            if (skipSteps) {
                checkBox.setSelected(checked);
            } else if (checkBox != null) {
                checkBox.setSelected(checked);
            }
        }

        /**
         * The box is created once, starting from the current checked value. Under skipSteps this
         * returns whatever box exists, which may be null.
         */
        public JComponent getDetailsComponent() {
            if (skipSteps) {
                return checkBox;
            } else {
                if (checkBox == null) {
                    checkBox = new JCheckBox(strings[0], checked);
                }
                return checkBox;
            }
        }

        public JComponent getAdvancedDetailsComponent() {
            return null;
        }

        public String getTitle() {
            return strings[1]; //$NON-NLS-1$
        }

        public void stepExit() {
        }

        public void stepEntered() {
        }
    }

    /**
     * checked records whether the first radio button is selected and checkedOption records the
     * check box. Both travel as a two-element list in that order.
     */
    private static final class OptionsStep implements WizardStep {
        private boolean checked = true;
        private boolean checkedOption = false;

        /**
         * Together with the buttons and check box, this stays null until getDetailsComponent
         * builds it. primaryButton being null is the test for whether the components exist.
         */
        private JPanel panel = null;
        private JRadioButton primaryButton;
        private JRadioButton secondaryButton;
        private JCheckBox checkBox;
        private static final String[] strings;

        static {
            // decodes the obfuscated string table
            String[] table = { "", "", "", "", "" };
            for (int index = 0; index < table.length; index++) {
                char[] chars = table[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 123;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 16;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                table[index] = new String(chars).intern();
            }
            strings = table;
        }

        public Serializable getParameterValues() {
            return getUserState();
        }

        public void setParameterValues(Serializable params) {
            setUserState(params);
            syncComponents();
        }

        /**
         * Updates the components with the stored state
         */
        private void syncComponents() {
            if (skipSteps) {
                primaryButton.setSelected(checked);
                checkBox.setSelected(checkedOption);
            } else {
                if (primaryButton == null) {
                    return;
                }
                primaryButton.setSelected(checked);
                checkBox.setSelected(checkedOption);
            }
        }

        /**
         * Under skipSteps only checkedOption is read back from the check box, and checked keeps
         * its field value. Otherwise both are read once the panel exists. A new list is returned
         * each time, for example [true, false] for the defaults.
         */
        public Serializable getUserState() {
            if (skipSteps) {
                checkedOption = checkBox.isSelected();
            } else {
                if (primaryButton != null) {
                    checked = primaryButton.isSelected();
                    checkedOption = checkBox.isSelected();
                }
            }
            ArrayList state = new ArrayList();
            state.add(new Boolean(checked));
            state.add(new Boolean(checkedOption));
            return state;
        }

        /**
         * Expects the list shape getUserState produces, a Boolean at index 0 and at index 1. Other
         * element types throw ClassCastException, and fewer than two elements throw
         * IndexOutOfBoundsException.
         */
        public void setUserState(Serializable state) {
            ArrayList list = (ArrayList)state;

            checked = ((Boolean) list.get(0)).booleanValue();
            checkedOption = ((Boolean) list.get(1)).booleanValue();
            syncComponents();
        }

        /**
         * Lays out a grid with the label and first radio button in row 0, the second radio button
         * under it in column 1, and the check box across both columns in row 2. The two buttons
         * start as checked and !checked, and the ButtonGroup keeps them mutually exclusive.
         */
        public JComponent getDetailsComponent() {
            if (skipSteps) {
                return panel;
            } else {
                if (panel == null) {
                    panel = new JPanel();
                    panel.setLayout(new GridBagLayout());

                    primaryButton = new JRadioButton(strings[2], checked); //$NON-NLS-1$
                    secondaryButton = new JRadioButton(strings[0], !checked); //$NON-NLS-1$

                    ButtonGroup g1 = new ButtonGroup();
                    g1.add(primaryButton);
                    g1.add(secondaryButton);

                    checkBox = new JCheckBox(strings[1], checkedOption); //$NON-NLS-1$

                    panel.add(new JLabel(strings[3]), //$NON-NLS-1$
                            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(5, 5, 0, 5), 0, 0));

                    panel.add(primaryButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));

                    panel.add(secondaryButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));

                    panel.add(checkBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));
                }
                return panel;
            }
        }

        public JComponent getAdvancedDetailsComponent() {
            return null;
        }

        public String getTitle() {
            return strings[4]; //$NON-NLS-1$
        }

        public void stepExit() {
        }

        public void stepEntered() {
        }
    }

    /**
     * Stores whether the check box is ticked (default true) and an integer threshold (default 50).
     * The state list is [Boolean, Integer].
     */
    private static final class ParametersStep implements WizardStep {
        private int threshold = 50;
        private boolean checked = true;

        private JPanel panel = null;
        private JCheckBox checkBox;
        private JLabel label;
        private JTextField tf;
        private static final String[] strings;

        static {
            // decodes the obfuscated string table
            String[] table = { "", "", "" };
            for (int index = 0; index < table.length; index++) {
                char[] chars = table[index].toCharArray();
                for (int pos = 0; pos < chars.length; pos++) {
                    int key;
                    switch (pos % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 123;
                        break;
                    }
                    chars[pos] = (char) (chars[pos] ^ key);
                }
                table[index] = new String(chars).intern();
            }
            strings = table;
        }

        public Serializable getParameterValues() {
            return getUserState();
        }

        /**
         * Unlike the other two steps, this relies only on the component sync inside setUserState.
         */
        public void setParameterValues(Serializable params) {
            setUserState(params);
        }

        /**
         * Updates the components with the stored state
         */
        private void syncComponents() {
            if (skipSteps) {
                checkBox.setSelected(checked);
                tf.setText("" + threshold); //$NON-NLS-1$
            } else {
                if (checkBox == null) {
                    return;
                }

                checkBox.setSelected(checked);
                tf.setText("" + threshold); //$NON-NLS-1$
            }
        }

        /**
         * The text field is parsed with Integer.parseInt, so "75" gives 75, while empty text,
         * spaces or non-digits throw NumberFormatException and leave the previous threshold in
         * place. Under skipSteps only the threshold is read back, and checked keeps its field
         * value.
         */
        public Serializable getUserState() {
            if (skipSteps) {
                threshold = Integer.parseInt(tf.getText());
            } else {
                if (checkBox != null) {
                    checked = checkBox.isSelected();
                    threshold = Integer.parseInt(tf.getText());
                }
            }
            ArrayList state = new ArrayList();
            state.add(new Boolean(checked));
            state.add(new Integer(threshold));
            return state;
        }

        /**
         * state must be a list with a Boolean at index 0 and an Integer at index 1, matching
         * getUserState; otherwise a cast or index exception is thrown.
         */
        public void setUserState(Serializable state) {
            ArrayList list = (ArrayList)state;
            checked = ((Boolean) list.get(0)).booleanValue();
            threshold = ((Integer) list.get(1)).intValue();
            syncComponents();
        }

        /**
         * Puts the check box across two columns in row 0, with the label and a ten-column text
         * field side by side in row 1. Both widgets are seeded from the current fields.
         */
        public JComponent getDetailsComponent() {
            if (skipSteps) {
                return panel;
            } else {
                if (panel == null) {
                    panel = new JPanel();
                    panel.setLayout(new GridBagLayout());

                    checkBox = new JCheckBox(strings[2]); //$NON-NLS-1$
                    checkBox.setSelected(checked);

                    tf = new JTextField("" + threshold); //$NON-NLS-1$
                    tf.setColumns(10);

                    label = new JLabel(strings[1]); //$NON-NLS-1$

                    panel.add(checkBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));

                    panel.add(label, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));

                    panel.add(tf, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST,
                            GridBagConstraints.NONE,
                            new Insets(5, 5, 0, 5), 0, 0));
                }
                return panel;
            }
        }

        public JComponent getAdvancedDetailsComponent() {
            return null;
        }

        public String getTitle() {
            return strings[0]; //$NON-NLS-1$
        }

        public void stepExit() {
        }

        public void stepEntered() {
        }
    }
}
