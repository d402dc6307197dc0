/*
 * Turns an IOException from a web request into a display message after printing its stack trace. A
 * nonzero StreamUtil.suppressErrors returns the raw message unchanged. A message starting with
 * strings[2] has a status code read from it, and that code selects a suffix joined as strings[0] +
 * url + suffix. Every other case gets strings[1] and a line separator put in front. All fixed
 * texts come from a table decoded once when the class loads.
 */
package com.zalvevio.api.clc.util;

import com.zalvevio.api.base.tools.Platform;

import java.io.IOException;

public final class WebTools {
    private WebTools() {
    }

    public static String parseIOExceptionMessages(IOException e, String url) {
        String s = e.getMessage();
        e.printStackTrace();

        if (StreamUtil.suppressErrors != 0) {
            return s;
        }

        // A message with this prefix must be at least 39 characters long and hold digits at
        // positions 36 to 38, or substring or the Integer parse throws. A code such as 500 matches
        // no case and falls through to the generic message below.
        if (s.startsWith(strings[2])) {
            // the three-digit HTTP status code sits at a fixed position in the message
            String code = s.substring(36, 39);
            switch (new Integer(code)) {
                case 400: // Bad Request
                    return strings[0] + url + strings[8];
                case 403: // Forbidden
                    return strings[0] + url + strings[7];
                case 401: //Unauthorised
                    return strings[0] + url + strings[4];
                case 404: // Not found
                    return strings[0] + url + strings[5];
                case 410: // Gone
                    return strings[0] + url + strings[3];
                case 414: // Request-URI too long
                    return strings[0] + url + strings[6];
                case 502: // Bad Gateway
                    return strings[0] + url + strings[9];
            }
        }
        s = strings[1] + Platform.getLineSeparator() + s;
        return s;
    }

    private static final String[] strings;

    // XOR-decodes the encoded string table
    static {
        // Each character is XORed with a key chosen by its position modulo 5, so index 7 uses 7 %
        // 5 = 2 and key 98. The length check keeps zero-length entries from indexing chars[0].
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            if (chars.length > 0) do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            strings[n] = new String(chars).intern();
        }
    }
}
