/*
 * Registers RNAML as a sequence import. RnamlFileFilter supplies the file filter, and getSequences
 * passes the raw byte stream, with the consumer and activity, straight to RnamlReader.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.text.ParseException;

public class RnamlImportPlugin extends SequenceImportPlugin 
{
    private static final double PLUGIN_VERSION = 1.0;

    public static final String PLUGIN_GROUP = decode("");
    private static final String CLASS_KEY = decode("");
    private static final String NAME = decode("");

    public ClcFileFilter createFileFilter()
    {
        return new RnamlFileFilter();
    }

    public void getSequences(BufferedInputStream bytes, String name, SequenceConsumer sequenceConsumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        // Unlike the CT and COL plugins, this method builds no character reader, so turning the
        // bytes into text is left to RnamlReader; the file name is not used.
        RnamlReader.read( bytes, sequenceConsumer, activity);
    }

    @Override
    public String getClassKey()
    {
        return CLASS_KEY;
    }

    public double getVersion()
    {
        return PLUGIN_VERSION;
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
                case 0 : key = 40; break;
                case 1 : key = 59; break;
                case 2 : key = 93; break;
                case 3 : key = 28; break;
                default: key = 37; break;
            }
            // XOR with a fixed key is its own inverse, and both operands fit in 16 bits, so the
            // cast to char loses nothing.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
