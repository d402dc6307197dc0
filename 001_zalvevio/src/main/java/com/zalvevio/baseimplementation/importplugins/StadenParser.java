/*
 * Turns one Staden text stream into a single sequence. It reads line by line, keeping a flag for a
 * '<' comment that may run across lines. It appends residue characters, collects comment text for
 * the description and takes the name from the first non-empty ';' header line. Finally it builds
 * the sequence through the sequence factory.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;

/**
 * Reads a sequence in the plain Staden format: lines of residues, where digits
 * and white space are ignored, a text between '&lt;' and '&gt;' is a comment and
 * lines starting with ';' are header lines (the first gives the name).
 */
final class StadenParser {

    private StadenParser() {
    }

    static Sequence parse(BufferedInputStream stream, String fileName) throws IOException, ParseException, PersistenceException {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String name = null;
        StringBuilder residues = new StringBuilder();
        StringBuilder comment = new StringBuilder();
        boolean inComment = false;
        int lineNumber = 0;
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            // A ';' inside an open comment is comment text, not a header.
            if (!inComment && line.startsWith(";")) {
                String header = line.substring(1).trim();
                if (name == null && header.length() > 0) {
                    name = header.split("\\s+")[0];
                }
                continue;
            }
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (inComment) {
                    if (c == '>') {
                        inComment = false;
                    } else {
                        comment.append(c);
                    }
                } else if (c == '<') {
                    inComment = true;
                } else if (Character.isLetter(c) || c == '-' || c == '*') {
                    residues.append(c);
                } else if (!Character.isWhitespace(c) && !Character.isDigit(c)) {
                    // Any character that is not a residue, comment mark, digit or whitespace fails
                    // with its line number.
                    throw new ParseException("" + lineNumber + "" + c + "'", lineNumber);
                }
            }
            // A line break inside a comment becomes a space.
            if (inComment) comment.append(' ');
        }
        if (inComment) throw new ParseException("", lineNumber);
        SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(null);
        builder.setName(name != null ? name : stripExtension(fileName));
        // Runs of dashes and whitespace collapse to single spaces: "<--- clone 5 --->" gives
        // "clone 5".
        String description = comment.toString().replaceAll("[-\\s]+", " ").trim();
        if (description.length() > 0) builder.setDescription(description);
        builder.addSequenceData(residues.toString());
        return builder.finish();
    }

    private static String stripExtension(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        // Requiring dot > 0 keeps a name such as ".seq" whole; "a.b.sdn" gives "a.b".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
