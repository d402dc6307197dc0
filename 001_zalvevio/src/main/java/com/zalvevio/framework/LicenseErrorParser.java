/*
 * Turns a license error text into a list of LicenseEntry objects, reading it line by line from the
 * LmxException error string or else from the exception message. Lines matching either skip rule
 * are dropped. Lines containing strings[0] are added once per key and value pair, and other lines
 * are kept unless they contain strings[3]. A default entry follows when the options are both
 * strict and lenient and no strings[0] line was added.
 */
package com.zalvevio.framework;

import com.zalvevio.baseimplementation.license.Flags;
import com.zalvevio.baseimplementation.license.LicenseEntry;
import com.xformation.lmx.LmxException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * LicenseErrorParser
 */
public class LicenseErrorParser {
    public static List parseErrorEntries(Exception exception, Flags flags) {

        // Tokenize the output to find the license entries
        // //////////////////////////////////////////////////////////////////
        StringTokenizer stringTokenizer;
        // A null text makes StringTokenizer throw NullPointerException; consecutive newlines give
        // no empty tokens.
        if (exception instanceof LmxException) {
            LmxException ex = (LmxException) exception;
            stringTokenizer = new StringTokenizer(ex.getErrorStr(), "\n");
        } else {
            stringTokenizer = new StringTokenizer(exception.getMessage(), "\n");
        }
        String token;
        List entries = new ArrayList();
        LicenseEntry newEntry;
        LicenseEntry oldEntry;
        boolean duplicate;
        int index;
        // Set only when a strings[0] line is actually added, never by a duplicate.
        boolean thereWasFileKey = false;
        while (stringTokenizer.hasMoreTokens()) {
            token = stringTokenizer.nextToken();

            if (token.startsWith(strings[2]))
                continue;

            if (token.equals(strings[1]))
                continue;

            index = token.indexOf(strings[0]);
            if (index != -1) {
                newEntry = new LicenseEntry(token);
                // Add the entry unless one with the same key and value is already there
                duplicate = false;
                // A match needs an equal key and an equal value, so the same key with another
                // value becomes a second entry; two identical strings[0] lines give one entry.
                for (Iterator it = entries.iterator(); it.hasNext();) {
                    oldEntry = (LicenseEntry) it.next();
                    if (!oldEntry.getKey().equals(newEntry.getKey()))
                        continue;
                    if (!oldEntry.getValue().equals(newEntry.getValue()))
                        continue;
                    duplicate = true;
                    break;
                }

                if (!duplicate) {
                    entries.add(newEntry);
                    thereWasFileKey = true;
                }
            } else {
                // These lines skip the duplicate check, so repeats are all kept; ones containing
                // strings[3] are dropped.
                index = token.indexOf(strings[3]);
                if (index == -1) {
                    newEntry = new LicenseEntry(token);
                    entries.add(newEntry);
                }
            }
        }

        // With both options set and no such entry added, put a default entry in the list.
        // ////////////////////
        if (flags.getOptions().isStrict() && flags.getOptions().isLenient() && !thereWasFileKey) {
            // Appended after the loop, so when present it is the last element.
            entries.add(new LicenseEntry(LicenseEntry.DEFAULT_ENTRY));
        }
        return entries;
    }

    // Restores an obfuscated string literal.
    private static String decode(String encoded) {
        // The same position-keyed XOR, with its own keys: index 8 gives 8 % 5 = 3, so key 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 78;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String strings[] = { decode(""), // 0
            decode(""), // 1
            decode(""), // 2
            decode(""), // 3
    };
}
