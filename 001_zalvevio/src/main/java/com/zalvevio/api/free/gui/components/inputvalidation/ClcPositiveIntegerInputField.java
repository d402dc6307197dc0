/*
 * Restricts an integer input field to values above zero. setValue clears the text for zero or
 * negative input and passes other values to the parent, while getValidatedNumber turns a
 * non-positive parse result into null so the inherited canValidate reports the entry as invalid.
 * Both rules apply only while the shared static validationMode is 0. Otherwise setValue stores
 * nothing and getValidatedNumber returns the parent's result unchanged.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

public class ClcPositiveIntegerInputField extends ClcIntegerInputField
{
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -1777088913350690345L;

    /**
     * The reason an integer is illegal.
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
            // Each character is XORed with one of five keys picked by its index modulo 5.
            switch( i % 5 )
            {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

	@Override
    public void setValue(int value)
	{
	    if( validationMode == 0 )
	    {
	        // Zero is excluded along with negatives, so setValue(0) leaves the field empty.
	        if( value <= 0 )
	        {
	            setText("");
	            return;
	        }
	        super.setValue(value);
	    }
	}

    @Override
    protected Number getValidatedNumber()
    {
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
            // A null from the parent has already returned above, so intValue is reached here only
            // with a parsed number while in mode 0.
            if( result.intValue() <= 0 )
            {
                result = null;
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
