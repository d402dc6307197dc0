/*
 * Sets up a file filter whose extensions and second argument come from a decoded string table.
 * Constructing it can flip the ImportSettings.hideAce flag that AceFileFilter.accept reads.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

public class FormatFileFilter extends ClcFileFilter {
    private static final String[] STRINGS = decode(new String[] {"", "", "", "", ""});

    // XOR-decodes the string table with a repeating five-value key
    private static String[] decode(String[] encoded) {
        int[] key = {126, 60, 90, 115, 118};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public FormatFileFilter() {
        // Table entries 4, 0, 3 and 2 are the extensions, in that order, and entry 1 is the second
        // argument.
        super(new String[] {
                STRINGS[4],
                STRINGS[0],
                STRINGS[3],
                STRINGS[2]
        }, STRINGS[1]);
        // Each construction with a nonzero stateFlag inverts hideAce, so two such constructions
        // restore its earlier value.
        if (AbstractDrawingNode.stateFlag != 0) {
            ImportSettings.hideAce = !ImportSettings.hideAce;
        }
    }
}
