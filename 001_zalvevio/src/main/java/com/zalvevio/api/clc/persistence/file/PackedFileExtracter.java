package com.zalvevio.api.clc.persistence.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Hardcoded program for debugging PackedFile.
 * 
 */
class PackedFileExtracter {

    // encoded strings, decoded once at class load
    private static final String[] strings = decodeStrings();

    /**
     * Main entry point.
     * 
     * @param args
     *            command line arguments, unused
     * @throws Exception
     *             on failure
     */
    public static void main(String[] args) throws Exception {
        listEntries(strings[0]);
    }

    /**
     * Prints all the entries in the given PackedFile.
     * 
     * @param fileName
     *            name of file
     * @throws Exception
     *             on failure
     */
    private static void listEntries(String fileName) throws Exception {
        boolean bit = PackedFileImpl.bit;
        PackedFileImpl packedFile = PackedFileImpl.getPackedFileForReading(new File(fileName));
        for (int id : packedFile.entries.keySet()) {
            try {
                Object obj = packedFile.readObject(id);
                System.out.println(obj.getClass().getName());
                if (bit) {
                    return;
                }
            } catch (Exception e) {
                throw e;
            }
            if (!bit) {
                continue;
            }
        }
        System.out.println(packedFile.entries);
    }

    /**
     * Scan the PackedFile file for large streaks of zeroes.
     * 
     * @param fileName
     *            name of file to scan
     * @throws Exception
     *             on failure
     */
    private static void scanForZeroBlocks(String fileName) throws Exception {
        boolean bit = PackedFileImpl.bit;
        long i = 0;
        int numZeros = 0;
        InputStream in = new BufferedInputStream(new FileInputStream(fileName));
        try {
            do {
                try {
                    int value = in.read();
                    if (value < 0) {
                        printZeroCount(i, numZeros);
                        if (bit) {
                            break;
                        }
                        if (!bit) {
                            return;
                        }
                    }
                    if (bit) {
                        break;
                    }
                    if (value == 0) {
                        numZeros++;
                        if (bit) {
                            break;
                        }
                    } else {
                        if (0 < numZeros) {
                            printZeroCount(i, numZeros);
                            numZeros = 0;
                        }
                    }
                    i++;
                } catch (Exception e) {
                    throw e;
                }
            } while (!bit);
        } finally {
            in.close();
        }
    }

    /**
     * Print message if there are more than 1000 zeros in a row.
     * 
     * @param pos
     *            current position in file
     * @param length
     *            number of zeros in a row
     */
    private static void printZeroCount(long pos, int length) {
        if (1000 < length) {
            System.out.println(strings[1] + length + strings[2] + pos);
        }
    }

    /**
     * Extracts a block of the file into a new file.
     * 
     * @param fileName
     *            name of the file
     * @param target
     *            name of the file to write
     * @param offset
     *            where the block starts, in units of 16 bytes
     * @param length
     *            length of block in bytes
     * @throws Exception
     *             on failure
     */
    private static void extract(String fileName, String target, long offset, int length) throws Exception {
        RandomAccessFile in = new RandomAccessFile(fileName, "");
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            in.seek(offset << 4);
            byte[] data = new byte[length];
            in.readFully(data);
            out.write(data);
            out.close();
        } finally {
            in.close();
        }
    }

    private static String[] decodeStrings() {
        int i = 0;
        int j = -1;
        String[] s = new String[3];
        while (true) {
            char[] letters = ("".toCharArray());
            int key;
            int ab = 1;
            int cdmax = letters.length;
            for (int cd = 0; (ab == 0) ? (cdmax <= cd) : (cd < cdmax); cd++) {
                if ((cd % 5) == 0) {
                    key = 2;
                } else {
                    if ((cd % 5) == 1) {
                        key = 24;
                    } else {
                        if ((cd % 5) == 2) {
                            key = 100;
                        } else {
                            if ((cd % 5) == 3) {
                                key = 65;
                            } else {
                                key = 7;
                            }
                        }
                    }
                }
                letters[cd] = (char)(letters[cd] ^ key);
            }
            String resultString = new String(letters).intern();
            switch (j) {
                case 0:
                    s[i] = resultString;
                    i = 2;
                    j = 1;
                    break;
                case 1:
                    s[i] = resultString;
                    return s;
                default:
                    s[i] = resultString;
                    i = 1;
                    j = 0;
            }
        }
    }
}
