/*
 * Copies the text field's text into a text property whenever its document reports an insert,
 * removal or attribute change, trimmed if asked. It shares one suppressEvents flag with the
 * property listener built in TextFieldWidget, so each direction skips events raised while the
 * other is writing.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.SingleBool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextFieldDocumentListener implements DocumentListener
{
    final SingleBool suppressEvents;
    final boolean trim;
    final Property textProperty;
    final TextFieldWidget widget;

    TextFieldDocumentListener (TextFieldWidget widget, SingleBool suppressEvents, boolean trim, Property textProperty)
    {
        this.widget = widget;
        this.suppressEvents = suppressEvents;
        this.trim = trim;
        this.textProperty = textProperty;
    }

    @Override
    public void removeUpdate (DocumentEvent e)
    {
        documentChanged();
    }

    @Override
    public void insertUpdate (DocumentEvent e)
    {
        documentChanged();
    }

    @Override
    public void changedUpdate (DocumentEvent e)
    {
        documentChanged();
    }

    private void documentChanged ()
    {
        // A set flag means the change came from the property listener's setText, so copying it
        // back is skipped.
        if (suppressEvents.b)
            return;

        suppressEvents.b = true;

        // Trimming affects only the property; the field keeps the untrimmed text because the
        // property listener returns early while the flag is set.
        if (trim)
            textProperty.setValue(widget.textField.getText().trim());
        else
            textProperty.setValue(widget.textField.getText());

        suppressEvents.b = false;
    }
}
