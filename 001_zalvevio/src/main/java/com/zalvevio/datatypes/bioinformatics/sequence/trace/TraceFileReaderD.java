package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcPair;

import java.io.IOException;

/**
 * Reads an SCF trace file, versions 2 and 3: the header of 128 bytes, the four traces (interleaved
 * per sample point before version 3, per base with delta encoding from version 3 on), the base
 * calls with their peak positions and per-base probabilities, and the comments.
 */
final class TraceFileReaderD {
    /**
     * The type code handed to toTraceDataPair for SCF files.
     */
    private static final int SCF_TYPE = 3;
    private static final int HEADER_SIZE = 128;

    private final String fileName;
    private byte[] content;

    TraceFileReaderD(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * The trace data and quality scores of the file, or null when the file is not an SCF file or
     * holds no base calls.
     */
    ClcPair read() throws IOException {
        content = TraceFileReaderB.readAll(fileName);
        // Anything shorter than the header, or without the .scf signature, is not an SCF file.
        if (content.length < HEADER_SIZE || content[0] != '.' || content[1] != 's' || content[2] != 'c'
                || content[3] != 'f') {
            return null;
        }
        // Header fields are big-endian ints at fixed offsets. The version is 4 characters at
        // offset 36.
        final int samples = readInt(4);
        final int samplesOffset = readInt(8);
        final int baseCount = readInt(12);
        final int basesOffset = readInt(24);
        final int commentsSize = readInt(28);
        final int commentsOffset = readInt(32);
        final double version = parseVersion(new String(content, 36, 4, "ISO-8859-1"));
        final int sampleSize = readInt(40);
        if (baseCount <= 0) {
            return null;
        }
        // The sample size is checked only when there are samples.
        if (samples > 0 && sampleSize != 1 && sampleSize != 2) {
            throw new IOException("" + sampleSize + "" + fileName);
        }
        // Long arithmetic keeps these products from overflowing. Each base takes 12 bytes in both
        // layouts: a 4-byte peak, 4 probabilities, the call and 3 spare bytes.
        check(samplesOffset, 4L * samples * sampleSize);
        check(basesOffset, 12L * baseCount);

        final short[][] channels = version >= 3 ? readSamples3(samplesOffset, samples, sampleSize)
                : readSamples2(samplesOffset, samples, sampleSize);

        final int[] peaks = new int[baseCount];
        final byte[] confidence = new byte[baseCount];
        final StringBuilder bases = new StringBuilder(baseCount);
        for (int i = 0; i < baseCount; i++) {
            final char call;
            final int[] probabilities = new int[4];
            if (version >= 3) {
                // In version 3 the fields are stored as arrays. With 500 bases, peaks take bytes 0
                // to 1999, the probabilities of A, C, G and T start at 2000, 2500, 3000 and 3500,
                // and the calls start at 4000.
                peaks[i] = readInt(basesOffset + 4 * i);
                for (int c = 0; c < 4; c++) {
                    probabilities[c] = content[basesOffset + 4 * baseCount + c * baseCount + i] & 0xff;
                }
                call = (char) (content[basesOffset + 8 * baseCount + i] & 0xff);
            } else {
                final int at = basesOffset + 12 * i;
                peaks[i] = readInt(at);
                for (int c = 0; c < 4; c++) {
                    probabilities[c] = content[at + 4 + c] & 0xff;
                }
                call = (char) (content[at + 8] & 0xff);
            }
            final char upper = Character.toUpperCase(call);
            bases.append(upper);
            confidence[i] = (byte) quality(upper, probabilities);
            // Peaks are clamped to the sample range. With no samples, every peak becomes 0.
            peaks[i] = Math.max(0, Math.min(samples - 1, peaks[i]));
        }

        String comments = "";
        // Comments are optional and read only when they lie wholly inside the file; otherwise they
        // are empty.
        if (commentsSize > 0 && commentsOffset >= 0 && commentsOffset + (long) commentsSize <= content.length) {
            comments = new String(content, commentsOffset, commentsSize, "ISO-8859-1").trim();
        }
        return OldTraceData.toTraceDataPair(SCF_TYPE, bases.toString(), samples > 0 ? channels : null, peaks,
                confidence, comments);
    }

    /**
     * The quality of a base call: the probability given for the called base, the highest of the
     * four for an ambiguous call.
     */
    static int quality(final char call, final int[] probabilities) {
        // For an ambiguous call such as N with 10, 40, 5 and 0, the quality is 40.
        final int letter = "ACGT".indexOf(call);
        if (letter >= 0) {
            return probabilities[letter];
        }
        int max = 0;
        for (final int p : probabilities) {
            max = Math.max(max, p);
        }
        return max;
    }

    private static double parseVersion(final String text) {
        try {
            // Everything from the first character that is neither a digit nor a dot is cut off, so
            // "3.00" gives 3.0. Text that cannot be parsed counts as 2.0, which means the
            // interleaved layout.
            return Double.parseDouble(text.trim().replaceAll("[^0-9.].*$", ""));
        } catch (final NumberFormatException e) {
            return 2.0;
        }
    }

    /**
     * Before version 3: for each sample point the values of A, C, G and T.
     */
    private short[][] readSamples2(final int offset, final int samples, final int sampleSize) {
        final short[][] channels = new short[4][samples];
        for (int i = 0; i < samples; i++) {
            for (int c = 0; c < 4; c++) {
                // The values of one sample point follow each other: with 2-byte values, sample 10
                // of G is at offset plus 84.
                channels[c][i] = (short) readValue(offset + (4 * i + c) * sampleSize, sampleSize);
            }
        }
        return channels;
    }

    /**
     * Version 3: all values of A, then of C, G and T, each channel stored as second differences.
     */
    private short[][] readSamples3(final int offset, final int samples, final int sampleSize) {
        final short[][] channels = new short[4][samples];
        // Sums wrap at the stored width, as in the file.
        final int mask = sampleSize == 1 ? 0xff : 0xffff;
        for (int c = 0; c < 4; c++) {
            final int[] values = new int[samples];
            for (int i = 0; i < samples; i++) {
                values[i] = readValue(offset + (c * samples + i) * sampleSize, sampleSize);
            }
            // Undoes the two rounds of differences, in the width of the stored values.
            for (int round = 0; round < 2; round++) {
                // Stored values 5, 1, 0 become 5, 6, 6 after the first round and 5, 11, 17 after
                // the second.
                int previous = 0;
                for (int i = 0; i < samples; i++) {
                    values[i] = (values[i] + previous) & mask;
                    previous = values[i];
                }
            }
            for (int i = 0; i < samples; i++) {
                channels[c][i] = (short) values[i];
            }
        }
        return channels;
    }

    private int readValue(final int at, final int size) {
        return size == 1 ? content[at] & 0xff : ((content[at] & 0xff) << 8) | (content[at + 1] & 0xff);
    }

    private int readInt(final int at) {
        return ((content[at] & 0xff) << 24) | ((content[at + 1] & 0xff) << 16) | ((content[at + 2] & 0xff) << 8)
                | (content[at + 3] & 0xff);
    }

    private void check(final int offset, final long size) throws IOException {
        // The sum is a long, so a large size cannot wrap around and pass the check.
        if (offset < 0 || offset + size > content.length) {
            throw new IOException("" + fileName + "");
        }
    }
}
