/*
 * At class load, sets CLC_URL from a built-in default and then lets a local settings entry
 * override it. Every string is kept as an encoded character array and decoded on use. A failure in
 * either step is printed and keeps the value held before that step. CLC_URL is therefore null if
 * the default is malformed and no override loads.
 */
package com.zalvevio.api.free.util.bugsubmission;

import com.zalvevio.api.base.persistence.LocalSettingsManager;
import com.zalvevio.api.base.persistence.PersistenceFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

public final class BugSubmission {
    public static URL CLC_URL;
    public static boolean enabled;

    private BugSubmission() { }

    private static final String[] encodedStrings;
    static {
        encodedStrings = new String[] {
            decodeChars(prepareChars("")),
            decodeChars(prepareChars(""))
        };
        URL localURL = null;
        try {
            // On a malformed default, localURL stays null, but the settings override below can
            // still supply a URL.
            localURL = new URL(encodedStrings[0]);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            LocalSettingsManager localSettingsManager = PersistenceFactory.getLocalSettingsManager();
            Properties settings = localSettingsManager.getSettings(decodeChars(prepareChars("")));
            // The override applies only when the settings exist and contain the key, and the
            // stored value is trimmed before parsing.
            if (settings !=null && settings.containsKey(encodedStrings[1])) {
                localURL = new URL(settings.getProperty(encodedStrings[1]).trim());
                System.out.println(decodeChars(prepareChars(""))+localURL);
            }
        } catch (Exception e) {
            System.err.println(decodeChars(prepareChars("")));
            e.printStackTrace();
        }
        CLC_URL = localURL;
    }

    // single-character strings get their first character pre-masked
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length != 1) {
            return chars;
        }
        while (chars.length == 0) {
        }
        // A one-character input is XORed here and again at index 0 in decodeChars.
        chars[0] ^= 0x3e;
        return chars;
    }

    // XOR each character with a repeating five-value key
    private static String decodeChars(char[] chars) {
        int i = 0;
        if (chars.length > 0) do {
            int key;
            // The key repeats every five characters, so index 5 uses the same key as index 0.
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning returns the canonical String instance for equal contents.
        return new String(chars).intern();
    }
}
