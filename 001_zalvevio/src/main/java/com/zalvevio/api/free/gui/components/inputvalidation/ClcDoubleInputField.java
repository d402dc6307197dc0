/*
 * Lets callers read and write the field as a double. getValue takes the number from the inherited
 * getValidatedNumber and throws when it is null. setValue writes a double back as text through a
 * shared DecimalFormat, and switches to a scientific pattern built on the spot once the value's
 * magnitude reaches scientificDecimalCutoff. setScientificDecimalCutoff reads the current value
 * and writes it back, so a new cutoff shows at once. Most methods branch on the static
 * ClcValidatedInputField.validationMode, which all the fields in this package share, and message
 * text comes from a static array built when the class loads.
 */
package com.zalvevio.api.free.gui.components.inputvalidation;

import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * <p>Input field for double-precision real valued numbers. (Also known as "floats" and "doubles".)</p>
 * @see ClcIntegerInputField
 **/
public class ClcDoubleInputField extends ClcValidatedNumberInputField {
    private static final long serialVersionUID = 7128405722930997486L;

    /**
     * Plain-notation formatter set up in the constructor: at least one and at most 100 fraction
     * digits and no grouping, so 3 renders as 3.0 and 1234.5 as 1234.5 (with the default locale's
     * decimal separator) rather than 1,234.5.
     */
    private DecimalFormat format;
    /**
     * Compared in setValue against e, the negated ceiling of log10 of the magnitude. It starts at
     * Integer.MAX_VALUE, so no value reaches it until setScientificDecimalCutoff lowers it.
     */
    private int scientificDecimalCutoff;

    public ClcDoubleInputField() {
        super();
        this.format = new DecimalFormat();
        this.scientificDecimalCutoff = Integer.MAX_VALUE;
        this.format.setMinimumFractionDigits(1);
        this.format.setMaximumFractionDigits(100);
        this.format.setGroupingUsed(false);
    }

    /**
     * <p>Return the double value currently in the text field. If the text field currently
     * contains an illegal entry, an IllegalArgumentException is thrown.</p>
     * 
     * @exception IllegalArgumentException empty or illegal entry
     */
    public double getValue() throws IllegalArgumentException {
        final Number x;
        // Subclasses override getValidatedNumber to narrow what counts as legal, so their range
        // rules also decide whether this method throws. Under mode 0 a null result becomes an
        // IllegalArgumentException carrying errorMessages[2].
        x = getValidatedNumber();
        if (ClcValidatedInputField.validationMode == 0) {
            if (x == null) {
                throw new IllegalArgumentException(errorMessages[2]);
            }
        }
        return x.doubleValue();
    }

    public void setValue(double newValue) {
        boolean specialCase;
        // Under mode 0, NaN clears the text instead of being formatted; with a nonzero mode NaN
        // goes on to the formatting branch.
        specialCase = Double.isNaN(newValue);
        if (ClcValidatedInputField.validationMode != 0) {
            specialCase = false;
        }
        if (specialCase) {
            this.setText("");
        } else {
            int e;
            e = 0;
            if (ClcValidatedInputField.validationMode != 0) {
                e = Double.isNaN(newValue) ? 1 : 0;
            } else {
                // e is minus the ceiling of log10 of the magnitude. For 0.00042, log10 is about
                // -3.38 and the ceiling is -3, so e = 3; for 250, log10 is about 2.40 and the
                // ceiling is 3, so e = -3. Zero is skipped because log10(0) is negative infinity.
                if (newValue != 0.0d) {
                    e = - ((int) Math.ceil(Math.log10(Math.abs(newValue))));
                }
            }
            final boolean scientific;
            if (ClcValidatedInputField.validationMode != 0) {
                // with the flag set, the sign of the value is compared to the cutoff
                scientific = (newValue > 0.0d ? 1 : newValue == 0.0d ? 0 : -1) >= this.scientificDecimalCutoff;
            } else {
                // Under mode 0 only nonzero values qualify. With cutoff 3, 0.00042 (e = 3) is
                // shown in scientific form, while 0.0042 (e = 2) stays plain.
                scientific = newValue != 0.0d && e >= this.scientificDecimalCutoff;
            }
            if (scientific) {
                final String original;
                // The plain rendering is made only to size the pattern: its length minus (e + 1)
                // gives the number of optional '#' digits. For 0.00042 the plain text "0.00042"
                // has 7 characters and e = 3, so 3 '#' go between errorMessages[1] and
                // errorMessages[0].
                original = this.format.format(newValue);
                final char[] resultChars;
                resultChars = original.toCharArray();
                final StringBuffer formatString;
                formatString = new StringBuffer();
                formatString.append(errorMessages[1]);
                final char[] decimalPlaces;
                decimalPlaces = new char[resultChars.length - (e + 1)];
                Arrays.fill(decimalPlaces, '#');
                formatString.append(decimalPlaces);
                formatString.append(errorMessages[0]);
                final DecimalFormat sciFormat;
                // The assembled string is parsed as a DecimalFormat pattern, so the two
                // errorMessages pieces supply the fixed parts around the '#' run.
                sciFormat = new DecimalFormat(formatString.toString());
                this.setText(sciFormat.format(newValue));
                // With a nonzero mode the scientific text is overwritten straight away by the
                // plain rendering.
                if (ClcValidatedInputField.validationMode != 0) {
                    this.setText(this.format.format(newValue));
                }
            } else {
                this.setText(this.format.format(newValue));
            }
            
        }
        return;
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.gui.components.inputvalidation.ClcValidatedNumberInputField#getIllegalReason()
     */
    @Override
    public String getIllegalReason() {
        // Returns one fixed message whatever the text holds.
        return errorMessages[3];
    }

    /**
     * <p>Set the decimal cutoff for switching between ordinary notation and scientific notation.</p>
     * 
     * <p>By default this value is equal to Integer.MAX_VALUE which means that scientific notation will
     * never be used to represent values.</p>
     * @param cutoff new cutoff
     */
    public void setScientificDecimalCutoff(int cutoff) {
        // Under mode 0 the cutoff is stored first, then non-empty text is parsed and written back
        // so it re-renders under the new cutoff. If the current text is illegal, getValue's
        // exception escapes after the cutoff has already changed.
        if (ClcValidatedInputField.validationMode == 0) {
            this.scientificDecimalCutoff = cutoff;
            if (!"".equals(getText())) {
                final double value;
                value = getValue();
                setValue(value);
            }
        } else {
            // With a nonzero mode the cutoff is left as it was, and only the read and rewrite of
            // the current value happens.
            setValue(getValue());
        }
        return;
    }
    /**
     * Slots 0 and 1 frame the scientific pattern in setValue, slot 2 is getValue's exception text
     * and slot 3 is the illegal reason.
     */
    private static final String[] errorMessages;
    static {
        final String[] resultArray;
        resultArray = new String[4];
        // Each slot is built the same way: every character of a literal is XORed with one of five
        // key values picked by its index modulo 5, and the result is interned before it is stored.
        String obfuscatedString;
        obfuscatedString = "";
        {
            final char[] obfuscatedChars;
            obfuscatedChars = obfuscatedString.toCharArray();
            {
                int keyLength = 5;
                for (int i = 0; i < obfuscatedChars.length; i++) {
                    switch (i % keyLength) {
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'g');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '/');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'V');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '^');break;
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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'g');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '/');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'V');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '^');break;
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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'g');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '/');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'V');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '^');break;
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
                    case 0:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'g');break;
                    case 1:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^  9 );break;
                    case 2:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '/');break;
                    case 3:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ 'V');break;
                    case 4:obfuscatedChars[i] = (char) (obfuscatedChars[i] ^ '^');break;
                    }
                }
            }
            obfuscatedString = new String(obfuscatedChars).intern();
        }
        resultArray[3] = obfuscatedString;
        errorMessages = resultArray;
    }
}
