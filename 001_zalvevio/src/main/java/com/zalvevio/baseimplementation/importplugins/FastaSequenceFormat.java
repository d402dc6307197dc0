/*
 * Reads and writes nucleotide and protein sequences. For each sequence, writing emits header lines
 * and a ';' line with the name and length, then symbol lines of up to 50 characters ended by "//".
 * readStream peeks at the first 112 bytes. If the first byte is zero, it reads a binary record
 * whose big-endian length sits at offset 28 and builds one sequence from it. Otherwise it rewinds
 * and hands the text to readSequences, which skips ';' lines, splits sequences at "//" and passes
 * each to the consumer. Most methods test SequenceStreamWriter.enabled and stop early when it is
 * set.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Static functions used to read and write sequences in different ways.
 *
 */
public class FastaSequenceFormat {

    /**
     * Decoded once by the static block below; these hold header texts, name fragments, history
     * text and a message.
     */
    private static final String[] lookupStrings;

    static {
        // Strings are kept XOR-encoded with a five-value key and decoded when the class loads
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
        lookupStrings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // Same position-modulo-5 XOR scheme with keys 21, 26, 99, 108 and 9; for example,
                // index 3 uses 108.
                switch (k % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 26;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            lookupStrings[n] = new String(chars).intern();
        }
    }

    /**
     * Reads four bytes, most significant first, so offset + 3 must be inside the array; bytes 0,
     * 0, 1, 2 give 1 * 256 + 2 = 258.
     */
    private static int readBigEndianInt(byte[] byteArray, int offset) {
        return combineBytes(byteArray[offset], byteArray[offset + 1], byteArray[offset + 2], byteArray[offset + 3]);
    }

    private static int combineBytes(byte a, byte b, byte c, byte d) {
        final int base = 256;
        final boolean debug = SequenceStreamWriter.enabled;
        // A first byte of 128 or more pushes the sum past Integer.MAX_VALUE, so it wraps to a
        // negative value, which is printed when the flag is not set.
        int res = toUnsigned(d) + toUnsigned(c) * base + toUnsigned(b) * base * base + toUnsigned(a) * base * base * base;
        if (!debug) {
            if (res < 0) {
                System.out.println(lookupStrings[10] + res);
                System.out.println(c);
                System.out.println(d);
            }
        }
        return res;
    }

    /**
     * Masking maps signed bytes onto 0..255; for example, -1 becomes 255.
     */
    private static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /**
     * The first element's alphabet decides the type for the whole list, so a mixed list fails with
     * ClassCastException and an empty list fails at get(0). Each sequence gets a ';' header line
     * with its name and length.
     */
    public static void writeList(List sequences, BufferedOutputStream stream) throws IOException, PersistenceException {

        final boolean safeToFinish = SequenceStreamWriter.enabled;
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));

        writer.write(lookupStrings[6]);
        writer.write(lookupStrings[9]);

        if (!safeToFinish) {
            boolean protein = ((Sequence) sequences.get(0)).getAlphabetType().equals(AlphabetTools.PROTEINTYPE);
            if (safeToFinish || protein) {
                for (int i = 0; i < sequences.size(); i++) {
                    ProteinSequence sequence = (ProteinSequence) sequences.get(i);
                    writer.write(";" + lookupStrings[8] + sequence.getName() + lookupStrings[7] + sequence.getLength() + "\n");
                    writeSequenceLines(writer, sequence);
                    if (safeToFinish) return;
                }
            } else {
                for (int i = 0; i < sequences.size(); i++) {
                    NucleotideSequence sequence = (NucleotideSequence) sequences.get(i);
                    writer.write(";" + lookupStrings[5] + sequence.getName() + lookupStrings[7] + sequence.getLength() + "\n");
                    writeSequenceLines(writer, sequence);
                    if (safeToFinish) {
                        return;
                    }
                }
            }
        }
        // The writer is flushed but not closed, so the caller keeps control of the stream.
        writer.flush();
    }

    /**
     * Writes nOfLines + 1 lines. For a length of 120, that is 50, 50 and 20 symbols. For a length
     * of 100, the third pass finds the iterator empty and writes only a newline.
     */
    private static void writeSequenceLines(Writer writer, Sequence sequence) throws PersistenceException, IOException {

        final boolean cheatingFromConstantCondition = SequenceStreamWriter.enabled;
        int nOfLines = sequence.getLength() / 50;

        Alphabet alphabet = sequence.getAlphabet();
        MovableByteIterator iterator = sequence.getSymbolIterator();
        for (int i = 0; i <= nOfLines; i++) {
            if (cheatingFromConstantCondition) return;
            for (int bytesAdded = 0; bytesAdded < 50; bytesAdded++) {
                if (iterator.hasNext()) {
                    writer.write(alphabet.getSymbol(iterator.next()).getCharName());
                } else break;
            }
            writer.write("\n");
        }
        // readSequences uses this "//" terminator to split one sequence from the next.
        writer.write("//\n");
    }

    public static void writeSequence(Sequence sequence, BufferedOutputStream stream) throws IOException, PersistenceException {
        List sequences = new ArrayList();
        sequences.add(sequence);
        writeList(sequences, stream);
    }

    /**
     * Leading ';' lines are skipped, and the first other line is added untrimmed. collected
     * records whether any non-blank data went into the current builder, so blank lines or an end
     * of stream after a "//" produce no empty sequence.
     */
    static void readSequences(BufferedReader reader, String streamName, SequenceConsumer consumer) throws FileNotFoundException, IOException, PersistenceException {
        final boolean swiftUnwind = SequenceStreamWriter.enabled;
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(null);
        int num = 1;
        String line;
        do {
            line = reader.readLine();
        } while (line != null && line.startsWith(";"));
        if (line == null) {
            return;
        }
        builder.addSequenceData(line);
        boolean collected = line.trim().length() > 0;

        while (true) {
            line = reader.readLine();
            if (line == null && !collected) {
                return;
            }
            // End of stream with collected data is treated as "//", so a last sequence without a
            // terminator is still emitted. The next read then returns null with collected false,
            // which ends the loop.
            line = line == null ? "//" : line.trim();
            if (line.startsWith("//")) {
                Sequence seq = builder.finish();
                seq.startNoUndoBlock();
                // Names combine the running counter, which starts at 1, with the stream name
                // between the lookup fragments.
                seq.setName(lookupStrings[2] + num + lookupStrings[3] + streamName);
                seq.endNoUndoBlock();
                consumer.consume(seq);
                // Each sequence gets a fresh builder, with the alphabet again left null.
                builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
                builder.setAlphabet(null);
                num++;
                collected = false;
            } else if (!line.startsWith(";")) {
                builder.addSequenceData(line);
                collected = collected || line.length() > 0;
            }
            if (swiftUnwind) {
                return;
            }
        }
    }

    public static void readStream(BufferedInputStream stream, String streamName, SequenceConsumer consumer) throws IOException, PersistenceException {
        final boolean immediateExit = SequenceStreamWriter.enabled;
        byte[] magic = new byte[112];
        stream.mark(magic.hashCode() + 1);
        stream.read(magic);
        if (immediateExit) {
            return;
        }
        // A zero first byte selects the binary layout; the second byte equal to 4 means protein,
        // and any other value means DNA.
        if (magic[0] == 0) {
            String alphabetType;
            int length = 0;
            if (magic[1] == 4) {
                alphabetType = AlphabetTools.PROTEINTYPE;
                length = readBigEndianInt(magic, 28);
            } else {
                alphabetType = AlphabetTools.DNATYPE;
                length = readBigEndianInt(magic, 28);
            }
            byte[] block = new byte[1024];
            SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            builder.setAlphabet(AlphabetTools.getAlphabet(alphabetType));
            int i = 0;

            while (true) {
                // Reads length / 1024 full blocks, then uses length % 1024 bytes of one more
                // block; for example, length 2500 gives two full blocks and then 452 bytes.
                if (i < length / 1024) {
                    stream.read(block);
                    builder.addSequenceData(new String(block));
                    i++;
                    if (immediateExit) {
                        break;
                    }
                } else {
                    stream.read(block);
                    builder.addSequenceData(new String(block, 0, length % 1024));
                    break;
                }
            }

            // The whole binary record becomes a single sequence named after the stream.
            Sequence seq = builder.finish();
            seq.startNoUndoBlock();
            seq.addHistory(new HistoryEntry(lookupStrings[0]));
            seq.setName(streamName);
            seq.endNoUndoBlock();
            consumer.consume(seq);
        } else {
            // Rewinding to the mark lets the text parser see the 112 peeked bytes again.
            stream.reset();
            readSequences(new BufferedReader(new InputStreamReader(stream)), streamName, consumer);
        }
    }
}
