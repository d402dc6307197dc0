package com.zalvevio.api.base.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Guesses the format of a file from its first lines, whatever its name.
 */
public final class FileFormatSniffer {

    /** Number of lines looked at before giving up. */
    private static final int MAX_LINES = 200;

    private FileFormatSniffer() {
    }

    /**
     * Guess the format of the file from its contents.
     *
     * @param file the file to look at
     * @return the format, or null if the file cannot be read or its format is not recognised
     */
    public static ImportExportFileFormat guessFileFormat(File file) {
        if (file == null || !file.isFile() || !file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            // ISO-8859-1 maps every byte to a character, so binary files or files in other
            // encodings never fail to decode.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
            String first = null;
            String line;
            int lines = 0;
            // At most 200 lines are examined. An empty file, or one where nothing matches within
            // those lines, gives null.
            while ((line = reader.readLine()) != null && lines < MAX_LINES) {
                lines++;
                if (first == null) {
                    // Leading blank lines are skipped. Only the first non-blank line is tested for
                    // these prefixes, case-sensitively and with no leading whitespace allowed.
                    if (line.trim().length() == 0) {
                        continue;
                    }
                    first = line;
                    if (line.startsWith(">")) {
                        return ImportExportFileFormat.fasta;
                    }
                    if (line.startsWith("AS ")) {
                        return ImportExportFileFormat.ace;
                    }
                    if (line.startsWith("ID   ")) {
                        return ImportExportFileFormat.embl;
                    }
                }
                // a GCG file has a header ending in a line with "Check:" and the ".." separator
                if (line.indexOf("Check:") >= 0 && line.trim().endsWith("..")) {
                    return ImportExportFileFormat.gcg;
                }
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
