package com.zalvevio.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.free.datatypes.ClcPair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads an ABI trace file (the ABIF format, also inside a 128-byte MacBinary header): the
 * analysed traces DATA 9 to 12 in the base order of FWO_ 1, the base calls PBAS, their peak
 * locations PLOC and qualities PCON (the edited versions 2, else the original versions 1).
 */
final class TraceFileReaderB {
    /**
     * The type code handed to toTraceDataPair for ABI files.
     */
    private static final int ABI_TYPE = 2;
    /**
     * A directory entry is 28 bytes long.
     */
    private static final int ENTRY_SIZE = 28;

    private final String fileName;
    private byte[] content;
    private int base;

    TraceFileReaderB(final String fileName) {
        this.fileName = fileName;
    }

    /**
     * The trace data and quality scores of the file, or null when the file is not an ABI file or
     * holds no base calls.
     */
    ClcPair read() throws IOException {
        content = readAll(fileName);
        // All offsets in the file are relative to the ABIF signature, so base is 128 when a
        // MacBinary header comes first.
        if (isAbif(0)) {
            base = 0;
        } else if (isAbif(128)) {
            base = 128;
        } else {
            return null;
        }
        final Map<String, int[]> entries = readDirectory();

        final byte[] calls = data(entries, "PBAS", 2, 1);
        if (calls == null || calls.length == 0) {
            return null;
        }
        // ISO-8859-1 turns each byte into one char, so there is exactly one base per called byte.
        final String bases = new String(calls, "ISO-8859-1").toUpperCase();

        final byte[] order = data(entries, "FWO_", 1, 1);
        // Without FWO_, the order GATC is taken, so DATA9 is G, DATA10 is A, DATA11 is T and
        // DATA12 is C.
        final String baseOrder = order == null ? "GATC" : new String(order, "ISO-8859-1").toUpperCase();
        short[][] channels = new short[4][];
        for (int i = 0; i < 4; i++) {
            final int letter = "ACGT".indexOf(baseOrder.charAt(i));
            final byte[] trace = data(entries, "DATA", 9 + i, 9 + i);
            // If one letter is unknown or one trace is missing, all channels are dropped, not just
            // that one.
            if (letter < 0 || trace == null) {
                channels = null;
                break;
            }
            // Channels are stored in ACGT order, whatever order the file uses.
            channels[letter] = shorts(trace);
        }

        final byte[] locations = data(entries, "PLOC", 2, 1);
        // Where PLOC is missing or too short, the peak is 0.
        final int[] peaks = new int[bases.length()];
        if (locations != null) {
            final short[] values = shorts(locations);
            for (int i = 0; i < peaks.length && i < values.length; i++) {
                // A peak location is unsigned, from 0 to 65535.
                peaks[i] = values[i] & 0xffff;
            }
        }
        if (channels != null) {
            // Peaks are clamped to the sample range of the first channel; with 10000 samples,
            // 12000 becomes 9999.
            final int last = channels[0].length - 1;
            for (int i = 0; i < peaks.length; i++) {
                peaks[i] = Math.max(0, Math.min(last, peaks[i]));
            }
        }

        final byte[] qualities = data(entries, "PCON", 2, 1);
        // Qualities are used only when there is exactly one per base.
        final byte[] confidence = qualities != null && qualities.length == bases.length() ? qualities : null;

        return OldTraceData.toTraceDataPair(ABI_TYPE, bases, channels, peaks, confidence, "");
    }

    private boolean isAbif(final int offset) {
        // The file must be long enough for the 4-byte signature, the 2-byte version and the
        // 28-byte root entry that readDirectory reads.
        return content.length >= offset + 6 + ENTRY_SIZE && content[offset] == 'A' && content[offset + 1] == 'B'
                && content[offset + 2] == 'I' && content[offset + 3] == 'F';
    }

    /**
     * The directory entries by tag name and number ("PBAS2"): element size, element count, data
     * size and data offset (or the position of data kept in the entry itself).
     */
    private Map<String, int[]> readDirectory() throws IOException {
        // The root entry follows the signature and the version.
        final int root = base + 6;
        // The element count of the root entry is the number of entries. Its data offset, relative
        // to base, is where the directory starts.
        final int count = readInt(root + 12);
        final int directory = base + readInt(root + 20);
        final Map<String, int[]> entries = new HashMap<String, int[]>();
        for (int i = 0; i < count; i++) {
            final int at = directory + i * ENTRY_SIZE;
            if (at + ENTRY_SIZE > content.length) {
                throw new IOException("" + fileName + "");
            }
            final String name = new String(content, at, 4, "ISO-8859-1");
            final int number = readInt(at + 4);
            final int elementSize = readShort(at + 10);
            final int elementCount = readInt(at + 12);
            final int dataSize = readInt(at + 16);
            // Data of up to 4 bytes is kept in the offset field of the entry.
            final int dataOffset = dataSize <= 4 ? at + 20 : base + readInt(at + 20);
            // The key is the name followed by the number, as in DATA9. If two entries share a key,
            // the later one wins.
            entries.put(name + number, new int[]{elementSize, elementCount, dataSize, dataOffset});
        }
        return entries;
    }

    /**
     * The data of the entry name with the preferred number, else with the fallback number; null
     * when the file has neither.
     */
    private byte[] data(final Map<String, int[]> entries, final String name, final int preferred, final int fallback)
            throws IOException {
        int[] entry = entries.get(name + preferred);
        if (entry == null) {
            entry = entries.get(name + fallback);
        }
        if (entry == null) {
            return null;
        }
        // The size is the element size times the element count, not the data size field. For
        // example, 8000 two-byte elements make 16000 bytes.
        final int size = entry[0] * entry[1];
        if (entry[3] < 0 || entry[3] + size > content.length) {
            throw new IOException("" + name + "" + fileName + "");
        }
        final byte[] result = new byte[size];
        System.arraycopy(content, entry[3], result, 0, size);
        return result;
    }

    /**
     * Values are big-endian 16-bit. An odd last byte is ignored.
     */
    private static short[] shorts(final byte[] bytes) {
        final short[] result = new short[bytes.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) (((bytes[2 * i] & 0xff) << 8) | (bytes[2 * i + 1] & 0xff));
        }
        return result;
    }

    private int readInt(final int at) {
        return ((content[at] & 0xff) << 24) | ((content[at + 1] & 0xff) << 16) | ((content[at + 2] & 0xff) << 8)
                | (content[at + 3] & 0xff);
    }

    private int readShort(final int at) {
        return ((content[at] & 0xff) << 8) | (content[at + 1] & 0xff);
    }

    /**
     * The whole file is read into memory. A file longer than an int can index is rejected.
     * TraceFileReaderD uses this method too.
     */
    static byte[] readAll(final String fileName) throws IOException {
        final RandomAccessFile file = new RandomAccessFile(new File(fileName), "r");
        try {
            final long length = file.length();
            if (length > Integer.MAX_VALUE) {
                throw new IOException("" + fileName + "");
            }
            final byte[] bytes = new byte[(int) length];
            file.readFully(bytes);
            return bytes;
        } finally {
            file.close();
        }
    }
}
