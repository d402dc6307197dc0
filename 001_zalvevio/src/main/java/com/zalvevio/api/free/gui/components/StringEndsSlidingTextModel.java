/*
 * Splits a row of strings into text columns and padding columns so that each string can be trimmed
 * at its left and right ends by sliders. For n strings the superclass gets 2n-2 sliders: slider
 * 2i-1 cuts the head of string i and slider 2i cuts its tail, and updateSliders sets them from
 * each StringEndsInfo. getString and getStrings read the current slider positions.
 * setStringEndsInfo replaces the data, reapplies the slider bounds and then notifies listeners.
 */
package com.zalvevio.api.free.gui.components;

import java.util.Arrays;

/**
 * A SlidingTextModel with strings.
 */
public final class StringEndsSlidingTextModel extends AbstractSlidingTextModel {
    /**
     * The left values bound the slider that trims this string's head and are ignored for the first
     * string. The right values bound the slider that trims its tail and are ignored for the last
     * string.
     */
    public static final class StringEndsInfo {
        /** The string */
        public final String string;
        public final int minLeft;
        public final int curLeft;
        public final int maxLeft;
        public final int minRight;
        public final int curRight;
        public final int maxRight;

        public StringEndsInfo(String string, final int minLeft, final int curLeft, final int maxLeft, final int minRight, final int curRight, final int maxRight) {
            this.string = string;
            this.minLeft = minLeft;
            this.curLeft = curLeft;
            this.maxLeft = maxLeft;
            this.minRight = minRight;
            this.curRight = curRight;
            this.maxRight = maxRight;
        }
    }

    private final StringEndsInfo[] stringEndsInfo;

    public StringEndsSlidingTextModel(final StringEndsInfo[] stringEndsInfo) {
        super(stringEndsInfo.length * 2 - 2);
        // The caller's array is kept rather than copied, so setStringEndsInfo later overwrites
        // that same array's elements in place.
        this.stringEndsInfo = stringEndsInfo;
        updateSliders();
    }

    @Override
    public String getString(final int column) {
        // Even columns hold the visible part of string column/2, and odd columns hold the gap
        // between that string and the next.
        final StringEndsInfo data = stringEndsInfo[column / 2];

        if (column % 2 != 0) {
            // The gap is the tail cut from this string plus the head cut from the next one. For
            // "abcdef" then "xyz", with slider 0 at 4 and slider 1 at 1, the gap is 1 + 6 - 4 = 3
            // spaces.
            return spaces(getCurSliderPosition(column) + data.string.length() - getCurSliderPosition(column - 1));
        }

        // The first string starts at 0, and the string in the column equal to getSliderCount()
        // ends at its full length, because no slider trims those ends. In the example above,
        // column 0 is "abcd" and column 2 is "yz".
        final int start = (column == 0) ? 0 : getCurSliderPosition(column - 1);
        final int end = (column == getSliderCount()) ? data.string.length() : getCurSliderPosition(column);

        return data.string.substring(start, end);
    }

    /**
     * Builds 3n-2 entries: for each string i, spaces as wide as its cut head, then its visible
     * text, then spaces as wide as its cut tail, so every string keeps its full width. The example
     * gives "abcd", 2 spaces, 1 space and "yz".
     */
    public String[] getStrings() {
        final String[] result = new String[stringEndsInfo.length * 3 - 2];

        for (int i = 0; i < stringEndsInfo.length; i = i + 1) {
            if (i > 0) {
                result[i * 3 - 1] = spaces(getCurSliderPosition(2 * i - 1));
            }

            result[i * 3] = getString(2 * i);

            if (i < stringEndsInfo.length - 1) {
                result[i * 3 + 1] = spaces(stringEndsInfo[i].string.length() - getCurSliderPosition(2 * i));
            }

        }

        return result;
    }

    public void setStringEndsInfo(final StringEndsInfo[] stringEndsInfo) {
        // Only arrays of the same length are accepted, because the number of sliders was fixed
        // from the length at construction.
        if (stringEndsInfo.length != this.stringEndsInfo.length) {
            throw new IllegalArgumentException(lengthMismatchMessageParts[0] + stringEndsInfo.length + lengthMismatchMessageParts[1] + this.stringEndsInfo.length);
        }

        System.arraycopy(stringEndsInfo, 0, this.stringEndsInfo, 0, this.stringEndsInfo.length);
        // The bounds are reapplied before fireStateChange so that listeners read the new slider
        // positions.
        updateSliders();
        fireStateChange();
    }

    private void updateSliders() {
        for (int i = 0; i < stringEndsInfo.length; i = i + 1) {
            if (i > 0) {
                setSliderBounds(2 * i - 1, stringEndsInfo[i].minLeft, stringEndsInfo[i].curLeft, stringEndsInfo[i].maxLeft);
            }

            if (i < stringEndsInfo.length - 1) {
                setSliderBounds(2 * i, stringEndsInfo[i].minRight, stringEndsInfo[i].curRight, stringEndsInfo[i].maxRight);
            }

        }

    }

    private String spaces(final int num) {
        final char[] chars = new char[num];
        Arrays.fill(chars, ' ');
        return String.valueOf(chars);
    }

    private static final String[] lengthMismatchMessageParts;

    static {
        final String[] parts = new String[2];
        parts[0] = decode("");
        parts[1] = decode("");
        lengthMismatchMessageParts = parts;
    }

    // Strings are stored XOR-obfuscated with a repeating five-value key.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters. Because XOR undoes itself, running decode on
            // its own output gives back the input.
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
