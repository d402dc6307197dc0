package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class NgsGroupNameProvider {
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * Returns the group name based on the basefile name.
     * 
     * @param file
     *            the file containing the ngs data
     * @param basefile
     *            the basename
     * @return a group name that is not used by another base file.
     */
    public String getGroupName(File file, String basefile) {
        String absPath = file.getParentFile().getAbsolutePath();
        String currentPath = map.get(basefile);
        if (currentPath == null) {
            map.put(basefile, absPath);
            return basefile;
        }
        boolean isSameFile = currentPath.equals(absPath);
        if (isSameFile) {
            return basefile;
        }
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            String newBaseFile = basefile + "" + i;
            String path = map.get(newBaseFile);
            if (path == null || path.equals(absPath)) {
                map.put(newBaseFile, absPath);
                return newBaseFile;
            }
        }

        // Only reached when every numbered variant of the base name is already taken

        return fallbackPrefix + Math.random();
    }

    private static String fallbackPrefix;

    static {
        {
            char[][] fallbackPrefix = new char[][] { "".toCharArray() };
            for (int s = 0; s < fallbackPrefix.length; s++) {
                char[] string = fallbackPrefix[s];
                for (int i = 0; i < string.length; i++) {
                    switch (i % 5) {
                    case 0:
                        string[i] ^= 120;
                        break;
                    case 1:
                        string[i] ^= 41;
                        break;
                    case 2:
                        string[i] ^= 30;
                        break;
                    case 3:
                        string[i] ^= 85;
                        break;
                    default:
                        string[i] ^= 55;
                        break;
                    }
                }
            }

            {
                NgsGroupNameProvider.fallbackPrefix = (new String(fallbackPrefix[0])).intern();
            }
        }
    }

}
