/*
 * Formats sequences as PIR records on a stream. writeSequences and writeSequence both wrap the
 * stream in an ISO-8859-1 writer and pass each sequence to write. write emits the header built
 * from typeCode and the name, then the description line, then the residues. Both entry points only
 * flush and leave the stream open.
 */
package com.zalvevio.baseimplementation.exportplugins;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes sequences in the PIR (NBRF) format: <code>&gt;XX;name</code> with the
 * type code (P1 protein, DL/DC linear/circular DNA, RL/RC linear/circular RNA),
 * a description line, then the residues in lines of 60 ended by '*'.
 */
final class PirWriter {

    static final int LINE_LENGTH = 60;

    private PirWriter() {
    }

    static void writeSequences(List<Sequence> sequences, OutputStream stream) throws IOException {
        Writer writer = new OutputStreamWriter(stream, "ISO-8859-1");
        for (Sequence sequence : sequences) {
            write(writer, sequence);
        }
        writer.flush();
    }

    static void writeSequence(Sequence sequence, OutputStream stream) throws IOException {
        Writer writer = new OutputStreamWriter(stream, "ISO-8859-1");
        write(writer, sequence);
        writer.flush();
    }

    /** The PIR type code of the sequence */
    static String typeCode(Sequence sequence) {
        // Protein is checked first and ignores topology. Any other type, including null, that is
        // not RNA is written as DNA, e.g. a circular DNA sequence gives "DC".
        String type = sequence.getAlphabetType();
        if (AlphabetTools.PROTEINTYPE.equalsIgnoreCase(type)) return "P1";
        String topology = sequence.isLinear() ? "L" : "C";
        if (AlphabetTools.RNATYPE.equalsIgnoreCase(type)) return "R" + topology;
        return "D" + topology;
    }

    private static void write(Writer writer, Sequence sequence) throws IOException {
        // Spaces in the name become underscores so the name stays one token after the semicolon.
        writer.write(">" + typeCode(sequence) + ";" + oneLine(sequence.getName()).replace(' ', '_') + "\n");
        writer.write(oneLine(sequence.getDescription()) + "\n");
        String residues = sequence.getString();
        for (int i = 0; i < residues.length(); i += LINE_LENGTH) {
            writer.write(residues, i, Math.min(LINE_LENGTH, residues.length() - i));
            // The '*' follows only the last chunk: 130 residues give lines of 60, 60 and 10, and
            // the '*' comes after the 10.
            if (i + LINE_LENGTH >= residues.length()) writer.write('*');
            writer.write('\n');
        }
        // An empty sequence produces no chunk, so the terminator goes on a line of its own.
        if (residues.length() == 0) writer.write("*\n");
    }

    private static String oneLine(String s) {
        return s == null ? "" : s.replace('\r', ' ').replace('\n', ' ').trim();
    }
}
