/*
 * Builds a file filter that is registered with the csv and txt extensions and a label taken from
 * its decoded string table, but that accepts every file it is asked about.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.base.io.ClcFileFilter;

import java.io.File;

public class AcceptAllFileFilter extends ClcFileFilter {
    private static final String[] strings;

    // Decodes the XOR-masked string table.
    static {
        String[] chunks = {"", "", ""};
        String[] parts = new String[3];
        // Each chunk is decoded on its own with a mask that cycles every five characters, so table
        // entry N always comes from chunk N. For example, character 7 uses mask 31, because 7 % 5
        // = 2.
        for (int part = 0; part < chunks.length; part++) {
            char[] chars = chunks[part].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 31;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            parts[part] = new String(chars).intern();
        }
        strings = parts;
    }

    public AcceptAllFileFilter() {
        // The extension list only reaches the superclass constructor; accept below never consults
        // it.
        super(new String[]{"csv", "txt"}, strings[0]);
    }

    @Override
    public boolean accept(File f) {
        // Returns true for directories, missing files, a null argument and any extension alike,
        // because the argument is never read.
        return true;
    }
}
