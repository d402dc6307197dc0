/*
 * Pairs an integer position with one of three fixed directions in an immutable value that prints
 * as the position followed by the direction's long name. The direction type has a private
 * constructor, so the three shared constants declared at the bottom are its only instances and can
 * be compared by identity.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui;

public final class RenderPosition {
    /**
     * This array must stay above the direction constants, because static fields initialize in
     * textual order. Moving it below them would hand those constructors null names.
     */
    private static final String[] strings = { decode(""), decode(""), decode("") };

    // strings are stored XOR-obfuscated with a repeating five-value key
    private static String decode(String s) {
        char[] stringCrypt = s.toCharArray();
        for (int i = 0, j = stringCrypt.length; i < j; i = i + 1) {
            char c = stringCrypt[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x7);
                    break;
                case 1:
                    c = (char) (c ^ 0x5);
                    break;
                case 2:
                    c = (char) (c ^ 0x21);
                    break;
                case 3:
                    c = (char) (c ^ 0x37);
                    break;
                default:
                    c = (char) (c ^ 0x26);
                    break;
            }
            stringCrypt[i] = c;
        }
        return new String(stringCrypt).intern();
    }

    public RenderPosition(int pos, RenderPositionDirection dir) {
        this.position = pos;
        this.direction = dir;
    }

    public RenderPosition(int pos) {
        // A position given without a direction defaults to the no-direction constant.
        this(pos, DIRECTION_NO);
    }

    public String toString() {
        return String.valueOf(position) + direction;
    }

    public static class RenderPositionDirection {
        public String toString() {
            return longName;
        }

        /**
         * Companion to toString that returns the shorter label given at construction.
         */
        public String toShortString() {
            return shortName;
        }

        private RenderPositionDirection(String longName, String shortName) {
            this.longName = longName;
            this.shortName = shortName;
        }

        private final String longName;
        private final String shortName;
    }

    public final int position;
    public final RenderPositionDirection direction;

    public static final RenderPositionDirection DIRECTION_NO = new RenderPositionDirection(strings[2], "");
    public static final RenderPositionDirection DIRECTION_FORWARD = new RenderPositionDirection(strings[1], "");
    public static final RenderPositionDirection DIRECTION_BACKWARD = new RenderPositionDirection(strings[0], "");
}
