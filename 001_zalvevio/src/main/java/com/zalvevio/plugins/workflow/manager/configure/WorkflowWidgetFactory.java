package com.zalvevio.plugins.workflow.manager.configure;

import com.zalvevio.api.base.algorithm.parameter.keys.ClcUrlKey;
import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.clc.gui.wizard.WizardWidget;
import com.zalvevio.api.clc.workflows.bean.WorkflowRole;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * The controls beside a setting in the workflow configuration: the lock that decides whether the user of the
 * workflow may change the setting, and the sign shown where a setting is locked.
 */
public final class WorkflowWidgetFactory {

    /** The setting is left to the user of the workflow. */
    public static final Icon CHECKED_ICON = new DefaultClcIcon("unlocked");
    /** The setting is fixed by the creator of the workflow. */
    public static final Icon UNCHECKED_ICON = new DefaultClcIcon("locked");

    /**
     * This class only holds static factories, so it has no instances.
     */
    private WorkflowWidgetFactory() {
    }

    /**
     * The sign for a setting that a role above the current one has fixed.
     */
    public static JComponent createLabel(Key<?> key, ConfigurationWizardState state, WizardWidget widget) {
        JLabel label = new JLabel(UNCHECKED_ICON);
        // String concatenation turns a null description into the text "null" instead of removing
        // the tooltip.
        label.setToolTipText("" + key.getShortDescription());
        // The sign is greyed out when a role above the current one has overruled the key.
        label.setEnabled(!state.isOverruled(key));
        return label;
    }

    /**
     * The lock of a setting: toggles whether the user of the workflow may change it. A web address setting
     * gets a check box.
     */
    public static JComponent createControl(Key<?> key, ConfigurationWizardState state, WizardWidget widget) {
        // For a creator, a web address key gets a check box that starts from the key's
        // availability, not a lock icon.
        if (key instanceof ClcUrlKey && state.getRole() == WorkflowRole.CREATOR) {
            CheckBoxWidget checkBox = new CheckBoxWidget(state.isAvailable(key));
            checkBox.addActionListener(new CheckBoxWidgetListener(checkBox, key, state));
            return checkBox;
        }
        // The lock shows unlocked only if the key is not overruled and the role map holds ENDUSER
        // under the key's unique key. A missing entry counts as locked.
        boolean userRole = !state.isOverruled(key) && WorkflowRole.ENDUSER.equals(state.getRoles().get(key.getUniqueKey()));
        ToggleIconLabel label = new ToggleIconLabel(userRole ? CHECKED_ICON : UNCHECKED_ICON);
        label.addMouseListener(new ToggleIconMouseListener(label, key, state, widget));
        return label;
    }

    /**
     * A check box beside a setting.
     */
    static final class CheckBoxWidget extends JCheckBox {
        private static final long serialVersionUID = 1L;

        CheckBoxWidget(boolean selected) {
            // The text is empty, so only the box shows beside the setting.
            super("", selected);
        }
    }

    /**
     * A label that shows one of two icons and is toggled by a click.
     */
    static final class ToggleIconLabel extends JLabel {
        private static final long serialVersionUID = 1L;

        /**
         * This border is shared by every label. It is applied when a label is built and again when
         * the pointer leaves it.
         */
        static final Border DEFAULT_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);

        /**
         * The icon currently shown, compared by identity with CHECKED_ICON and UNCHECKED_ICON.
         */
        Icon icon;

        ToggleIconLabel(Icon icon) {
            super(icon);
            this.icon = icon;
            setBorder(DEFAULT_BORDER);
        }
    }
}
