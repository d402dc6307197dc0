/*
 * Drains the chromosome views into a list first, because every contig header line must be written
 * before the first data line. It then finds each chromosome's reference sequence by name and turns
 * each group of variants into one line through vcfLine, which joins the alleles of the group into
 * one REF and several ALT. For an empty allele, baseBefore supplies the padding base.
 */
package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.SequenceAlteration;
import com.zalvevio.api.free.datatypes.bioinformatics.variant.Variant;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Writes variants as VCF (version 4.1).
 */
public final class ComparatorFlags {

    public static boolean enabled;

    /**
     * Used to turn reference and alternative symbols into strings.
     */
    private static final Alphabet DNA = AlphabetTools.getDnaAlphabet();

    private ComparatorFlags() {
    }

    /**
     * Writes the header and one line per group of variants at a position: the
     * reference allele is the longest of the group, the alternative alleles are
     * extended to it and ordered. An empty allele gets the reference base before
     * the variant prepended, from the sequence track.
     *
     * @param views the variants, by chromosome
     * @param reference the sequence track the variants were called against
     */
    public static void writeVcf(Iterator<? extends VariantTrackletView> views, SymbolTrack reference, OutputStream stream) throws IOException {
        List<VariantTrackletView> all = new ArrayList<VariantTrackletView>();
        while (views.hasNext()) {
            all.add(views.next());
        }
        // US-ASCII output; the writer is flushed but not closed, so the stream stays open for the
        // caller.
        Writer writer = new OutputStreamWriter(stream, "US-ASCII");
        writer.write("##fileformat=VCFv4.1\n");
        for (VariantTrackletView view : all) {
            // The length attribute is left out when the view has no length.
            writer.write("##contig=<ID=" + view.getName() + (view.getLength() == null ? "" : ",length=" + view.getLength()) + ">\n");
        }
        writer.write("#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\n");
        for (VariantTrackletView view : all) {
            // Null when no track is given or none of its chromosomes has this name; baseBefore
            // then yields "N".
            SymbolSource symbols = referenceOf(reference, view.getName());
            Iterator<List<Variant>> groups = view.getVariantGroups();
            while (groups.hasNext()) {
                String line = vcfLine(view.getName(), groups.next(), symbols);
                // Empty groups give null and write nothing.
                if (line != null) writer.write(line);
            }
        }
        writer.flush();
    }

    private static SymbolSource referenceOf(SymbolTrack track, String chromosomeName) {
        if (track == null) return null;
        for (Chromosome chromosome : track.getGenome().getChromosomes()) {
            if (chromosome.getName().equals(chromosomeName)) {
                return track.getTracklet(chromosome).asSymbolSource();
            }
        }
        return null;
    }

    /** The VCF line of a group of variants at one position, or null for an empty group */
    static String vcfLine(String chromosome, List<Variant> group, SymbolSource reference) {
        if (group == null || group.isEmpty()) return null;
        List<Variant> sorted = new ArrayList<Variant>(group);
        // Sorting fixes the order in which the ALT alleles are listed.
        Collections.sort(sorted, new VariantAlleleComparator());
        int start = Integer.MAX_VALUE;
        String ref = "";
        for (Variant variant : sorted) {
            SequenceAlteration alteration = variant.getSequenceAlteration();
            start = Math.min(start, alteration.getStart());
            String r = AlphabetTools.convertToString(alteration.getReferenceSymbols(), DNA);
            // Keeps the longest reference allele, and the earlier one on ties.
            if (r.length() > ref.length()) ref = r;
        }
        Set<String> alts = new LinkedHashSet<String>();
        boolean emptyAllele = ref.length() == 0;
        for (Variant variant : sorted) {
            SequenceAlteration alteration = variant.getSequenceAlteration();
            String r = AlphabetTools.convertToString(alteration.getReferenceSymbols(), DNA);
            // Each alt gets the tail of the longest ref past its own ref: with ref "AT", a variant
            // with ref "A" and alt "G" becomes "GT", and a deletion with ref "AT" and alt "" stays
            // empty.
            String alt = AlphabetTools.convertToString(alteration.getAlternativeSymbols(), DNA) + ref.substring(Math.min(r.length(), ref.length()));
            if (alt.length() == 0) emptyAllele = true;
            // The set drops alleles that come out the same.
            alts.add(alt);
        }
        // Adding one gives VCF's one-based position; with padding the line starts one base
        // earlier, at start, which is the padding base's one-based position.
        int position = start + 1;
        String padding = "";
        if (emptyAllele) {
            padding = baseBefore(reference, start);
            position = start;
        }
        StringBuilder line = new StringBuilder();
        line.append(chromosome).append('\t').append(position).append("\t.\t").append(padding).append(ref).append('\t');
        boolean first = true;
        for (String alt : alts) {
            if (!first) line.append(',');
            line.append(padding).append(alt);
            first = false;
        }
        // QUAL, FILTER and INFO are all written as ".".
        line.append("\t.\t.\t.\n");
        return line.toString();
    }

    private static String baseBefore(SymbolSource reference, int start) {
        // "N" when there is no reference or no base before position 0.
        if (reference == null || start <= 0) return "N";
        byte[] symbol = new byte[1];
        // Reads the one symbol in [start - 1, start), and falls back to "N" if none is filled.
        if (reference.getSymbolIterator(start - 1, start).fill(symbol) < 1) return "N";
        return new String(reference.getAlphabet().getCharNames(symbol));
    }
}
