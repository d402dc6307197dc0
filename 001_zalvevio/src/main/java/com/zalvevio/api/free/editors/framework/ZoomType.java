/*
 * Four shared zoom kinds, built once in the static initializer as a fixed set of constants. The
 * private constructor stops any other instance from being made, so callers can compare values with
 * ==. Each constant carries a name that toString returns.
 */
package com.zalvevio.api.free.editors.framework;

public final class ZoomType
{
    public static final ZoomType ZOOM_IN;
    public static final ZoomType ZOOM_OUT;
    public static final ZoomType ZOOM_MAX;
    public static final ZoomType ZOOM_FIT;
    private final String name;
    private static final String[] encodedStrings;
    
    /**
     * Private, so the four constants below are the only instances.
     */
    private ZoomType(final String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        return this.name;
    }
    
    // XOR-decodes a string with a repeating five-value key
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        int n = 0;
        while (n < chars.length) {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 114;
                    break;
                }
                case 1: {
                    key = 20;
                    break;
                }
                case 2: {
                    key = 26;
                    break;
                }
                case 3: {
                    key = 26;
                    break;
                }
                default: {
                    key = 24;
                    break;
                }
            }
            chars[n] = (char)(chars[n] ^ key);
            ++n;
        }
        // Interning means equal names share one String instance.
        return new String(chars).intern();
    }
    
    static {
        // The array must be filled before the constants, which take their names from it by index.
        encodedStrings = new String[] { decode(""), decode(""), decode(""), decode("") };
        ZOOM_IN = new ZoomType(encodedStrings[1]);
        ZOOM_OUT = new ZoomType(encodedStrings[3]);
        ZOOM_MAX = new ZoomType(encodedStrings[0]);
        ZOOM_FIT = new ZoomType(encodedStrings[2]);
    }
}
