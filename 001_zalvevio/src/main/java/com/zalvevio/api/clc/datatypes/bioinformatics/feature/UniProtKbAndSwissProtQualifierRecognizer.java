/*
 * Recognizes a feature qualifier naming an external protein database entry, extracts the entry
 * reference, and builds a link for it. The static initializer decodes three strings into STRINGS
 * once, at class load. With QualifierRecognizer.switchFlag at zero, getReference requires the key
 * to equal STRINGS[1] and the unquoted value to start with STRINGS[2], the same text that
 * getShortName returns. getUrl prefixes STRINGS[0] to the reference it receives, normally one
 * produced by getReference.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

class UniProtKbAndSwissProtQualifierRecognizer
extends QualifierRecognizer {
    /**
     * Text table filled slot 0, then 1, then 2 by the static block; the methods below pick entries
     * by those fixed indexes.
     */
    private static final String[] STRINGS;

    static {
        String[] strings = new String[3];
        int index = 0;
        String encoded = "";
        int next = -1;
        decoding: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // short strings are decoded before the first end check
            boolean checkEnd = length > 1;
            while (true) {
                if (!checkEnd) {
                    char c = chars[pos];
                    int key;
                    // Each character is XORed with a key chosen from a cycle of five by its
                    // position modulo 5.
                    switch (pos % 5) {
                        case 0:
                            key = 39;
                            break;
                        case 1:
                            key = 86;
                            break;
                        case 2:
                            key = 112;
                            break;
                        case 3:
                            key = 69;
                            break;
                        default:
                            key = 23;
                            break;
                    }
                    chars[pos] = (char) (c ^ key);
                    pos++;
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    // The state goes -1, 0, 1, storing each decoded string in the next slot; state
                    // 1 stores the last one and ends decoding.
                    switch (state) {
                        case 0:
                            strings[index] = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decoding;
                        case 1:
                            strings[index] = decoded;
                            break decoding;
                        default:
                            strings[index] = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decoding;
                    }
                }
                checkEnd = false;
            }
        }
        STRINGS = strings;
    }

    @Override
    public String getReference(ClcKeyValue clcKeyValue) {
        // A non-zero flag skips both the key check and the prefix check and returns the unquoted
        // key unchanged.
        int flag = QualifierRecognizer.switchFlag;
        Object key = clcKeyValue.getKey();
        if (flag == 0) {
            if (!key.equals(STRINGS[1])) return null;
            key = clcKeyValue.getValue();
        }
        // The value is cast to String, so a qualifier whose key or value is another type throws
        // ClassCastException.
        String unquoted = StringTools.removeQuotes((String) key);
        if (flag == 0) {
            if (!unquoted.startsWith(STRINGS[2])) return null;
            // Removes the first 21 characters: a 25-character unquoted value keeps only its last
            // four characters.
            return unquoted.substring(21);
        }
        return unquoted;
    }

    @Override
    public String getUrl(String reference) {
        // The reference is appended as given; Java concatenation turns a null into the text null.
        return STRINGS[0] + reference;
    }

    @Override
    public String getShortName() {
        return STRINGS[2];
    }
}
