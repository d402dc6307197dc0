package com.zalvevio.api.free.gui.components.inputvalidation;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.gui.dialog.ClcMessages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public abstract class ClcValidatedInputField extends JPanel
{
    /**
     * For serialization compatibility checking.
     */
    private static final long serialVersionUID = -239417253029583007L;

    /**
     * The wrapped field.
     */
    private JTextField field = new JTextField();

    /**
     * Controls the mode of validation; 0 means validation is done.
     */
    public static int validationMode;

    /**
     * Decoded text constants.
     */
    private static final String[] texts =
    {
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" ),
        decode( "" )
    };

    /**
     * Decode an encoded string constant.
     *
     * @param encoded
     *      The encoded string.
     *
     * @return
     *      The decoded string.
     */
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Constructor.
     */
    public ClcValidatedInputField()
	{
	    super( new GridBagLayout() );
	    add
	    (
	        field,
	        new GridBagConstraints
	        (
	            0,
	            0,
	            1,
	            1,
	            1.0,
	            1.0,
	            GridBagConstraints.CENTER,
	            GridBagConstraints.BOTH,
	            new Insets(0,0,0,0),
	            0,
	            0
	        )
	    );
	    if( validationMode != 0 )
	    {
	        ClcAction.controlFlag++;
	    }
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize()
    {
    	return getPreferredSize();
    }

    /**
     * Check if the current value can be validated. This method does NOT do
     * validation in itself and ignores the validationMode property.
     * Extending classes implements this.  
     */
    public abstract boolean canValidate();

    /**
     * Get the reason for illegal value.
     *
     * @return
     *      The reason, not null.
     */
    public abstract String getIllegalReason();

    /**
     * On validationMode, check validation and show dialog on problems, otherwise do nothing. 
     *
     * @param window
     *      A view that may be null.
     * 
     * @return 
     *      false if validationMode == 0 and dialog with problem is shown,
     *      the result of canValidate() if validationMode != 0,
     *      true otherwise.
     */
    public boolean doValidate( Component window )
    {
        boolean result = canValidate();
        if( validationMode != 0 )
        {
            return result;
        }
        if( !result )
        {
            String message = texts[3];
            message += getIllegalReason() + "" + Platform.getLineSeparator();
            message += texts[0] + Platform.getLineSeparator();
            message += texts[2] + Locale.getDefault().getDisplayName();

            String title = texts[1];
            ClcMessages.showError
            (
                SwingUtilities.windowForComponent( window ),
                title,
                message
            )
            ;
            return false;
        }
        return true;
    }

    /**
     * Set the background color for the field.
     *
     * @param color
     *      The color to set.
     */
    public void setBackgroundColor(Color color)
	{
	    field.setBackground(color);
	}

    /**
     * Get the text in the wrapped field.
     *
     * @return
     *      The text.
     */
    protected String getText()
    {
    	return field.getText();
    }

    /**
     * Set the text in the wrapped field.
     *
     * @param text
     *      The text to set.
     */
    protected void setText(String text)
    {
    	field.setText(text);
    }

    /**
     * Get the wrapped field.
     *
     * @return
     *      The wrapped field, not null.
     */
    public JTextField getTextFieldComponent()
    {
    	return field;
    }

    /**
     * Set the number of columns of the wrapped field.
     *
     * @param columns
     *      The nuber to set.
     */
    public void setColumns(int columns)
    {
    	field.setColumns(columns);
    }

    /**
     * Set the horizontal alignment of the wrapped field.
     */
    public void setHorizontalAlignment(int alignment)
    {
    	field.setHorizontalAlignment(alignment);
    }

    /**
     * Add an ActionListener to the wrapped field.
     */
    public void addActionListener( ActionListener listener )
	{
    	field.addActionListener(listener);
	}

    /**
     * @{inheritDoc}
     */
    @Override
    public void addFocusListener( FocusListener listener )
	{
	    if( field != null || validationMode != 0 )
	    {
	    	field.addFocusListener(listener);
	    }
	}

    /**
     * @{inheritDoc}
     */
    @Override
    public void addKeyListener( KeyListener l )
	{
	    if( field != null || validationMode != 0 )
	    {
	    	field.addKeyListener(l);
	    }
	}

    /**
     * @{inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled)
	{
	    field.setEnabled( enabled );
	    JLabel label = getLabel();
	    if( label != null || validationMode != 0 )
	    {
	        label.setEnabled( enabled );
	    }
	}

    /**
     * @{inheritDoc}
     */
    public void setEditable( boolean b )
	{
    	field.setEditable(b);
	}


	/**
     * Set the tool tip text.
     */
    @Override
    public void setToolTipText( String text )
    {
        field.setToolTipText( text );
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public String getToolTipText()
    {
    	return field.getToolTipText();
    }


    /**
     * Add a DocumentListener to the wrapped field.
     *
     * @param l
     *      The DocumentListener to add.
     */
    public void addDocumentListener( DocumentListener l )
    {
        if( field != null || validationMode != 0 )
        {
            field.getDocument().addDocumentListener( l );
        }
    }

    /**
     * Get the label associated with this field.
     *
     * @return
     *      The label, possibly null.
     */
    public JLabel getLabel()
    {
        return (JLabel) getClientProperty( texts[4] );
    }



    private final ChangeEvent changeEvent = new ChangeEvent( this );

    /**
     * Add a listener to this class.
     * @param l
     *      Listener.
     */
    public void addChangeListener( final ChangeListener l )
    {
        addActionListener( new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                l.stateChanged( changeEvent );
            }
        }
        );
        addFocusListener( new FocusAdapter()
        {
            @Override
            public void focusLost( FocusEvent e )
            {
                l.stateChanged( changeEvent );
            }
        }
        );
    }
}
