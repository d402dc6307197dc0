package com.zalvevio.api.base.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table value shown as text made of a text, a number and a text (such as a name "Contig 12 (copy)"), that
 * sorts naturally: by the leading text, then by the value of the number, then by the trailing text. So
 * "Contig 9" comes before "Contig 10".
 */
public final class StringNumberString implements Comparable<StringNumberString>
{
    /**
     * \D* takes every leading non-digit, so the number is always the first run of digits; DOTALL
     * lets the suffix span line breaks.
     */
    private static final Pattern PARTS = Pattern.compile("^(\\D*)(\\d+)(.*)$", Pattern.DOTALL);

    private final String string;
    private final String prefix;
    private final String number; // the digits without leading zeros, "" when there are none
    private final String suffix;

    public StringNumberString(String string)
    {
        // null is treated as an empty string, which has no digits and so is all prefix.
        this.string = string == null ? "" : string;
        Matcher m = PARTS.matcher(this.string);
        if (m.matches()) {
            prefix = m.group(1);
            // Leading zeros are dropped but one digit is always kept: "007" gives "7" and "000"
            // gives "0".
            String digits = m.group(2).replaceFirst("^0+(?=\\d)", "");
            number = digits;
            suffix = m.group(3);
        } else {
            prefix = this.string;
            number = "";
            suffix = "";
        }
    }

    public int compareTo(StringNumberString other)
    {
        int c = prefix.compareTo(other.prefix);
        if (c != 0) {
            return c;
        }
        // After equal prefixes, the number with fewer digits sorts first, so numbers of any size
        // sort by value without parsing: "9" before "10".
        if (number.length() != other.number.length()) {
            return number.length() < other.number.length() ? -1 : 1;
        }
        c = number.compareTo(other.number);
        if (c != 0) {
            return c;
        }
        c = suffix.compareTo(other.suffix);
        // The whole text breaks ties, so "x07" and "x7" differ and compareTo agrees with equals.
        return c != 0 ? c : string.compareTo(other.string);
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof StringNumberString && string.equals(((StringNumberString) obj).string);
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
