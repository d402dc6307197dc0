/*
 * Binds a one-line text field to a string key, in the same way as the password widget. Document
 * changes notify the wizard state, and updateWidget copies the key's text in only when it differs.
 * updateParameters stores the text once validationMessage accepts it. The public constructor makes
 * a 20-column field; the package constructor lets a caller in this package supply its own
 * JTextField.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.StringKey;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.algorithm.wizard.InputError;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Lets you input a text value in a one line text field.
 */
class TextFieldWidget extends AbstractWizardWidget<String, StringKey>
{
    private final JTextField field;

    public TextFieldWidget(WizardState wizardState, StringKey key)
    {   this(wizardState, key, new JTextField(20));
    }

    TextFieldWidget(final WizardState wizardState, StringKey key, JTextField field)
    {   super(wizardState, key);
        // Whatever field is passed in gets this key's name, tool tip and document listener.
        this.field = field;
        field.setName(key.getUniqueKey());
        field.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
        field.getDocument().addDocumentListener(new DocumentListener()
        {   public void insertUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(TextFieldWidget.this);
            }

            public void removeUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(TextFieldWidget.this);
            }

            public void changedUpdate(DocumentEvent e)
            {   wizardState.widgetChanged(TextFieldWidget.this);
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
        // A null key value shows as empty text. When committed, that empty text is stored as ""
        // rather than null, unless validationMessage refuses it.
        String text = value == null ? "" : value;
        // Equal text is not set again, so updateWidget causes no document event and no change
        // report.
        if (!text.equals(field.getText()))
            field.setText(text);
        field.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {   String text = field.getText();
        String message = validationMessage(text);
        // A null message means the text is accepted. Otherwise the key keeps its previous text,
        // and, only while the widget is enabled, an error "<short description> <reason>" is tied
        // to the field.
        if (message == null)
            key.put(text);
        else if (state.isEnabled())
            errorMessages.put(InputError.createIllegalInputError(key.getShortDescription() + ' ' + message, new Component[]{field}));
    }
}
