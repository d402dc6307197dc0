/*
 * Reads the whole input stream into one string and wraps it as a single ClcString, named after the
 * type name cut at its first dot and given one history entry. The decoded string table, filled
 * once by the static initializer, supplies the history entry text, the filter description, the
 * plugin name and the class key.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.ImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcString;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

/**
 * the following import plugin can be used for importing text files.
 */
public class TextImportPlugin extends ImportPlugin
{
    /**
     * Creates a new <tt>TextImportPlugin</tt> instance.
     */
    public TextImportPlugin()
    {
    }

    public ClcObject[] doImport(BufferedInputStream bufferedInputStream, String typeName,
                                Activity activity)
        throws IOException, ParseException, PersistenceException
    {
        String name = typeName;
        // The array is sized once from available(), and a single read call fills it, so the text
        // holds exactly the bytes that this one call returns.
        byte[] data = new byte[bufferedInputStream.available()];
        bufferedInputStream.read(data);
        bufferedInputStream.close();
        // No charset is passed, so the bytes are decoded with the platform default charset.
        String sequenceString = new String(data);

        // Everything from the first dot on is dropped: "notes.txt" becomes "notes", "a.b.txt"
        // becomes "a", and a name without a dot is kept whole.
        int dotIndex = name.indexOf('.');
        if(dotIndex >=0) {
            name = name.substring(0, name.indexOf('.'));
        }


        HistoryEntry he = new HistoryEntry(strings[0]);
        ClcString textStringOut = new ClcString(sequenceString, name);
        // The history entry is added between startNoUndoBlock and endNoUndoBlock, and the end call
        // has to follow the start call on the same object.
        textStringOut.startNoUndoBlock();
        textStringOut.addHistory(he);
        textStringOut.endNoUndoBlock();
        ClcObject co[];
        co = new ClcObject[1];
        // The result always holds exactly one object, even when the stream was empty and the text
        // is "".
        co[0] = textStringOut;
        return co;
    }

    public ClcFileFilter createFileFilter()
    {
        // The filter accepts the "txt" and "text" extensions.
        return new ClcFileFilter(new String[]{"txt", "text"},
                                 strings[2]);
    }

    public String getName()
    {
        return strings[4];
    }

    public double getVersion()
    {
        return 1;
    }

    @Override
    public String getClassKey()
    {
        return strings[3];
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
                        mask = 31;
                        break;
                    case 1:
                        mask = 125;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 76;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                // Each character is XORed with a mask picked by its position modulo 5, so a
                // five-character cycle of masks is applied along the string.
                chars[i] = (char) (chars[i] ^ mask);
            }
            // Interning makes equal decoded strings share a single instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    private static final String[] strings;
    static {
        strings = decode(new String[]{"", "", "", "", ""});
    }
}
