/*
 * Recognizes SNP qualifiers. For an entry whose key equals one stored constant, it strips quotes
 * from the value and cuts off a known prefix to get the reference. It then builds the URL by
 * appending that reference to another constant.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.feature;

import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.datatypes.ClcKeyValue;

class SnpDbQualifierRecognizer extends QualifierRecognizer {

    private static final String[] constantStrings = new String[] {decode(""), decode(""), decode("")};

    private static final String[] PREFIXES = new String[]{decode(""), decode("")};

    /**
     * Decodes an XOR-scrambled string constant.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getReference(final ClcKeyValue cklv) {
        final Object key = cklv.getKey();
        // Non-matching keys return null at once. The key must be non-null, and on a match the
        // value must be a String for the cast.
        if (key.equals(constantStrings[2])) {
            final String value = StringTools.removeQuotes((String) cklv.getValue());
            String reference = null;
            // the last matching prefix wins
            for (String prefix : PREFIXES) {
                if (value.startsWith(prefix)) {
                    reference = value.substring(prefix.length());
                }
            }
            // Null when no prefix matches, which makes hasReference false.
            return reference;
        } else {
            return null;
        }
    }

    @Override
    public String getUrl(final String reference) {
        // The reference is appended as it is, with no escaping.
        return constantStrings[1] + reference;
    }

    @Override
    public String getShortName() {
        return constantStrings[0];
    }

}
