/*
 * Double field that accepts only parsed values at or above zero. getValidatedNumber filters the
 * parent's result, the inherited getValue throws for whatever it drops, and getIllegalReason
 * returns one fixed message. The filter applies only when the shared
 * ClcValidatedInputField.validationMode is 0; otherwise the parent's number passes through.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

/**
 * <p>Input field for the entry of non-negative real valued numbers.</p>
 * 
 * @see ClcIntegerInputField
 **/
public class ClcNonNegativeDoubleInputField extends ClcDoubleInputField {
   
    public ClcNonNegativeDoubleInputField() {
    }

    private static final long serialVersionUID = -3230482498638628101L;

    @Override
    protected Number getValidatedNumber() {
        final Number x;
        x = super.getValidatedNumber();
        if (ClcValidatedInputField.validationMode == 0) {
            if (x == null) {
                return null;
            }
        }
        
        if (ClcValidatedInputField.validationMode == 0) {
            // The negated test rejects negatives and NaN. -0.0 is kept, because -0.0 >= 0.0 is
            // true for doubles.
            if (!(x.doubleValue() >= 0.0)) {
                return null;
            }
        }
        return x;
    }

    /**
     * Built at class load by XORing each character with a key value picked by its index modulo 5.
     */
    private static final String illegalReasonText;
    static {
        String obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'v');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '<');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'E');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 3);break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'E');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        illegalReasonText=obfuscatedString;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcDoubleInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        return illegalReasonText;
    }
}
