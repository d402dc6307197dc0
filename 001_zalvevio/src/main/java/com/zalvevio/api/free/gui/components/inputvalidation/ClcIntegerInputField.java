/*
 * Integer field built on the validated number field. getValidatedNumber keeps the parent's parsed
 * number only when it has no fractional part, getValue turns a null result into an
 * IllegalArgumentException, and setValue writes the decimal string of an int. Subclasses override
 * getValidatedNumber and call up into this one, so the whole-number test runs before their own
 * range checks. Message text is read from a static array filled at class load, and the checks
 * depend on the shared static ClcValidatedInputField.validationMode being 0.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

/**
 * <p>Input field for integers. (Also known as 'int'.)</p>
 * @see ClcDoubleInputField
 **/
public class ClcIntegerInputField extends ClcValidatedNumberInputField {
    private static final long serialVersionUID = -5239056865051874613L;

    /**
     * Return the integer value currently in the text field. If the text field currently
     * contains an illegal (or no) entry, an IllegalArgumentException is thrown. In that case,
     * the reason why the text field is invalid is given by getIllegalReason().
     *
     */
    public int getValue() {
        final Number x;
        // A null here means this class or a subclass rejected the text. Under mode 0 it is thrown
        // with errorMessages[0], and getIllegalReason supplies the explanation separately.
        x = getValidatedNumber();
        if (ClcValidatedInputField.validationMode == 0) {
            if (x == null) {
                throw new IllegalArgumentException(errorMessages[0]);
            }
        }
        return x.intValue();
    }

    /**
     * <p>Set the value of the text.</p>
     * @param newValue the new value
     **/
    public void setValue(int newValue) {
        // Integer.toString gives plain digits with a leading minus sign and no grouping, so -1200
        // is written as "-1200".
        setText(Integer.toString(newValue));
        return;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcValidatedNumberInputField#getValidatedNumber()
     */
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
            // Compares the double value with its int conversion: 3.0 passes and 3.5 gives null
            // because intValue is 3. Values beyond the int range also give null, since their int
            // conversion no longer equals the double.
            if (x.doubleValue() != x.intValue()) {
                return null;
            }
        }
        return x;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcValidatedNumberInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        // Fixed text, the same for fractional and unparsable entries.
        return errorMessages[1];
    }
    /**
     * Slot 0 is the text of the exception getValue throws, and slot 1 is the illegal reason. Both
     * are built at class load by XORing each character with a key value picked by its index modulo
     * 5.
     */
    private static final String[] errorMessages;
    static {
        final String[] resultArray;
        resultArray = new String[2];
        String obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'L');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'v');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '\33');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'n');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[0] = obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'L');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'v');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '\33');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'n');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[1] = obfuscatedString;
        errorMessages = resultArray;
    }
}
