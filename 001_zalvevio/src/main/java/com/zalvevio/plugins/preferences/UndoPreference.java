/*
 * Holds the workbench undo limit, stored as a single Integer, and keeps the WorkbenchManager in
 * step with it. init pushes the starting limit of 500 to the manager. setPreferences replaces the
 * limit with stored data and pushes it again. savePreferences validates the view's non-negative
 * integer field before adopting its value. getPreferenceView builds the panel with its label and
 * field once; updateUI and savePreferences rely on that field existing.
 */
package com.zalvevio.plugins.preferences;

import com.zalvevio.api.free.framework.preferences.PreferenceConstants;
import com.zalvevio.api.free.framework.preferences.PreferenceGroup;
import com.zalvevio.api.free.framework.preferences.PreferencePlugin;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeIntegerInputField;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.FlowLayout;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UndoPreference extends PreferencePlugin {

    /**
     * Takes its text from STRINGS when the instance is created, after the static block has filled
     * the array.
     */
    private JLabel undoLabel = new JLabel(UndoPreference.STRINGS[0]);
    private ClcNonNegativeIntegerInputField undoLimitField = null;

    /**
     * The default used until stored data arrives; init passes it to the manager.
     */
    private int undoLimit = 500;

    private JPanel undoPanel = null;

    private static final String[] STRINGS;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Step -1 fills slot 0 and step 0 fills slot 1. Step 1 fills slot 2 and publishes the
        // array.
        nextString: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        // The key for each character depends on its position modulo 5, so the key
                        // pattern repeats every five characters.
                        switch (position % 5) {
                            case 0:
                                key = 115;
                                break;
                            case 1:
                                key = 98;
                                break;
                            case 2:
                                key = 23;
                                break;
                            case 3:
                                key = 112;
                                break;
                            default:
                                key = 41;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((end = end) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = end;
                    }
                    state = 1;
                    continue;
                }
                if ((end = end) <= position) {
                    String value = new String(buffer).intern();
                    int limit = end;
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue nextString;
                        case 1:
                            target[index] = value;
                            STRINGS = decoded;
                            break nextString;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue nextString;
                    }
                }
                state = 0;
            }
        }
    }

    @Override
    public Serializable getPreferences() {
        // Boxed to fit Serializable; setPreferences expects this same Integer type back.
        return new Integer(undoLimit);
    }

    @Override
    public void setPreferences(Serializable preferencesObject) {
        if (!ViewSettingsDefaultPreference.bypassChecks) {
            // With no stored value, the current limit stays and the manager is not called.
            if (preferencesObject == null) {
                return;
            }
            // Data of any type other than Integer fails here with a ClassCastException.
            undoLimit = ((Integer) preferencesObject).intValue();
        }
        // Pushes the restored limit to the manager, so the undo history is capped right away.
        manager.setUndoLimit(undoLimit);
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        // Applies the default limit, so the manager has a limit even if no stored data ever
        // arrives.
        manager.setUndoLimit(undoLimit);
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return UndoPreference.class.getSimpleName();
    }

    @Override
    public String getName() {
        return STRINGS[2];
    }

    @Override
    public JComponent getPreferenceView() {
        if (!ViewSettingsDefaultPreference.bypassChecks && undoPanel == null) {
            // The field accepts only non-negative integers and is sized for about four characters.
            undoLimitField = new ClcNonNegativeIntegerInputField();
            undoPanel = new JPanel();
            undoPanel.setLayout(new FlowLayout());

            undoPanel.add(undoLabel);
            undoPanel.add(undoLimitField);
            undoLimitField.setColumns(4);
        }

        return undoPanel;
    }

    @Override
    public void updateUI() {
        // The field exists only after getPreferenceView, so that call must come first.
        undoLimitField.setValue(undoLimit);
    }

    @Override
    public PreferenceGroup getGroup() {
        return PreferenceConstants.GENERAL;
    }

    public boolean savePreferences() {
        // If the view was never opened, it returns false instead of the true that the other
        // preferences return in this case.
        if (!ViewSettingsDefaultPreference.bypassChecks && undoLimitField == null) {
            return false;
        }
        // On invalid input, the old limit and the manager's limit stay unchanged and false is
        // returned.
        boolean valid = undoLimitField.doValidate(undoLimitField);
        if (ViewSettingsDefaultPreference.bypassChecks) {
            return valid;
        }
        if (valid) {
            // Example: a field holding 200 sets undoLimit to 200 and caps the manager's undo
            // history at 200.
            undoLimit = undoLimitField.getValue();
            manager.setUndoLimit(undoLimit);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the last loaded or saved limit, not unsaved text still in the field.
     */
    public int getUndoLimit() {
        return undoLimit;
    }

}
