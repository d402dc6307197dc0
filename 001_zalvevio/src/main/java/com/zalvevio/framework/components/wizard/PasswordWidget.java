/*
 * Binds a masked password field to a password key. Each document change notifies the wizard state.
 * updateWidget copies the key's value into the field only when it differs. updateParameters stores
 * the typed text only if validationMessage returns null; otherwise it reports the reason as an
 * input error, but only while the widget is enabled.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.PasswordKey;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lets you input a password; the typed characters are not shown.
 */
final class PasswordWidget extends AbstractWizardWidget<String, PasswordKey>
{
    private final JPasswordField field;

    public PasswordWidget(final WizardState wizardState, PasswordKey key)
    {   super(wizardState, key);
        field = new JPasswordField(20);
        field.setName(key.getUniqueKey());
        field.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        field.getDocument().addDocumentListener(new DocumentListener()
        {   public void insertUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(PasswordWidget.this);
            }

            public void removeUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(PasswordWidget.this);
            }

            public void changedUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(PasswordWidget.this);
            }
        });
    }

    @Override
    public void addTo(WizardWidgetContainer wizardContent)
    {   wizardContent.addLabeled(key.getShortDescription(), field, WizardWidgetContainer.Modifier.HORZ_FILL);
    }

    @Override
    public void updateWidget()
    {   String value = key.get();
        // A null key shows as empty text, so the comparison below never deals with null.
        String text = value == null ? "" : value;
        // getPassword gives a char array, which is turned into a String for the comparison.
        // Skipping an equal setText avoids document events that would report a change.
        if (!text.equals(new String(field.getPassword())))
            field.setText(text);
        field.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {   String text = new String(field.getPassword());
        // A non-null message means the text is refused, and the key then keeps its earlier value.
        String message = validationMessage(text);
        if (message == null)
            key.put(text);
        else if (state.isEnabled())
            errorMessages.put(InputError.createIllegalInputError(key.getShortDescription() + ' ' + message, new Component[]{field}));
    }
}
