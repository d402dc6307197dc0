package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.algorithm.wizard.InputError;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcIntegerInputField;
import com.zalvevio.api.free.gui.components.inputvalidation.ClcNonNegativeIntegerInputField;

import java.awt.Component;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lets you input a byte value as a non-negative integer. See <see>ClcIntegerInputField</see> for details.
 */
final class ByteField extends AbstractWizardWidget<Byte, Key<Byte>>
{

    /**
     * The reason reported when the field does not hold a number.
     */
    private static final String NO_NUMBER_REASON = decode("");

    /**
     * The component that is shown, for the user to edit the value.
     */
    private final ClcIntegerInputField
                               input;

    /**
     * @param wizardState         The state that receives the operation.
     * @param key             The parameter key that describes the parameter.
     */

    public ByteField(final WizardState wizardState, Key<Byte> key)
    {   super(wizardState, key);
        input = new ClcNonNegativeIntegerInputField()
        {
            private static final long serialVersionUID = 1L;

            @Override
            protected Number getValidatedNumber()
            {   Number number = super.getValidatedNumber();
                if (number == null)
                    return null;

                if (ByteField.this.validationMessage(number.byteValue()) != null)
                    return null;
                return number;
            }

            @Override
            public String getIllegalReason()
            {
                final Number number = super.getValidatedNumber();
                final String errorString = number == null && !AbstractWizardWidget.debugFlag ? NO_NUMBER_REASON
                                                          : ByteField.this.validationMessage(number.byteValue());
                return key.getShortDescription() + ' ' + errorString;
            }

        };
        input.setColumns(5);
        input.getTextFieldComponent().setName(key.getUniqueKey());
        input.getTextFieldComponent().setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        input.getTextFieldComponent().getDocument().addDocumentListener(new DocumentListener()
        {   public void insertUpdate(DocumentEvent e)
            {   notifyChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {   notifyChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {   notifyChanged();
            }

            private void notifyChanged()
            {   wizardState.widgetChanged(ByteField.this);
            }
        });
    }

    /**
     * Reverses the character masking of an encoded text.
     */
    private static String decode(String encoded)
    {   char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {   int mask;
            switch (i % 5)
            {   case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Adds the widget controlled by this object to the provided wizard container.
     *
     * @param wizardContent       the container to which the widget should be added.
     */

    @Override
    public void addTo(WizardWidgetContainer wizardContent)
    {
        wizardContent.addLabeled(key.getShortDescription(), input, WizardWidgetContainer.Modifier.NORMAL);
    }


    /**
     * Updates the widget, given that the parameters has changed.
     */

    @Override
    public void updateWidget()
    {
        if (AbstractWizardWidget.debugFlag)
        {

            Byte value = key.get();
            input.setValue(value & 0xFF);
            input.setEnabled(state.isEnabled());
        }
        else
        {

            Byte value = key.get();
            if (value != null)
            {   input.setValue(value & 0xFF);
                input.setEnabled(state.isEnabled());
            }
            else
            {   input.getTextFieldComponent().setText("");
                input.setEnabled(state.isEnabled());
            }
        }
    }

    /**
     * Sets the parameters from the value in the widget. Errors are reported to the provided error handler.
     *
     * @param errorMessages   Receives the error messages that may occur during conversion.
     */

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {
        boolean canValidate = input.canValidate();
        if (!AbstractWizardWidget.debugFlag && canValidate)
            key.put(((byte) input.getValue()));
        else
        {   if (AbstractWizardWidget.debugFlag ? canValidate : state.isEnabled())
                errorMessages.put(InputError.createIllegalInputError(input.getIllegalReason(), new Component[]{input.getTextFieldComponent()}));
        }
    }

}
