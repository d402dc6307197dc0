/*
 * Accepts only decimal values strictly above zero. getValidatedNumber narrows the parent's parsed
 * number, returning null when parsing failed or the value is not positive, and canValidate reports
 * that null as an invalid entry. Both checks run only when the shared static validationMode, read
 * once per call, is 0.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

public class ClcPositiveDoubleInputField extends ClcDoubleInputField
{
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = 8638081522791430724L;

    /**
     * The reason a value is illegal.
     */
    private static final String illegalReasonMessage = decode( "" );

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
            // Each character is XORed with the key chosen by its index modulo 5.
            switch( i % 5 )
            {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    protected Number getValidatedNumber()
    {
        // Reading the static mode once keeps both checks below consistent within a single call.
        boolean dancing = ClcValidatedInputField.validationMode == 0;
        Number result = super.getValidatedNumber();
        if( dancing )
        {
            if( result == null )
            {
                return null;
            }
        }

        if( dancing )
        {
            // Written as a negated greater-than so that NaN, which compares false with everything,
            // is rejected along with 0.0 and negative values.
            if( !( result.doubleValue() > 0 ) )
            {
                return null;
            }
        }

        return result;
    }

    @Override
    public String getIllegalReason()
    {
        return illegalReasonMessage;
    }
}
