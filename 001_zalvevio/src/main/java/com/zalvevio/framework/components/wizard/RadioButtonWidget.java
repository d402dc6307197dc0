package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * One radio button of a group; selecting it puts its value in the key.
 */
final class RadioButtonWidget<T> extends AbstractWizardWidget<T, Key<T>>
{
    private final JRadioButton button;
    private final T value;

    /**
     * @param wizardState   The state that receives the operation.
     * @param key           The key the group of buttons sets.
     * @param value         The value this button stands for.
     * @param text          The text of the button.
     * @param description   The tool tip of the button.
     * @param name          The name of the button component.
     * @param group         The group of buttons for the same key.
     */
    public RadioButtonWidget(final WizardState wizardState, Key<T> key, T value, String text, String description, String name, ButtonGroup group)
    {   super(wizardState, key);
        this.value = value;
        button = new JRadioButton(text);
        // The name joins the key's unique key and the given name, so buttons of one group differ
        // by their name part.
        button.setName(key.getUniqueKey() + name);
        button.setToolTipText(StringTools.getTooltipText(description));
        group.add(button);
        button.addItemListener(new ItemListener()
        {   public void itemStateChanged(ItemEvent e)
            {   if (e.getStateChange() == ItemEvent.SELECTED)
                    wizardState.widgetChanged(RadioButtonWidget.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer container)
    {   container.add(button, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget()
    {   boolean selected = value.equals(key.get());
        if (button.isSelected() != selected)
            button.setSelected(selected);
        button.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorHandler)
    {   if (button.isSelected())
            key.put(value);
    }
}
