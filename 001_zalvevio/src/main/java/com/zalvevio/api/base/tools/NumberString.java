package com.zalvevio.api.base.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table value shown as text that starts with a number (a position, a region such as "12..40", a list of
 * positions) and sorts by that number, then by the text.
 */
public final class NumberString implements Comparable<NumberString>
{
    /**
     * Only the first match is used: "12..40" reads as 12. A minus sign right before the digits
     * makes the number negative, so "x-5" reads as -5.
     */
    private static final Pattern FIRST_NUMBER = Pattern.compile("-?\\d+");

    private final String string;
    private final long number;
    private final boolean hasNumber;

    public NumberString(String string)
    {
        this.string = string == null ? "" : string;
        Matcher m = FIRST_NUMBER.matcher(this.string);
        long n = 0;
        boolean found = false;
        if (m.find()) {
            try {
                // Digits beyond the range of a long throw here; the value then has no number.
                n = Long.parseLong(m.group());
                found = true;
            } catch (NumberFormatException e) {
                // too long to be read as a number: sorts as text
            }
        }
        this.number = n;
        this.hasNumber = found;
    }

    public String getString()
    {
        return string;
    }

    /**
     * Text with a number comes before text without one; numbers sort by value, equal numbers by text.
     */
    public int compareTo(NumberString other)
    {
        // Values with a number come first, whatever the numbers are.
        if (hasNumber != other.hasNumber) {
            return hasNumber ? -1 : 1;
        }
        if (hasNumber && number != other.number) {
            return number < other.number ? -1 : 1;
        }
        // Equal numbers fall back to the whole text, so compareTo gives 0 only when equals is
        // true.
        return string.compareTo(other.string);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof NumberString && string.equals(((NumberString) obj).string);
    }

    @Override
    public int hashCode()
    {
        return string.hashCode();
    }

    @Override
    public String toString()
    {
        return string;
    }
}
