/*
 * Reads a plain text RNA file into one sequence carrying any number of secondary structures. The
 * first line is the residue string. After it come blocks, each a bracket notation structure line
 * followed by one data line per annotation, ending at a blank line or at end of input. The
 * finished structures are attached to the sequence inside its no-undo block, and the consumer then
 * receives that single sequence once.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.annotation.RnaStructureAnnotation;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RnaImportPlugin extends SequenceImportPlugin
{
    private static final double PLUGIN_VERSION = 1.0;
    public static final String PLUGIN_GROUP = decode("");
    /**
     * This value is passed to String.split, so it is read as a regular expression, and trailing
     * empty fields are dropped from the resulting array.
     */
    private static final String COLUMN_SEPARATOR = decode("");
    private static final String NAME = decode("");
    private static final String NAN_VALUE = decode("");
    private static final String NULL_VALUE = decode("");

    public ClcFileFilter createFileFilter()
    {
        return new RnaFileFilter();
    }

    public void getSequences(BufferedInputStream bytes, String name, SequenceConsumer sequenceConsumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(bytes));
        String sequenceLine = reader.readLine();
        Sequence seq = FactoryManager.getInstance().getSequenceFactory().createSequence(name, sequenceLine, AlphabetTools.RNATYPE);

        final List<RnaStructure> structures = new ArrayList<RnaStructure>();
        while (true)
        {
            // First line: Secondary structure, using paired brackets
            String line = reader.readLine();
            if (line == null) break;
            // Extra blank lines between blocks are skipped, so the next block starts at the next
            // non-empty line.
            if (line.length() == 0) continue;
            final int[] pairing = RnaStructureTools.createPairingArray(line);
            final List structureElements = RnaStructureTools.createStructureElements(pairing);
            // The last argument, structures.size(), numbers structures from zero in file order, so
            // the third block gets index 2.
            final RnaStructure structure = new RnaStructure(name, pairing, structureElements, new Date(), structures.size());

            // Second and next lines: Data
            while (true)
            {
                line = reader.readLine();
                // A blank line ends this block's data. At end of input readLine returns null, this
                // break still adds the structure, and the next outer read also returns null and
                // ends parsing.
                if (StringTools.isEmptyOrNull(line)) break;
                String[] colums = line.split(COLUMN_SEPARATOR);
                // Four leading columns followed by one value per residue
                if (colums.length != sequenceLine.length() + 4) throw new ParseException(line, 0);
                final double[] colourData = new double[sequenceLine.length()];
                for (int i = 0; i < colourData.length; i++)
                {
                    colourData[i] = parseValue(colums[4 + i]);
                }
                // Fields 0 and 1 are passed on as strings, fields 2 and 3 go through parseValue,
                // and the per-residue values form the colour array.
                structure.addStructureAnnotation(new RnaStructureAnnotation(colums[0], colourData, colums[1], parseValue(colums[2]), parseValue(colums[3])));
            }
            structures.add(structure);
        }

        seq.startNoUndoBlock();
        RnaStructures.setStructures(seq, new RnaStructures(structures));
        seq.endNoUndoBlock();
        sequenceConsumer.consume(seq);
    }


    private final static Double parseValue(String value)
    {
        // Returns null for the null marker and NaN for the NaN marker. Any other text goes to
        // Double.valueOf, which throws NumberFormatException when the text is not numeric.
        if (NULL_VALUE.equals(value)) return null;
        return NAN_VALUE.equals(value) ? Double.NaN : Double.valueOf(value);
    }

    public double getVersion()
    {
        return PLUGIN_VERSION;
    }

    @Override
    public String getClassKey()
    {
        // PLUGIN_GROUP is reported as the class key, since this class declares no separate key
        // constant.
        return PLUGIN_GROUP;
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
                case 0 : key = 30; break;
                case 1 : key = 122; break;
                case 2 : key = 62; break;
                case 3 : key = 53; break;
                default: key = 72; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
