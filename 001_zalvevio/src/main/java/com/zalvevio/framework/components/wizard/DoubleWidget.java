/*
 * Edits a double key through a validating number field. An anonymous subclass makes the field
 * refuse numbers that validationMessage objects to, not only text that fails to parse, and it
 * prefixes the key's short description to the reason. Every text edit notifies the wizard state.
 * updateParameters writes the value only when the field validates; otherwise it reports an input
 * error, but only while the widget is enabled.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.DoubleKey;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcDoubleInputField;

import java.awt.Component;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lets you input a double value. See <see>ClcDoubleInputField</see> for details.
 */
final class DoubleWidget extends AbstractWizardWidget<Double, DoubleKey>
{
    /**
     * The component that is shown, for the user to edit the value.
     */
    private final ClcDoubleInputField input;

    public DoubleWidget(final WizardState wizardState, DoubleKey key)
    {   super(wizardState, key);
        input = new ClcDoubleInputField()
        {
            private static final long serialVersionUID = 1L;

            // Narrows the parsed number: null comes back both when the base class gives none and
            // when validationMessage returns a reason for the value.
            @Override
            protected Number getValidatedNumber()
            {   Number number = super.getValidatedNumber();
                if (number == null || validationMessage(number.doubleValue()) != null)
                    return null;
                return number;
            }

            @Override
            public String getIllegalReason()
            {   Number number = super.getValidatedNumber();
                String reason = number == null ? super.getIllegalReason() : validationMessage(number.doubleValue());
                // The anonymous class must reach the widget's key through DoubleWidget.this. The
                // result reads as "<short description> <reason>".
                return DoubleWidget.this.key.getShortDescription() + ' ' + reason;
            }
        };
        input.setColumns(8);
        input.getTextFieldComponent().setName(key.getUniqueKey());
        input.getTextFieldComponent().setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        // All three document events report the change, so typing, deleting and attribute changes
        // each call widgetChanged.
        input.getTextFieldComponent().getDocument().addDocumentListener(new DocumentListener()
        {   public void insertUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(DoubleWidget.this);
            }

            public void removeUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(DoubleWidget.this);
            }

            public void changedUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(DoubleWidget.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer wizardContent)
    {   wizardContent.addLabeled(key.getShortDescription(), input, WizardWidgetContainer.Modifier.NORMAL);
    }

    @Override
    public void updateWidget()
    {   Double value = key.get();
        // A null key clears the text instead of calling setValue, which leaves the field empty.
        if (value != null)
            input.setValue(value);
        else
            input.getTextFieldComponent().setText("");
        input.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {   if (input.canValidate())
            key.put(input.getValue());
        else if (state.isEnabled())
            errorMessages.put(InputError.createIllegalInputError(input.getIllegalReason(), new Component[]{input.getTextFieldComponent()}));
    }
}
