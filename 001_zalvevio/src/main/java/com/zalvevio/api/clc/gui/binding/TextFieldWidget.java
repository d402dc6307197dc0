/*
 * Builds a JTextField kept in two-way sync with a String property. The property's change listener
 * writes its value into the field, and a TextFieldDocumentListener writes the field's text,
 * trimmed if asked, back into the property. Both directions share one suppressEvents flag so a
 * write in one direction does not echo back. The four create factories differ only in whether they
 * make a fresh property that starts as an empty string and whether they set a column width, where
 * 0 leaves the width to the field.
 */
package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.SingleBool;

import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

/**
 * Bind a JTextField to changes in a text model. Changes to the text field propagate to
 * the text property, and changes to the text property update the text field.
 */
public class TextFieldWidget extends AbstractWidget implements TextWidget
{
    final JTextField textField = new JTextField();
    private final Property<String> textProperty;

    private final static String textPropertyKey = "".intern();

    public static TextFieldWidget create (final WidgetId id, boolean trim, ActionListener 
    	actionListener)
    {
        return new TextFieldWidget(
                id,
                new DefaultProperty<String>(textPropertyKey, String.class, ""),
                trim,
                actionListener, 0
        );
    }

    public static TextFieldWidget create (final WidgetId id, boolean trim, ActionListener 
    	actionListener, int widthAsNumberOfChars)
    {
        return new TextFieldWidget(
                id,
                new DefaultProperty<String>(textPropertyKey, String.class, ""),
                trim,
                actionListener, widthAsNumberOfChars
        );
    }

    public static TextFieldWidget create (final WidgetId id, final Property<String> textProperty, boolean 
    	trim, ActionListener actionListener)
    {
        return new TextFieldWidget(
                id,
                textProperty,
                trim,
                actionListener, 0
        );
    }

    public static TextFieldWidget create (final WidgetId id, 
                                          final Property<String> textProperty, 
                                          boolean trim,
                                          ActionListener actionListener,
                                          int widthAsNumberOfChars)
    {
        return new TextFieldWidget(
                id,
                textProperty,
                trim,
                actionListener, widthAsNumberOfChars
        );
    }

    private TextFieldWidget (
            final WidgetId id,
            final Property<String> textProperty,
            final boolean trim,
            final ActionListener actionListener,
            int widthAsNumberOfChars)
    {
        super(id);
        this.textProperty = textProperty;
        registerComponent(this.textField);

        this.textField.setName(id.id);
        this.textField.setToolTipText(id.description);
        // The field starts from the property's current value; this runs before the listeners are
        // attached, so it triggers neither of them.
        this.textField.setText(textProperty.getValue());

        // Only a positive width sets columns; 0 or a negative value keeps the JTextField default.
        if(widthAsNumberOfChars > 0)
            this.textField.setColumns(widthAsNumberOfChars);

        // Selecting all on focus lets typing replace the whole value.
        this.textField.addFocusListener(
            new FocusAdapter()
            { @Override
              public void focusGained(FocusEvent e)
              { textField.selectAll();
              }
            });

        // A null listener is allowed and only skips the Enter-key action hookup.
        if (actionListener != null)
            this.textField.addActionListener(actionListener);

        /* beware of events that are fired by the changes that this module makes
          to the textField or the property, looping forever.
             Solution:
                 Check a toggle before you act on changes */
        final SingleBool suppressEvents = new SingleBool(false);

        final ChangeListener textPropertyChangeListener = new ChangeListener()
        {
            @Override
            public void stateChanged (ChangeEvent e)
            {
                // Returning while the flag is set stops the document listener's write into the
                // property from coming back here and rewriting the field it is reading.
                if (suppressEvents.b)
                    return;

                suppressEvents.b = true;
                textField.setText(textProperty.getValue());

                suppressEvents.b = false;
            }
        };
        this.textProperty.addChangeListener(textPropertyChangeListener);

        // The document listener gets this widget so it reads textField through it, and it gets the
        // same flag object as the property listener above.
        final DocumentListener textFieldDocumentListener = new TextFieldDocumentListener(this, suppressEvents, trim, textProperty);

        /* One listener handles all three kinds of document change: */
        this.textField.getDocument().addDocumentListener(textFieldDocumentListener);
    }

    @Override
    public JComponent getComponent ()
    {
        return textField;
    }

    /**
     * Returns the live property, so callers can set values into the field or listen for edits.
     */
    @Override
    public Property<String> getTextProperty ()
    {
        return textProperty;
    }
}
