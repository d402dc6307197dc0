package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.base.math.misc.Pair;

/**
 * Helpers for reading FASTA files.
 */
public final class FastaReader {

    private FastaReader() {
    }

    /**
     * Splits a FASTA header line such as "&gt;name the description" into the name (the first word after
     * the '&gt;') and the description (the rest, trimmed; empty when there is none).
     */
    public static Pair<String, String> parseNameAndDesc(String headerLine) {
        // Trimming first lets a header with leading spaces before '>' still parse. A line without
        // '>' is parsed the same way.
        String line = headerLine.trim();
        if (line.startsWith(">")) {
            line = line.substring(1).trim();
        }
        // Example: ">seq1  my gene" gives name "seq1" and description "my gene". A bare ">" gives
        // an empty name and description.
        int i = 0;
        while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
            i++;
        }
        String name = line.substring(0, i);
        String desc = line.substring(i).trim();
        return Pair.of(name, desc);
    }
}
