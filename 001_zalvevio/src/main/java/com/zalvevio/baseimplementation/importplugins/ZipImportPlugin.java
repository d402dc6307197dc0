package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * Import plugin for zip files. Its doImport imports nothing and returns null.
 */
public class ZipImportPlugin extends ImportPlugin
{
    /**
     * Creates a new <tt>ZipImportPlugin</tt> instance.
     */
    public ZipImportPlugin()
    {
    }

    public ClcObject[] doImport(BufferedInputStream inputStream, String typeName,
                                Activity activity) throws IOException,
                                    ParseException, PersistenceException
    {
        return null;
    }

    /**
     * Creates a new <code>ClcFileFilter</code> based on the
     * accepted file extensions.
     * @return The created <code>ClcFileFilter</code> for this plugin.
     */
    public ClcFileFilter createFileFilter()
    {
        return new ClcFileFilter(new String[]{"zip", "gz", "gzip"},
                                 strings[4]);
    }

    public String getName()
    {
        return strings[0];
    }

    public double getVersion()
    {
        return 1.0;
    }

    @Override
    public String getClassKey()
    {
        return strings[1];
    }

    /**
     * Decodes the obfuscated string table: each character is XORed with a
     * mask that repeats every five characters.
     */
    private static String[] decode(String[] encoded)
    {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 89;
                        break;
                    case 1:
                        mask = 24;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static final String[] strings;
    static {
        strings = decode(new String[]{"", "", "", "", ""});
    }
}
