/*
 * Double field limited to the closed range from min to max. The constructors fix the bounds and
 * the reason text, setValue clamps a value into range before the parent formats it, and
 * getValidatedNumber rejects parsed numbers outside the range so that getValue throws for them.
 * The range checks apply when ClcValidatedInputField.validationMode is 0. The two-argument
 * constructor increments that shared static mode when ClcAction.validationMode is nonzero, which
 * changes how every field in this package behaves from then on.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

import com.zalvevio.api.free.actions.framework.ClcAction;

import java.text.NumberFormat;

/**
 * <p>Input field for double entries with min/max value constraints.</p>
 **/
public class ClcMinMaxDoubleInputField extends ClcDoubleInputField {
    private static final long serialVersionUID = 1L;

    /**
     * Inclusive bounds, assigned only under mode 0, so they keep their default 0.0 otherwise.
     */
    double min;
    double max;
    /**
     * Returned by getIllegalReason. It is either supplied by the caller or built from the bounds.
     */
    String error;
    /**
     * @param min min allowed value
     * @param max max allowed value
     * @param error reason for illegal number
     */
    public ClcMinMaxDoubleInputField(double min, double max, String error) {
        super();
        if (ClcValidatedInputField.validationMode == 0) {
            // Only min > max is rejected, so min == max gives a field holding a single value. A
            // NaN bound passes, because every comparison with NaN is false.
            if (min > max) {
                throw new IllegalArgumentException(errorMessages[3] + min + errorMessages[2] + max + "");
            }
            this.min = min;
            this.max = max;
            this.error = error;
        }
    }

    /**
     * @param min min allowed value
     * @param max max allowed value
     * 
     */
    public ClcMinMaxDoubleInputField(double min, double max) {
        super();
        if (ClcValidatedInputField.validationMode == 0) {
            if (min > max) {
                throw new IllegalArgumentException(errorMessages[3] + min + errorMessages[2] + max + "");
            }
            this.min = min;
            this.max = max;
        }
        final NumberFormat nf;
        // Uses the caller's min and max, not the fields, and the default locale's number format.
        // For example 0 and 1500 appear as 0 and 1,500 in an English locale, placed after
        // errorMessages[1] and errorMessages[0].
        nf = NumberFormat.getNumberInstance();
        error = errorMessages[1] + nf.format(min) + errorMessages[0] + nf.format(max);
        // Raising the shared static mode switches every later check in these field classes to
        // their nonzero-mode branches.
        if (ClcAction.validationMode != 0) {
            ClcValidatedInputField.validationMode++;
        }
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcValidatedNumberInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        return error;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcDoubleInputField#setValue(double)
     */
    @Override
    public void setValue(double newValue) {
        if (ClcValidatedInputField.validationMode == 0) {
            // With bounds 0 and 10, 12 becomes 10 and -3 becomes 0. NaN fails both comparisons, so
            // it reaches the parent unchanged.
            if (newValue > max) {
                newValue = max;
            }
        }
        if (ClcValidatedInputField.validationMode == 0) {
            if (newValue < min) {
                newValue = min;
            }
        } else if (!(newValue >= max)) {
            newValue = min;
        }
        super.setValue(newValue);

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
            // The negated test rejects NaN as well as values below min. With bounds 0 and 10, 10.0
            // is accepted, while 10.5 and -0.1 give null.
            if (!(x.doubleValue() >= min)) {
                return null;
            }
        } else if (x.doubleValue() > min) {
            return null;
        }
        if (ClcValidatedInputField.validationMode == 0) {
            if (x.doubleValue() > max) {
                return null;
            }
        }
        return x;

    }
    /**
     * Slots 3 and 2 frame the bounds in the constructor's exception, and slots 1 and 0 frame them
     * in the reason text. Each is built at class load by XORing each character with a key value
     * picked by its index modulo 5.
     */
    private static final String[] errorMessages;
    static {
        final String[] resultArray;
        resultArray = new String[4];
        String obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'U');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'z');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'h');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'Y');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '!');break;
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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'U');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'z');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'h');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'Y');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '!');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[1] = obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'U');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'z');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'h');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'Y');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '!');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[2] = obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'U');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'z');break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'h');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'Y');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '!');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[3] = obfuscatedString;
        errorMessages = resultArray;
    }
}
