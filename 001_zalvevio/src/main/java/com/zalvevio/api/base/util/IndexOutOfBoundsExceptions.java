/*
 * Static checks that throw IndexOutOfBoundsException when an index falls outside a half-open or
 * inclusive range. Their messages are assembled from three text parts that the static initializer
 * builds once, when the class loads.
 */
package com.zalvevio.api.base.util;

public class IndexOutOfBoundsExceptions {

    private IndexOutOfBoundsExceptions() {}

    public static void checkIndex(int index, int end) {
        // Half-open range [0, end): checkIndex(5, 5) throws because end <= index.
        if (index < 0 || end <= index) {
            throw indexOutOfBounds(index, 0, end);
        }
    }

    public static void checkIndex(int index, int start, int end) {
        if (index < start || end <= index) {
            throw indexOutOfBounds(index, start, end);
        }
    }

    public static void checkIndexInclusive(int index, int start, int endInclusive) {
        // Both ends are inclusive, so checkIndexInclusive(5, 0, 5) passes while checkIndex(5, 0,
        // 5) throws.
        if (index < start || endInclusive < index) {
            throw indexOutOfInclusiveBounds(index, start, endInclusive);
        }
    }

    public static IndexOutOfBoundsException indexOutOfBounds(int index, int start, int end) {
        // The three parts go before the index, before start and before end, in that order.
        return new IndexOutOfBoundsException(
                messages[0] + index + messages[1]
                + start + messages[2]
                + end + "");
    }

    public static IndexOutOfBoundsException indexOutOfInclusiveBounds(int index, int start, int endInclusive) {
        return new IndexOutOfBoundsException(
                messages[0] + index + messages[1]
                + start + messages[2]
                + endInclusive + "");
    }

    /** Message parts, decoded from XOR-obfuscated literals. */
    private static final String[] messages;
    static {
        String[] encoded = {"", "", ""};
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // Each character is XORed with one of five key characters chosen by its position
                // modulo 5, so position 7 uses the third key.
                switch (j % 5) {
                    case 0: chars[j] = (char)(chars[j] ^ 'i'); break;
                    case 1: chars[j] = (char)(chars[j] ^ '\002'); break;
                    case 2: chars[j] = (char)(chars[j] ^ '{'); break;
                    case 3: chars[j] = (char)(chars[j] ^ '<'); break;
                    default: chars[j] = (char)(chars[j] ^ '*');
                }
            }
            // Interned so that equal texts share one String instance.
            messages[i] = new String(chars).intern();
        }
    }
}
