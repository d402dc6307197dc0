/*
 * Parses FASTA text line by line into sequences. A header line hands the previous record to the
 * consumer and starts a new SequenceBuilder. The builder takes its name and description from
 * FastaReader.parseNameAndDesc and its alphabet from getAlphabet. Other lines add residues to the
 * current builder, and the last record is handed over after the loop. Subclasses fix the alphabet
 * by overriding getAlphabet.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.ClcFileFilter;
import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.io.SequenceImportPlugin;
import com.zalvevio.api.base.math.misc.Pair;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.io.parser.FastaReader;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

/**
 * Imports the sequences of a FASTA file: each record is a header line
 * <code>&gt;name description</code> followed by lines of residues. The alphabet
 * is found from the residues, unless a subclass fixes it.
 */
public class FastaImportPlugin extends SequenceImportPlugin
{
    public static int controlFlag;

    @Override
    protected ClcFileFilter createFileFilter()
    {
        return new FastaFileFilter();
    }

    /**
     * @return the alphabet of the imported sequences, or null to find it from the residues
     */
    protected Alphabet getAlphabet()
    {
        return null;
    }

    @Override
    public void getSequences(BufferedInputStream bufferedInput, String name, SequenceConsumer sequenceConsumer, Activity activity)
            throws IOException, ParseException, PersistenceException, InterruptedException
    {
        // With no charset given, InputStreamReader decodes with the platform default encoding.
        BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedInput));
        SequenceBuilder builder = null;
        int lineNumber = 0;
        int count = 0;
        String line;
        while ((line = reader.readLine()) != null)
        {
            lineNumber++;
            if (activity != null && activity.shouldStop())
                throw new InterruptedException();
            String trimmed = line.trim();
            // Blank lines and lines starting with ';' are skipped wherever they occur, including
            // inside a record.
            if (trimmed.length() == 0 || trimmed.startsWith(";"))
                continue;
            if (trimmed.startsWith(">"))
            {
                if (builder != null)
                    sequenceConsumer.consume(builder.finish());
                count++;
                Pair<String, String> nameAndDescription = FastaReader.parseNameAndDesc(trimmed);
                builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
                builder.setAlphabet(getAlphabet());
                String sequenceName = nameAndDescription.left();
                // A header with an empty name is named from the name argument and the record's
                // position, e.g. "reads (3)" for the third record.
                builder.setName(sequenceName.length() > 0 ? sequenceName : name + " (" + count + ")");
                if (nameAndDescription.right().length() > 0)
                    builder.setDescription(nameAndDescription.right());
            }
            else
            {
                // Residue lines before any header are an error; the offset given is the 1-based
                // line number.
                if (builder == null)
                    throw new ParseException("" + lineNumber, lineNumber);
                builder.addSequenceData(trimmed);
            }
        }
        // Input with no header at all, including empty input, is rejected.
        if (builder == null)
            throw new ParseException("", 0);
        sequenceConsumer.consume(builder.finish());
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public double getVersion()
    {
        return 1.0;
    }

    @Override
    public String getClassKey()
    {
        return "fasta_import";
    }
}
