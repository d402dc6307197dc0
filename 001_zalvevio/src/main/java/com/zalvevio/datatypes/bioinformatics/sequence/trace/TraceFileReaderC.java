/*
 * Parses a phd file line by line, with two flags that say whether it is inside the comment block
 * or the DNA block, and collects bases, qualities and peak positions in parallel lists. After the
 * last line the lists become arrays and qualities are clamped into a byte.
 * OldTraceData.toTraceDataPair then receives them with no trace channels. read() opens the file
 * and closes it after delegating to read(reader).
 */
package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcPair;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a phd file of base calls: between BEGIN_DNA and END_DNA one line per base with the base,
 * its quality and the trace sample of its peak. The comment block is kept as comments. The file
 * holds no trace samples.
 */
final class TraceFileReaderC {
    private static final int PHD_TYPE = 1;

    private final String fileName;

    TraceFileReaderC(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * The base calls and qualities of the file, or null when it has no DNA block or no bases.
     */
    ClcPair read() throws IOException {
        final BufferedReader reader = new BufferedReader(new FileReader(fileName));
        try {
            return read(reader);
        } finally {
            reader.close();
        }
    }

    /**
     * Reads the given reader to its end without closing it.
     */
    ClcPair read(final BufferedReader reader) throws IOException {
        final StringBuilder bases = new StringBuilder();
        final List<Integer> qualities = new ArrayList<Integer>();
        final List<Integer> peaks = new ArrayList<Integer>();
        final StringBuilder comments = new StringBuilder();
        boolean inDna = false;
        boolean inComment = false;
        boolean sawDna = false;
        String line;
        int lineNumber = 0;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            final String text = line.trim();
            // The comment block is tested first, so a BEGIN_DNA line inside it is kept as comment
            // text; lines outside both blocks that are not a BEGIN marker are skipped.
            if (inComment) {
                if (text.equals("END_COMMENT")) {
                    inComment = false;
                } else if (text.length() > 0) {
                    comments.append(text).append('\n');
                }
            } else if (inDna) {
                if (text.equals("END_DNA")) {
                    inDna = false;
                } else if (text.length() > 0) {
                    final String[] fields = text.split("\\s+");
                    // A DNA line needs a one-letter base and a quality: "a 20 105" gives base A,
                    // quality 20 and peak 105, and "a 20" gives peak 0.
                    if (fields.length < 2 || fields[0].length() != 1) {
                        throw new IOException("" + lineNumber + "" + fileName + "" + text);
                    }
                    try {
                        bases.append(Character.toUpperCase(fields[0].charAt(0)));
                        qualities.add(Integer.valueOf(fields[1]));
                        peaks.add(fields.length > 2 ? Integer.valueOf(fields[2]) : Integer.valueOf(0));
                    } catch (final NumberFormatException e) {
                        throw new IOException("" + lineNumber + "" + fileName + "" + text);
                    }
                }
            } else if (text.equals("BEGIN_COMMENT")) {
                inComment = true;
            } else if (text.equals("BEGIN_DNA")) {
                inDna = true;
                sawDna = true;
            }
        }
        // A missing END_DNA still yields the bases read up to the end of the file.
        if (!sawDna || bases.length() == 0) {
            return null;
        }
        final int[] peakArray = new int[peaks.size()];
        final byte[] confidence = new byte[qualities.size()];
        for (int i = 0; i < peakArray.length; i++) {
            peakArray[i] = peaks.get(i).intValue();
            // Clamping keeps qualities within a byte: 200 becomes 127 and -5 becomes 0.
            confidence[i] = (byte) Math.max(0, Math.min(Byte.MAX_VALUE, qualities.get(i).intValue()));
        }
        return OldTraceData.toTraceDataPair(PHD_TYPE, bases.toString(), null, peakArray, confidence,
                comments.toString().trim());
    }
}
