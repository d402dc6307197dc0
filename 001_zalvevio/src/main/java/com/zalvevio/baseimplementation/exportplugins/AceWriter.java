package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterSource;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes assemblies (contigs with their reads) in the ACE format: an AS line with the numbers of
 * contigs and reads, then per contig a CO line with the padded consensus (the contig's main sequence,
 * with '*' where reads have insertions), a BQ block with the qualities of its unpadded bases (0 where
 * the main sequence has none), an AF line per read giving its orientation and padded start,
 * and per read an RD line with the padded read and a QA line; last a WA tag naming the program.
 */
public class AceWriter {

    /**
     * Both sequence characters and BQ quality values are written 60 per line.
     */
    private static final int LINE_LENGTH = 60;
    private static final char PAD = '*';

    private final String programName;
    private final Date date;

    /**
     * @param programName the program named in the WA tag
     * @param date the date of the WA tag
     */
    public AceWriter(String programName, Date date) {
        this.programName = programName;
        this.date = date;
    }

    /**
     * Write the contigs of all the assemblies.
     */
    public void write(BufferedWriter writer, List<AssemblySequenceClusterSource> sources) throws IOException {
        List<Contig> contigs = new ArrayList<Contig>();
        // Counts one read per aligned part, not per match, so the AS total matches the AF and RD
        // lines written.
        int readCount = 0;
        for (AssemblySequenceClusterSource source : sources) {
            for (AssemblySequenceCluster cluster : source.getClusters()) {
                Contig contig = new Contig(cluster);
                contigs.add(contig);
                readCount += contig.reads.size();
            }
        }
        // The AS line needs both totals before any contig is written, which is why all contigs are
        // built first.
        writer.write("AS " + contigs.size() + " " + readCount);
        writer.newLine();
        writer.newLine();
        for (Contig contig : contigs) {
            contig.write(writer);
        }
        writer.write("WA{");
        writer.newLine();
        // Spaces in the program name become '_' so the WA fields stay space-separated.
        writer.write("export " + programName.replace(' ', '_') + " " + new SimpleDateFormat("yyMMdd:HHmmss").format(date));
        writer.newLine();
        writer.write("}");
        writer.newLine();
        writer.flush();
    }

    /** A read name in ACE may not hold white space. */
    private static String aceName(String name) {
        // Example: " read 1\tA " becomes "read_1_A".
        return name.trim().replaceAll("\\s+", "_");
    }

    /**
     * Each chunk of up to LINE_LENGTH goes on its own line, followed by one blank line. 130
     * characters give lines of 60, 60 and 10; an empty text gives only the blank line.
     */
    private static void writeWrapped(BufferedWriter writer, String text) throws IOException {
        for (int i = 0; i < text.length(); i += LINE_LENGTH) {
            writer.write(text, i, Math.min(LINE_LENGTH, text.length() - i));
            writer.newLine();
        }
        writer.newLine();
    }

    /**
     * A contig: its main sequence, its reads (one per aligned part of a match), and the pads, the most
     * read residues inserted before each main position.
     */
    private static class Contig {
        private final String name;
        private final String mainSymbols;
        private final byte[] qualities;
        private final int[] pads;
        private final List<Read> reads = new ArrayList<Read>();

        Contig(AssemblySequenceCluster cluster) {
            Sequence main = cluster.getMainSequence();
            name = aceName(main.getName());
            mainSymbols = symbols(main, 0, main.getLength());
            // Without quality scores, every base gets 0, one per unpadded main base.
            qualities = TraceDataTools.hasQualityScores(main) ? TraceDataTools.getAllQualityScores(main) : new byte[mainSymbols.length()];
            // One slot more than the main length holds insertions after the last main base.
            pads = new int[mainSymbols.length() + 1];
            for (ScatteredLocalAlignment match : cluster.getMatches()) {
                int parts = match.getChildLocalAlignmentCount();
                String readName = aceName(match.hasSequence() ? match.getSequence().getName() : match.getId());
                for (int part = 0; part < parts; part++) {
                    BasicLocalAlignment alignment = match.getChildLocalAlignment(part);
                    countPads(alignment);
                    // Several parts of one match get "_1", "_2", … so their names stay distinct.
                    reads.add(new Read(parts > 1 ? readName + "_" + (part + 1) : readName,
                            match.hasFlag(AlignmentFlag.SEQ_REVERSE_COMPLEMENTED), match.getBasicSequence(), alignment));
                }
            }
        }

        /**
         * A column with no main residue is an insertion before main position `position`. The
         * contig keeps the longest such run over all reads. Example: start 5 and main flags
         * T,F,F,T give pads[6] = 2.
         */
        private void countPads(BasicLocalAlignment alignment) {
            int length = alignment.getMatchLength();
            boolean[] mainResidues = alignment.getMainResidues(0, length);
            int position = alignment.getMainStartPosition();
            int run = 0;
            for (int i = 0; i < length; i++) {
                if (mainResidues[i]) {
                    position++;
                    run = 0;
                } else {
                    run++;
                    pads[position] = Math.max(pads[position], run);
                }
            }
        }

        /** @return the padded index of the first pad before main position {@code position} */
        private int paddedBlockStart(int position) {
            int index = position;
            for (int p = 0; p < position; p++) {
                index += pads[p];
            }
            return index;
        }

        void write(BufferedWriter writer) throws IOException {
            StringBuilder consensus = new StringBuilder();
            // Runs to the main length inclusive so the pads after the last base are emitted.
            for (int p = 0; p <= mainSymbols.length(); p++) {
                for (int i = 0; i < pads[p]; i++) {
                    consensus.append(PAD);
                }
                if (p < mainSymbols.length()) {
                    consensus.append(mainSymbols.charAt(p));
                }
            }
            // Fields: name, padded length, read count, 0 base segments, U for uncomplemented.
            writer.write("CO " + name + " " + consensus.length() + " " + reads.size() + " 0 U");
            writer.newLine();
            writeWrapped(writer, consensus.toString());
            writer.write("BQ");
            writer.newLine();
            for (int i = 0; i < qualities.length; i += LINE_LENGTH) {
                for (int q = i; q < Math.min(qualities.length, i + LINE_LENGTH); q++) {
                    writer.write(" " + qualities[q]);
                }
                writer.newLine();
            }
            writer.newLine();
            List<String> padded = new ArrayList<String>();
            List<Integer> starts = new ArrayList<Integer>();
            for (Read read : reads) {
                StringBuilder text = new StringBuilder();
                int start = read.pad(this, text);
                int lead = 0;
                // Leading and trailing pads are cut and the start moves by the leading count.
                // Start 10 with "**AC*" becomes "AC" at 12.
                while (lead < text.length() && text.charAt(lead) == PAD) {
                    lead++;
                }
                int end = text.length();
                while (end > lead && text.charAt(end - 1) == PAD) {
                    end--;
                }
                padded.add(text.substring(lead, end));
                starts.add(Integer.valueOf(start + lead));
            }
            for (int r = 0; r < reads.size(); r++) {
                writer.write("AF " + reads.get(r).name + " " + (reads.get(r).complemented ? "C" : "U") + " "
                        + (starts.get(r).intValue() + 1));
                writer.newLine();
            }
            writer.newLine();
            for (int r = 0; r < reads.size(); r++) {
                String text = padded.get(r);
                writer.write("RD " + reads.get(r).name + " " + text.length() + " 0 0");
                writer.newLine();
                writeWrapped(writer, text);
                // The clipping range covers the whole padded read, 1 to its length.
                writer.write("QA 1 " + text.length() + " 1 " + text.length());
                writer.newLine();
                writer.newLine();
            }
        }
    }

    /**
     * A read: one aligned part of a match.
     */
    private static class Read {
        final String name;
        final boolean complemented;
        private final BasicSequence sequence;
        private final BasicLocalAlignment alignment;

        Read(String name, boolean complemented, BasicSequence sequence, BasicLocalAlignment alignment) {
            this.name = name;
            this.complemented = complemented;
            this.sequence = sequence;
            this.alignment = alignment;
        }

        /**
         * Append the padded read to {@code text}: its residues where it has them, '*' in the pads of
         * the contig that it does not fill and where it has a gap against the main sequence.
         *
         * @return the padded index at which the text starts
         */
        int pad(Contig contig, StringBuilder text) {
            int length = alignment.getMatchLength();
            boolean[] mainResidues = alignment.getMainResidues(0, length);
            boolean[] matchResidues = alignment.getMatchResidues(0, length);
            // The read's residues between match start and end; `next` walks them in order.
            String residues = symbols(sequence, alignment.getMatchStartPosition(), alignment.getMatchEndPosition());
            int position = alignment.getMainStartPosition();
            int start = contig.paddedBlockStart(position);
            int next = 0;
            int inserted = 0;
            for (int i = 0; i < length; i++) {
                // A read residue in a pad column is counted in `inserted`. A column that is a gap
                // in both main and read adds nothing.
                if (!mainResidues[i]) {
                    if (matchResidues[i]) {
                        text.append(residues.charAt(next++));
                        inserted++;
                    }
                    continue;
                }
                // Read insertions come first in the pad block; the rest is filled with '*'. With
                // pads 2 and one inserted residue, one '*' follows.
                for (int k = inserted; k < contig.pads[position]; k++) {
                    text.append(PAD);
                }
                inserted = 0;
                text.append(matchResidues[i] ? residues.charAt(next++) : PAD);
                position++;
            }
            // Fills the pads after the last main position covered.
            for (int k = inserted; k < contig.pads[position]; k++) {
                text.append(PAD);
            }
            return start;
        }
    }

    private static String symbols(BasicSequence sequence, int start, int end) {
        Alphabet alphabet = sequence.getAlphabet();
        byte[] symbols = sequence.getSymbols(start, end);
        return new String(alphabet.getCharNames(symbols));
    }
}
