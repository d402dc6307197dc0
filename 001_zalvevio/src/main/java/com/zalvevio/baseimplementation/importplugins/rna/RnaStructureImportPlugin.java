/*
 * Routes one imported file to a format-specific plugin chosen from its name, checked in a fixed
 * order: CT, then COL, then RNAML, then plain RNA. Each match creates a fresh plugin and passes it
 * the same stream, name, consumer and activity, and the first match ends the method. A name that
 * matches nothing imports nothing, and so does a plain RNA name outside debug mode.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;

public class RnaStructureImportPlugin extends SequenceImportPlugin
{

    public static final String PLUGIN_GROUP = decode("");
    private static final String RNAML_ALT_PATTERN = ".xml";
    private static final String RNAML_PATTERN = ".rnaml";
    private static final String RNA_PATTERN = ".rna";
    private static final String CT_PATTERN = ".ct";
    private static final String COL_PATTERN = ".col";
    private static final String CLASS_KEY = decode("");
    private static final String NAME = decode("");

    public ClcFileFilter createFileFilter()
    {
        return new RnaStructureFileFilter();
    }

    public void getSequences(final BufferedInputStream in, final String name, final SequenceConsumer sequenceConsumer, final Activity process) throws IOException, ParseException, PersistenceException, InterruptedException
    {

        // indexOf finds the extension anywhere in the name, not only at its end, so a name such as
        // sample.ct.txt is also sent to the CT importer.
        int nameIndex = name.indexOf(CT_PATTERN);
        // a file of this plugin's own extension holds CT text
        if (nameIndex >= 0 || createFileFilter().accept(new File(name)))
        {
            (new CtImportPlugin()).getSequences(in, name, sequenceConsumer, process);
            return;
        }
        nameIndex = name.indexOf(COL_PATTERN);
        if (nameIndex >= 0)
        {
            (new ColImportPlugin()).getSequences(in, name, sequenceConsumer, process);
            return;
        }
        // RNAML is checked before plain RNA because .rna is a substring of .rnaml; in the reverse
        // order an .rnaml file would reach the plain RNA reader.
        nameIndex = name.indexOf(RNAML_PATTERN);
        // A .xml name counts as RNAML only when .rnaml does not appear in the name.
        if (nameIndex < 0) nameIndex = name.indexOf(RNAML_ALT_PATTERN);
        if (nameIndex >= 0)
        {
            (new RnamlImportPlugin()).getSequences(in, name, sequenceConsumer, process);
            return;
        }
        // The plain RNA format is only imported in debug mode
        if (!ApplicationContext.DEBUGMODE) return;
        // Execution reaches this point only when no earlier extension matched and debug mode is
        // on.
        nameIndex = name.indexOf(RNA_PATTERN);
        if (nameIndex >= 0)
        {
            (new RnaImportPlugin()).getSequences(in, name, sequenceConsumer, process);
        }
    }

    public String getName()
    {
        return NAME;
    }

    public double getVersion()
    {
        return 1.0;
    }

    @Override
    public String getClassKey()
    {
        return CLASS_KEY;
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
                case 0 : key = 99; break;
                case 1 : key = 107; break;
                case 2 : key = 64; break;
                case 3 : key = 37; break;
                default: key = 35; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
