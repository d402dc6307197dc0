/*
 * Groups the data lines of a COL file into entries and turns each into one sequence with one base
 * pairing. read keeps the column map across the whole file, while the entry name and rows reset
 * after each star line. consumeEntry maps each residue's file position to its index in the
 * gap-free sequence and resolves partners through that map. It then checks that pairs are mutual
 * and hands the result to CtReader.consume. An Activity asking to stop ends reading silently,
 * dropping rows not yet consumed.
 */
package com.zalvevio.baseimplementation.importplugins.rna;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.process.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads RNA secondary structures in the column (COL) format. Header lines start
 * with ';': <code>; COL n name</code> names the columns, <code>; ENTRY name</code>
 * names the sequence, a line of stars ends an entry. Data lines hold one residue
 * each; the <code>residue</code> column holds the base, the <code>seqpos</code> (or
 * <code>alignpos</code>) column its position and the <code>seq_bp</code> (or
 * <code>align_bp</code>) column the position of its partner, '.' when unpaired.
 * Gap residues ('-', '.') are left out.
 */
final class ColReader
{
    private ColReader()
    {
    }

    static void read(Reader in, SequenceConsumer consumer, Activity activity) throws IOException, ParseException, PersistenceException
    {
        BufferedReader reader = new BufferedReader(in);
        Map<String, Integer> columns = new HashMap<String, Integer>();
        String name = null;
        List<String[]> rows = new ArrayList<String[]>();
        int entries = 0;
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null)
        {
            lineNumber++;
            String trimmed = line.trim();
            if (trimmed.length() == 0)
                continue;
            if (activity != null && activity.shouldStop())
                return;
            if (trimmed.startsWith(";"))
            {
                String[] fields = trimmed.substring(1).trim().split("\\s+");
                if (fields.length >= 3 && fields[0].equalsIgnoreCase("COL"))
                {
                    try
                    {
                        // COL numbers count from 1 and become 0-based indexes, and names are
                        // lower-cased, so "; COL 2 residue" maps residue to 1.
                        columns.put(fields[2].toLowerCase(), Integer.parseInt(fields[1]) - 1);
                    }
                    catch (NumberFormatException e)
                    {
                        throw new ParseException("" + lineNumber + "", lineNumber);
                    }
                }
                else if (fields.length >= 2 && fields[0].equalsIgnoreCase("ENTRY"))
                {
                    name = fields[1];
                }
                else if (fields[0].startsWith("*") && !rows.isEmpty())
                {
                    // Reached only when rows were collected; a star line with no rows before it is
                    // ignored.
                    entries++;
                    // An unnamed entry is named by its ordinal, such as "2".
                    consumeEntry(name == null ? "" + entries : name, rows, columns, consumer);
                    rows = new ArrayList<String[]>();
                    name = null;
                }
                continue;
            }
            rows.add(trimmed.split("\\s+"));
        }
        // Rows after the last star line form a final entry.
        if (!rows.isEmpty())
        {
            entries++;
            consumeEntry(name == null ? "" + entries : name, rows, columns, consumer);
        }
        if (entries == 0)
            throw new ParseException("", 0);
    }

    private static int column(Map<String, Integer> columns, String first, String second, int fallback)
    {
        Integer c = columns.get(first);
        if (c == null)
            c = columns.get(second);
        return c == null ? fallback : c;
    }

    private static void consumeEntry(String name, List<String[]> rows, Map<String, Integer> columns, SequenceConsumer consumer) throws ParseException, PersistenceException
    {
        // Without COL headers, the residue, position and partner come from the second, third and
        // fifth columns.
        int residueColumn = column(columns, "residue", "residue", 1);
        // A seqpos column selects sequence numbering for both position and partner; otherwise
        // alignment numbering is used.
        boolean bySequence = columns.containsKey("seqpos");
        int positionColumn = column(columns, bySequence ? "seqpos" : "alignpos", "alignpos", 2);
        int partnerColumn = column(columns, bySequence ? "seq_bp" : "align_bp", "align_bp", 4);
        // positions in the file to index in the sequence
        Map<String, Integer> indexOf = new HashMap<String, Integer>();
        StringBuilder residues = new StringBuilder();
        List<String> partners = new ArrayList<String>();
        for (String[] row : rows)
        {
            // A row too short for any of the three columns is an error.
            if (row.length <= Math.max(residueColumn, Math.max(positionColumn, partnerColumn)))
                throw new ParseException("" + String.join(" ", row), 0);
            char residue = row[residueColumn].charAt(0);
            // Gaps are not indexed, so a partner pointing at a gap resolves to unpaired.
            if (residue == '-' || residue == '.')
                continue;
            // Positions are matched as text, so "05" and "5" are different keys.
            indexOf.put(row[positionColumn], residues.length());
            residues.append(residue);
            partners.add(row[partnerColumn]);
        }
        int[] pairing = new int[residues.length()];
        for (int i = 0; i < pairing.length; i++)
        {
            Integer partner = indexOf.get(partners.get(i));
            // A '.' or any position missing from the map means unpaired, stored as -1.
            pairing[i] = partner == null ? -1 : partner;
        }
        for (int i = 0; i < pairing.length; i++)
        {
            // Pairs must be mutual: if residue 1 names 10 but residue 10 names nothing, the error
            // cites positions 1 and 10.
            if (pairing[i] >= 0 && pairing[pairing[i]] != i)
                throw new ParseException(name + "" + (i + 1) + "" + (pairing[i] + 1) + "", 0);
        }
        List<int[]> pairings = new ArrayList<int[]>();
        pairings.add(pairing);
        // A single pairing is passed, with a list holding only the entry name.
        CtReader.consume(name, residues.toString(), pairings, Collections.singletonList(name), consumer);
    }
}
