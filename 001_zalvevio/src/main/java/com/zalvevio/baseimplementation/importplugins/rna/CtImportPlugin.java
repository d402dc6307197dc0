/*
 * Registers the CT format as a sequence import. CtFileFilter supplies the file filter, and
 * getSequences decodes the byte stream into characters and leaves all parsing, and all delivery to
 * the consumer, to CtReader. RnaStructureImportPlugin also reaches this path when it routes a file
 * here.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

public class CtImportPlugin extends SequenceImportPlugin
{
    public static final String PLUGIN_GROUP = decode("");
    private static final String CLASS_KEY = decode("");
    private static final String NAME = decode("");

    public ClcFileFilter createFileFilter()
    {
        return new CtFileFilter();
    }

    public void getSequences(BufferedInputStream bytes, String name, SequenceConsumer sequenceConsumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        // No charset is given, so the platform default decodes the bytes; the name parameter is
        // unused in parsing.
        final InputStreamReader reader = new InputStreamReader(bytes);
        CtReader.read(reader, sequenceConsumer, activity);
    }

    @Override
    public String getClassKey()
    {
        return CLASS_KEY;
    }

    public double getVersion()
    {
        return 1.0;
    }

    public String getName()
    {
        return NAME;
    }

    // XOR-decodes an encoded constant, the key cycling every five characters
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0 : key = 47; break;
                case 1 : key = 85; break;
                case 2 : key = 14; break;
                case 3 : key = 97; break;
                default: key = 118; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants the same String instance, so comparing them by
        // identity gives the same answer as equals.
        return new String(chars).intern();
    }
}
