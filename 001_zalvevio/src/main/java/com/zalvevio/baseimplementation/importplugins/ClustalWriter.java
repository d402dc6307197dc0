/*
 * Writes an alignment as Clustal text. writeAlignment first collects each row's aligned string and
 * a unique name without blanks, then walks the columns in blocks of BLOCK. Per block, it writes
 * each row with its name padded to a shared width and a running count of non-gap residues, then
 * the mark line from conservation. conservation uses allIn and inOneGroup to classify each column
 * against the STRONG and WEAK residue groups. The writer is flushed, not closed.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes alignments in the Clustal format: a header line, then blocks of 60
 * columns, one line per sequence (name, residues, running residue count) and a
 * line marking the columns: '*' identical, ':' strongly and '.' weakly similar.
 */
public final class ClustalWriter
{
    static final int BLOCK = 60;

    /**
     * Each group is a set of upper-case one-letter residue codes; a column matches when all its
     * residues fall inside any single group.
     */
    private static final String[] STRONG = {"STA", "NEQK", "NHQK", "NDEQ", "QHRK", "MILV", "MILF", "HY", "FYW"};
    private static final String[] WEAK = {"CSA", "ATV", "SAG", "STNK", "STPA", "SGND", "SNDEQK", "NDEQHK", "NEQHRK", "FVLIM", "HFY"};

    private ClustalWriter()
    {
    }

    public static void writeAlignment(Writer writer, Alignment alignment, Activity activity) throws IOException, InterruptedException
    {
        int count = alignment.getSequenceCount();
        String[] rows = new String[count];
        String[] names = new String[count];
        // The name column is at least 10 characters, or the longest name if wider, plus 6 spaces,
        // so residue columns line up across rows.
        int nameWidth = 10;
        Set<String> used = new HashSet<String>();
        for (int i = 0; i < count; i++)
        {
            rows[i] = alignment.getSequenceString(i);
            // Runs of whitespace become '_'. A repeated name gets _2, _3 and so on; e.g. two rows
            // named "seq 1" become seq_1 and seq_1_2.
            String name = alignment.getSequence(i).getName().replaceAll("\\s+", "_");
            String unique = name;
            for (int k = 2; used.contains(unique); k++)
                unique = name + "_" + k;
            used.add(unique);
            names[i] = unique;
            nameWidth = Math.max(nameWidth, unique.length());
        }
        int length = alignment.getLength();
        // Counts carry over between blocks, so each line ends with the residues seen so far in
        // that row.
        int[] residueCounts = new int[count];
        writer.write("CLUSTAL W multiple sequence alignment\n\n\n");
        for (int start = 0; start < length; start += BLOCK)
        {
            if (activity != null && activity.shouldStop())
                throw new InterruptedException();
            int end = Math.min(length, start + BLOCK);
            for (int i = 0; i < count; i++)
            {
                // A row shorter than the alignment gives a shorter or empty part, so substring
                // never goes past its end.
                String part = rows[i].substring(Math.min(start, rows[i].length()), Math.min(end, rows[i].length()));
                for (int c = 0; c < part.length(); c++)
                {
                    if (!isGap(part.charAt(c)))
                        residueCounts[i]++;
                }
                writer.write(pad(names[i], nameWidth + 6));
                writer.write(part);
                writer.write(" " + residueCounts[i] + "\n");
            }
            writer.write(pad("", nameWidth + 6));
            writer.write(conservation(rows, start, end));
            writer.write("\n\n");
        }
        writer.flush();
    }

    static boolean isGap(char c)
    {
        // Dash, dot and space count as gaps; they take up columns but are not counted as residues.
        return c == '-' || c == '.' || c == ' ';
    }

    private static String pad(String s, int width)
    {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < width)
            sb.append(' ');
        return sb.toString();
    }

    /** The marks of the columns from start to end */
    static String conservation(String[] rows, int start, int end)
    {
        StringBuilder marks = new StringBuilder(end - start);
        for (int column = start; column < end; column++)
        {
            StringBuilder residues = new StringBuilder();
            boolean gap = false;
            for (String row : rows)
            {
                // Upper-casing lets lower-case residues match the groups. A row that ends before
                // this column counts as a gap there.
                char c = column < row.length() ? Character.toUpperCase(row.charAt(column)) : '-';
                if (isGap(c))
                    gap = true;
                else
                    residues.append(c);
            }
            char mark = ' ';
            // Any gap leaves the column unmarked, e.g. A, A, - gives ' ' while A, A, A gives '*'.
            if (!gap && residues.length() > 0)
            {
                // Identity is tested by checking every residue against the first residue's letter.
                if (allIn(residues, String.valueOf(residues.charAt(0))))
                    mark = '*';
                else if (inOneGroup(residues, STRONG))
                    mark = ':';
                else if (inOneGroup(residues, WEAK))
                    mark = '.';
            }
            marks.append(mark);
        }
        return marks.toString();
    }

    private static boolean inOneGroup(CharSequence residues, String[] groups)
    {
        for (String group : groups)
        {
            if (allIn(residues, group))
                return true;
        }
        return false;
    }

    /**
     * True when every residue occurs in group; an empty sequence passes.
     */
    private static boolean allIn(CharSequence residues, String group)
    {
        for (int i = 0; i < residues.length(); i++)
        {
            if (group.indexOf(residues.charAt(i)) < 0)
                return false;
        }
        return true;
    }
}
