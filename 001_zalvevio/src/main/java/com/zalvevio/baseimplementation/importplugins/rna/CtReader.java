/*
 * Parses CT text line by line into RNA sequences that carry one or more secondary structures, and
 * hands each finished sequence to a consumer. read works through each header and its block of base
 * lines, building a residue string and a 0-based partner array. Blocks in a row whose residues
 * match, ignoring case, are gathered into one group, and a change of residues sends that group
 * through consume. RnamlReader also calls consume, so both readers share its convention of -1 for
 * an unpaired base.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructure;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructureTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.rnasecondary.RnaStructures;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads RNA secondary structures in the connect (CT) format. Each structure is a
 * header line (number of bases, then a title, often with the energy) and one line
 * per base: index, base, previous index, next index, index of the paired base
 * (0 when unpaired), natural numbering. Structures of the same sequence that
 * follow each other become the structures of one sequence.
 */
final class CtReader
{
    private CtReader()
    {
    }

    /**
     * name, residues, pairings and titles hold the group being gathered across blocks, and
     * residues == null means no group is open. A stop request is checked once per header and
     * returns at once, so the group still being gathered is not passed to the consumer.
     */
    static void read(Reader in, SequenceConsumer consumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        BufferedReader reader = new BufferedReader(in);
        String name = null;
        String residues = null;
        List<int[]> pairings = new ArrayList<int[]>();
        List<String> titles = new ArrayList<String>();
        // Counts every line read, blank ones included, and is used as the offset of each
        // ParseException.
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null)
        {
            lineNumber++;
            if (line.trim().length() == 0)
                continue;
            if (activity != null && activity.shouldStop())
                return;
            // Splits into at most two parts so the title keeps its inner spaces, e.g. "76 ENERGY =
            // -21.3 tRNA" gives length "76" and title "ENERGY = -21.3 tRNA".
            String[] header = line.trim().split("\\s+", 2);
            int length;
            try
            {
                length = Integer.parseInt(header[0]);
            }
            catch (NumberFormatException e)
            {
                throw new ParseException("" + lineNumber + "", lineNumber);
            }
            String title = header.length > 1 ? header[1].trim() : "";
            // A header of 0 reads no base lines and yields an empty structure.
            StringBuilder bases = new StringBuilder(length);
            int[] pairing = new int[length];
            // Reads exactly length lines, and running out of input before then is a
            // ParseException.
            for (int i = 0; i < length; i++)
            {
                line = reader.readLine();
                lineNumber++;
                if (line == null)
                    throw new ParseException("" + lineNumber + "" + i + "" + length + "", lineNumber);
                String[] fields = line.trim().split("\\s+");
                // At least five whitespace-separated fields are required, so a blank line inside a
                // block is an error. Fields after the fifth are ignored.
                if (fields.length < 5)
                    throw new ParseException("" + lineNumber + "", lineNumber);
                try
                {
                    int index = Integer.parseInt(fields[0]);
                    // Bases must be listed in order 1..length with no gaps or repeats.
                    if (index != i + 1)
                        throw new ParseException("" + lineNumber + "" + (i + 1), lineNumber);
                    int partner = Integer.parseInt(fields[4]);
                    if (partner < 0 || partner > length)
                        throw new ParseException("" + lineNumber + "" + partner, lineNumber);
                    // Converts the 1-based partner to 0-based, so 0 (unpaired) becomes -1 and
                    // partner 5 becomes 4.
                    pairing[i] = partner - 1;
                }
                catch (NumberFormatException e)
                {
                    throw new ParseException("" + lineNumber + ": " + e.getMessage(), lineNumber);
                }
                // Only the first character of the base column is kept. The previous and next index
                // columns are never read.
                bases.append(fields[1].charAt(0));
            }
            String structureResidues = bases.toString();
            // A block whose residues differ closes the current group. For example, three blocks of
            // one sequence followed by another sequence produce a first consume call with three
            // pairings.
            if (residues != null && !residues.equalsIgnoreCase(structureResidues))
            {
                consume(name, residues, pairings, titles, consumer);
                pairings = new ArrayList<int[]>();
                titles = new ArrayList<String>();
                residues = null;
            }
            if (residues == null)
            {
                residues = structureResidues;
                // Only the first block of a group names the sequence. Later titles only name their
                // own structures.
                name = titleToName(title);
            }
            pairings.add(pairing);
            titles.add(title);
        }
        // Input with no header at all is rejected. Otherwise the last open group is always handed
        // on here.
        if (residues == null)
            throw new ParseException("", 0);
        consume(name, residues, pairings, titles, consumer);
    }

    /** The name in a title: the title without an energy part ("ENERGY = x" or "dG = x") */
    static String titleToName(String title)
    {
        // Removes energy assignments (case-insensitive) and any bracketed text, then trims. For
        // example, "ENERGY = -21.3 tRNA-Phe [initially -22.0]" becomes "tRNA-Phe".
        String name = title.replaceAll("(?i)(energy|dG)\\s*=\\s*[-+0-9.eE]+", "").replaceAll("\\[[^\\]]*\\]", "").trim();
        return name.length() == 0 ? "" : name;
    }

    /**
     * Makes an RNA sequence of the residues with the structures of the pairings
     * (each the index of the partner of each residue, -1 when unpaired) and hands
     * it to the consumer.
     */
    static void consume(String name, String residues, List<int[]> pairings, List<String> structureNames, SequenceConsumer consumer) throws PersistenceException
    {
        // T and t become U and u, so input written with DNA letters fits the RNA alphabet.
        Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(name, residues.replace('T', 'U').replace('t', 'u'), AlphabetTools.RNATYPE);
        List<RnaStructure> structures = new ArrayList<RnaStructure>();
        for (int i = 0; i < pairings.size(); i++)
        {
            int[] pairing = pairings.get(i);
            // A structure uses its own title when it has a non-empty one. Otherwise, or when the
            // list is null or too short, it uses the sequence name.
            String structureName = structureNames != null && i < structureNames.size() && structureNames.get(i).length() > 0 ? structureNames.get(i) : name;
            // The structure elements are derived from the pairing, and the list position i is
            // passed along with the current time.
            structures.add(new RnaStructure(structureName, pairing, RnaStructureTools.createStructureElements(pairing), new Date(), i));
        }
        // The structures are attached inside a no-undo block and before consume, so the consumer
        // receives the sequence already carrying them.
        sequence.startNoUndoBlock();
        RnaStructures.setStructures(sequence, new RnaStructures(structures));
        sequence.endNoUndoBlock();
        consumer.consume(sequence);
    }
}
