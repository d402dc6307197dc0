/*
 * Turns tracks of variants into GVF text. writeGvf drains the iterator into a list because it
 * walks the views twice: first for the sequence-region header lines, then for one data line per
 * variant group. gvfLine merges all alterations of a group into one record, with the widest span,
 * the reference of the longest alteration, and each alternative spliced into that reference. Names
 * for the first column pass through escape.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.SequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes variants as GVF (GFF3 for variants, version 1.05).
 */
public final class GffFormat {

    /**
     * Turns the symbol bytes of alterations into base letters.
     */
    private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

    private GffFormat() {
    }

    /**
     * Writes the header with one sequence region per view, then one line per group
     * of variants at a position: its type, 1-based inclusive reference
     * coordinates, and the alleles as Variant_seq and Reference_seq ('-' for none).
     */
    public static void writeGvf(Iterator<? extends VariantTrackletView> views, OutputStream stream) throws IOException {
        List<VariantTrackletView> all = new ArrayList<VariantTrackletView>();
        while (views.hasNext()) {
            all.add(views.next());
        }
        Writer writer = new OutputStreamWriter(stream, "UTF-8");
        writer.write("##gff-version 3\n");
        writer.write("##gvf-version 1.05\n");
        for (VariantTrackletView view : all) {
            // Views without a known length get no sequence-region line.
            if (view.getLength() != null) {
                writer.write("##sequence-region " + escape(view.getName()) + " 1 " + view.getLength() + "\n");
            }
        }
        // Counts up across all views, so each ID is unique in the output.
        int id = 0;
        for (VariantTrackletView view : all) {
            Iterator<List<Variant>> groups = view.getVariantGroups();
            while (groups.hasNext()) {
                String line = gvfLine(view.getName(), groups.next(), ++id);
                if (line != null) writer.write(line);
            }
        }
        // The stream is flushed but not closed, so the caller keeps ownership of it.
        writer.flush();
    }

    /**
     * A REFERENCE_INSERTION is written as an insertion, and any type not named here is written as
     * SNV.
     */
    static String gvfType(SequenceAlteration alteration) {
        switch (alteration.getType()) {
            case INSERTION:
            case REFERENCE_INSERTION:
                return "insertion";
            case DELETION:
                return "deletion";
            default:
                return "SNV";
        }
    }

    /** The GVF line of a group of variants at one position, or null for an empty group */
    static String gvfLine(String chromosome, List<Variant> group, int id) {
        if (group == null || group.isEmpty()) return null;
        SequenceAlteration first = group.get(0).getSequenceAlteration();
        SequenceAlteration longest = first;
        // Keeps the first occurrence of each allele in group order and drops duplicates.
        Set<String> alleles = new LinkedHashSet<String>();
        int start = first.getStart();
        int end = first.getEnd();
        for (Variant variant : group) {
            SequenceAlteration alteration = variant.getSequenceAlteration();
            start = Math.min(start, alteration.getStart());
            end = Math.max(end, alteration.getEnd());
            // The comparison is strict, so on equal lengths the earlier alteration stays the
            // longest.
            if (alteration.getEnd() - alteration.getStart() > longest.getEnd() - longest.getStart()) {
                longest = alteration;
            }
        }
        String reference = allele(longest.getReferenceSymbols());
        String span = AlphabetTools.convertToString(longest.getReferenceSymbols(), DNA);
        for (Variant variant : group) {
            SequenceAlteration alteration = variant.getSequenceAlteration();
            // Places each alternative inside the longest reference, clamped to its bounds. For
            // example, a deletion over [10,13) with reference ACG and an SNV at [11,12) with T
            // give the span ACG. The deletion has from 0 and to 3 and an empty alternative, so it
            // is written '-'. The SNV has from 1 and to 2, so it becomes ATG.
            int from = Math.max(0, Math.min(span.length(), alteration.getStart() - longest.getStart()));
            int to = Math.max(from, Math.min(span.length(), alteration.getEnd() - longest.getStart()));
            String extended = span.substring(0, from)
                    + AlphabetTools.convertToString(alteration.getAlternativeSymbols(), DNA)
                    + span.substring(to);
            alleles.add(extended.length() == 0 ? "-" : extended);
        }
        // an insertion between two bases covers no reference base: GVF gives it the base after
        int gvfEnd = Math.max(end, start + 1);
        StringBuilder line = new StringBuilder();
        // The type is taken from the first variant only. Start 10 and end 13 are written as 11 and
        // 13, turning 0-based half-open coordinates into 1-based inclusive ones.
        line.append(escape(chromosome)).append("\t.\t").append(gvfType(first)).append('\t')
                .append(start + 1).append('\t').append(gvfEnd).append("\t.\t+\t.\t")
                .append("ID=").append(id).append(";Variant_seq=").append(String.join(",", alleles))
                .append(";Reference_seq=").append(reference).append('\n');
        return line.toString();
    }

    private static String allele(byte[] symbols) {
        String s = AlphabetTools.convertToString(symbols, DNA);
        return s.length() == 0 ? "-" : s;
    }

    /** GFF3 escaping of a column value */
    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            // Control characters and the GFF3 reserved characters become %XX in uppercase hex, so
            // ';' becomes %3B.
            if (c == '\t' || c == '\n' || c == '\r' || c == '%' || c == ';' || c == '=' || c == '&' || c == ',' || c < 0x20) {
                sb.append('%').append(String.format("%02X", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
