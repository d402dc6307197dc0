/*
 * Restricts an integer input field to odd values greater than zero. setValue blanks the text for
 * any other value, and getValidatedNumber turns the parent's parse result into null unless it is
 * odd, which the inherited canValidate then reports as a failure. Both checks depend on the shared
 * static validationMode being 0.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

public class ClcOddPositiveIntegerInputField extends ClcIntegerInputField
{
    /**
     * The serialVersionUID.
     */
    private static final long serialVersionUID = -1431228283218600694L;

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
            // Picks one of five XOR keys by the character's index modulo 5, so the key sequence
            // repeats every five characters.
            switch( i % 5 )
            {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning hands back the pooled canonical instance of the decoded text.
        return new String( chars ).intern();
    }

  	@Override
    public void setValue(int value)
	{
	    if( validationMode == 0 )
	    {
	        // value & 1 is 0 for even numbers, so inputs such as 4, 0 or -2 clear the field
	        // instead of being displayed.
	        if(   value <= 0 ||
	            ( value & 1 ) == 0
	        )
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
        Number result = super.getValidatedNumber();
        if( validationMode == 0 )
        {
            if( result == null )
            {
                return null;
            }
        }
    	// Java's remainder keeps the sign of the dividend, so -3 % 2 is -1 and is rejected just
    	// like 4 % 2 = 0; only positive odd values such as 7 give 1 and pass.
    	if( result.intValue() % 2 != 1 )
        {
    		result = null;
        }
        return result;
    }

    @Override
    public String getIllegalReason()
    {
        return illegalReasonMessage;
    }
}
