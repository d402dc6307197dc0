/*
 * Formats numbers by choosing between two delegate NumberFormat instances by magnitude: non-zero
 * values whose absolute value is below the threshold use the exponent-pattern delegate, and
 * everything else uses the decimal delegate. The constructor builds both delegates and applies the
 * two stored patterns. Parsing picks a delegate by searching the input for a marker string.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

public final class DecimalAndExponentFormat extends NumberFormat {

    private static final long serialVersionUID = -1997123493092200921L;
    /**
     * Decoded once at class load; entry 0 is applied to the decimal delegate and entry 1 to the
     * exponent delegate.
     */
    private static final String patterns[] = new String[] { decode(""), decode("") };
    private final NumberFormat decimalFormat = NumberFormat.getNumberInstance();
    private final NumberFormat expFormat = NumberFormat.getNumberInstance();
    /**
     * Compared against absolute values, so the same boundary applies to negative numbers.
     */
    private final double threshold;

    // Removes the XOR mask from the stored pattern literals
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 117;
                break;
            case 1:
                key = 45;
                break;
            case 2:
                key = 16;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 38;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DecimalAndExponentFormat(double threshold)
    {
        // applyPattern exists only on DecimalFormat, so each pattern is applied only when
        // getNumberInstance returned that subclass; otherwise the locale default stays in effect.
        boolean flag = decimalFormat instanceof DecimalFormat;
        if(RnaStructure.flagState == 0)
        {
            if(flag)
                ((DecimalFormat)decimalFormat).applyPattern(patterns[0]);
            flag = expFormat instanceof DecimalFormat;
        }
        if(flag)
            ((DecimalFormat)expFormat).applyPattern(patterns[1]);
        this.threshold = threshold;
    }

    @Override
    public StringBuffer format(double number, StringBuffer sbuf, FieldPosition pos)
    {
        // The sign is tested first so that zero always goes to the decimal delegate whatever the
        // threshold. With threshold 0.001, -0.0005 is below it and uses the exponent delegate,
        // while 12.5 and exactly 0.001 use the decimal delegate; NaN fails every comparison and
        // also ends in the decimal delegate.
        int i = number > 0.0D ? 1 : number == 0.0D ? 0 : -1;
        if(RnaStructure.flagState == 0)
        {
            if(i == 0) {
                return decimalFormat.format(number, sbuf, pos);
            }
            double n = Math.abs(number);
            i = (n < threshold) ? -1 : (n == threshold) ? 0 : 1;
        }
        if(i < 0)
            return expFormat.format(number, sbuf, pos);
        return decimalFormat.format(number, sbuf, pos);
    }

    @Override
    public StringBuffer format(long number, StringBuffer sbuf, FieldPosition pos)
    {
        // Longs skip the threshold test and always use the decimal delegate.
        return decimalFormat.format(number, sbuf, pos);
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition)
    {
        // When the searched marker is present, the exponent delegate parses the input; otherwise
        // the decimal delegate does.
        int i = source.indexOf("");
        if(RnaStructure.flagState == 0)
        {
            if(i >= 0)
                return expFormat.parse(source, parsePosition);
            i = source.indexOf("");
        }
        if(i < 0)
            return decimalFormat.parse(source, parsePosition);
        return expFormat.parse(source, parsePosition);
    }
}
