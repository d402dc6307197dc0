/*
 * Binds a Swing check box to a key with two chosen values. updateWidget shows whether the key
 * holds the checked value, and updateParameters writes back the checked or the unchecked value.
 * Each toggle is reported to the wizard state through widgetChanged.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * A check box choosing between two values of a key: checked is the first, unchecked the second.
 */
final class CheckBox<T> extends AbstractWizardWidget<T, Key<T>>
{
    private final JCheckBox checkBox;
    private final T checkedValue;
    private final T uncheckedValue;

    public CheckBox(final WizardState wizardState, Key<T> key, T checkedValue, T uncheckedValue)
    {   super(wizardState, key);
        this.checkedValue = checkedValue;
        this.uncheckedValue = uncheckedValue;
        checkBox = new JCheckBox(key.getShortDescription());
        checkBox.setName(key.getUniqueKey());
        checkBox.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        // Fires for changes made by the user and for changes made by setSelected in updateWidget
        // alike.
        checkBox.addItemListener(new ItemListener()
        {   public void itemStateChanged(ItemEvent e)
            {   wizardState.widgetChanged(CheckBox.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.add(checkBox, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget()
    {   boolean checked = checkedValue == null ? key.get() == null : checkedValue.equals(key.get());
        if (checkBox.isSelected() != checked)
            checkBox.setSelected(checked);
        checkBox.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler)
    {   key.put(checkBox.isSelected() ? checkedValue : uncheckedValue);
    }
}
