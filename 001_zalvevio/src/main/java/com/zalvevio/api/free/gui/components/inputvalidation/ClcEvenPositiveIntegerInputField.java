/*
 * Narrows the integer field to values that are above zero and even. setValue writes only such
 * values and blanks the field for any other. getValidatedNumber turns the parent's accepted
 * integer into null when it is zero, negative or odd, and the inherited getValue reports that null
 * as an exception. The setValue check runs only when validationMode is 0; with any other mode
 * setValue does nothing.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

/**
 * <p>Input field for the entry of even positive integers.</p>
 * @see ClcDoubleInputField
 **/
public class ClcEvenPositiveIntegerInputField extends ClcIntegerInputField {
    private static final long serialVersionUID = 8992966577718731741L;

    /**
     * Built once at class load: each character is XORed with a key value picked by its index
     * modulo 5.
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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '}');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'l');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '0');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 16);break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 30);break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        illegalReasonText=obfuscatedString;
    }

    public ClcEvenPositiveIntegerInputField() {
    }

    @Override
    public void setValue(int newValue) {
        if (ClcValidatedInputField.validationMode == 0) {
            // The low-bit test checks evenness: 6 is written, while 7, 0 and -4 clear the text.
            if (newValue > 0 && (newValue & 1) != 1) {
                super.setValue(newValue);
            } else {
                this.setText("");
            }
        }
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

        final int result;
        result = x.intValue();
        // Under mode 0 the order is null, then non-positive, then parity, so 4 is returned and 3
        // and -2 give null. With a nonzero mode the parent's number is returned unchecked.
        if (ClcValidatedInputField.validationMode == 0) {
            if (0 >= result) {
                return null;
            }
        } else {
            return x;
        }
        
        if ((result & 1) == 0) {
            return x;
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcIntegerInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        return illegalReasonText;
    }
}
