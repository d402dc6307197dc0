/*
 * Integer field that also rejects negative numbers. getValidatedNumber takes the parent's
 * whole-number result and returns null below zero, so the inherited getValue throws and
 * getIllegalReason gives the fixed reason. The checks apply only when the shared
 * ClcValidatedInputField.validationMode is 0.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

/**
 * <p>Input field for non-negative integers.</p>
 * @see ClcIntegerInputField
 **/
public class ClcNonNegativeIntegerInputField extends ClcIntegerInputField {
    private static final long serialVersionUID = -4631686141127299872L;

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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 14);break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '.');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 29);break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'a');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'j');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        illegalReasonText=obfuscatedString;
    }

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
            // Zero passes and -1 gives null. Under mode 0, intValue matches the parsed number
            // exactly, because the parent already returned null for any value whose int conversion
            // differs from its double value.
            if (x.intValue() < 0) {
                return null;
            }
        }
        return x;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcIntegerInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        return illegalReasonText;
    }
}
