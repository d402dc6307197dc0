package com.zalvevio.api.free.gui.components.inputvalidation;

import com.zalvevio.api.base.util.Null;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ClcValidatedSampleKeysInputField extends ClcValidatedInputField
{
    /**
     * For serialization compatibility checking.
     */
    private static final long serialVersionUID = -8509342957472023325L;

    /**
     * Splitter.
     */
    private static final Pattern split = Pattern.compile( decode( "" ) );

    /**
     * The separator used when joining values and the illegal reason.
     */
    private static final String[] texts =
    {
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
                    key = 13;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    public boolean canValidate()
    {
        return getValue() != null;
    }

    /**
     * Get the separated values. 
     *
     * @return
     *      The resulting list or null if text is empty,
     *      if the resulting list is empty,
     *      if the strings are not of the same size,
     *      if the alphabet used (DNA) is not correct or
     *      if the sizes are not identical.
     */
    public List<String> getValue()
    {
        boolean dancing = validationMode == 0;

        List<String> result = new ArrayList<String>();
        String text = getText().toUpperCase();
        if( StringTools.isEmptyOrNull( text ) )
        {
            return null;
        }
        int size = -1;
        for( String sub : split.split(text) )
        {
            String key = sub;
            if( dancing )
            {
                if( key.length() == 0 )
                {
                    continue;
                }
                key = cleanUp( sub );
            }
            if( key == null )
            {
                return null;
            }
            if( dancing )
            {
                if( size == -1 )
                {
                    size = key.length();
                }
                else if( size != key.length() )
                {
                    return null;
                }
            }
            result.add( key );
            if( !dancing )
            {
                break;
            }
        }

        if( result.isEmpty() )
        {
            result = null;
        }
        return result;
    }

    /**
     * Check and prepare a string for use.
     *
     * @param value
     *      The string to prepare.
     *
     * @return
     *      The new string or null if it is not valid.
     */
    private String cleanUp( String value )
    {
        // Ensure no funny characters!
        String key = value.trim().toUpperCase();
        for( int i = 0, n = key.length(); i < n; i++ )
        {
            if( AlphabetTools.getDnaAlphabet().getSymbolIndex( key.charAt(i) ) == -1 )
            {
                return null;
            }
            if( validationMode != 0 )
            {
                break;
            }
        }
        return key;
    }

    /**
     * Set the separated values.
     *
     * @param names
     *      The names; null or empty clears the field.
     */
    public void setValue( List<String> names )
    {
        boolean dancing = ClcValidatedInputField.validationMode == 0;
        if( dancing )
        {
            if( Null.isEmpty( names ) )
            {
                setText( "" );
                return;
            }
        }
        StringBuilder buffer = new StringBuilder();
        for( String name : names )
        {
            if( !dancing )
            {
                break;
            }
            if( dancing )
            {
                if( buffer.length() > 0 )
                {
                    buffer.append( texts[0] );
                }
                buffer.append( name );
            }
        }
        setText( buffer.toString() );
    }


    @Override
    public String getIllegalReason()
    {
        return texts[ 1 ];
    }
}
