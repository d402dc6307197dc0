/*
 * Filters directory listings for a file collector, accepting a name only when it starts with the
 * text at strings[1] and ends with the text at strings[0]. Both texts are fixed by the static
 * initializer before accept can run. The result also depends on FileCollector.counter, which
 * accept reads on every call.
 */
package com.zalvevio.baseimplementation;

import java.io.File;
import java.io.FilenameFilter;

class FileCollectorFilter implements FilenameFilter
{
    final FileCollector owner;
    /**
     * Two entries: index 0 is the required suffix and index 1 the required prefix.
     */
    private final static String[] strings;
    
    FileCollectorFilter(final FileCollector owner) {
        this.owner = owner;
    }
    
    /**
     * With FileCollector.counter at zero, returns true only when both prefix and suffix match; for
     * example, a name with the prefix but not the suffix falls through to false. With counter
     * nonzero, the prefix test alone decides. The directory argument is ignored, and a null name
     * throws NullPointerException.
     */
    @Override
    public boolean accept(final File file, final String str) {
        int flag = FileCollector.counter;
        boolean startsWith = str.startsWith(strings[1]);
        if (flag == 0) {
            if (startsWith) {
                startsWith = str.endsWith(strings[0]);
                if (flag != 0) {
                    return startsWith;
                }
                if (startsWith) {
                    return true;
                }
            }
            startsWith = false;
        }
        return startsWith;
    }
    
    // Decodes the obfuscated string table.
    static {
        // The first pass runs with nextState -1 and fills index 0 through the default case. The
        // second pass, in state 0, fills index 1 and publishes the table. Characters are XORed
        // with a key chosen by their position modulo 5, one per pass of the inner branch.
        String[] table = new String[2];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int nextState = -1;
        decoding:
        while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int len = length;
            char[] buffer = chars;
            int mode;
            if (length == 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 25;
                                break;
                            case 2:
                                key = 100;
                                break;
                            case 3:
                                key = 80;
                                break;
                            default:
                                key = 31;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (len != 0) {
                            break;
                        }
                        work = buffer;
                        at = len;
                    }
                    mode = 1;
                    continue;
                }
                if (len <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            strings = table;
                            break decoding;
                        default:
                            target[index] = value;
                            target = table;
                            index = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                mode = 0;
            }
        }
    }
}
