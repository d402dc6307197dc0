package com.zalvevio.api.clc.io.parser;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads simple locations in GenBank feature table notation: "n" (one residue), "a..b" (residues a to b,
 * counted from 1), each optionally inside "complement(...)". A range whose start lies after its end
 * crosses the origin of a circular sequence.
 */
public final class GBFeatureLocationParser {

    private static final String EXAMPLE_REGIONS = "";

    private GBFeatureLocationParser() {
    }

    /**
     * Examples of locations this parser reads, one per line, for messages to the user.
     */
    public static String getExampleRegions() {
        return EXAMPLE_REGIONS;
    }

    /**
     * Parses a simple location on a sequence of the given length.
     *
     * @return the region, or null when the text is not a simple location within the sequence
     */
    public static Region parseSimpleCrossingStart(String text, int sequenceLength) {
        if (text == null) {
            return null;
        }
        // All whitespace is removed, so "complement( 5 .. 9 )" reads like "complement(5..9)".
        String s = text.replaceAll("\\s+", "");
        Region.Strand strand = Region.STRAND_PLUS;
        // Only an outer complement(...) is accepted. Nested or other operators fail the number
        // parse and give null.
        if (s.startsWith("complement(") && s.endsWith(")")) {
            strand = Region.STRAND_MINUS;
            s = s.substring("complement(".length(), s.length() - 1);
        }
        int first;
        int last;
        try {
            int dots = s.indexOf("..");
            if (dots < 0) {
                first = Integer.parseInt(s);
                last = first;
            } else {
                first = Integer.parseInt(s.substring(0, dots));
                last = Integer.parseInt(s.substring(dots + 2));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        // Positions are 1-based and must lie within the sequence. A value of 0, or one above the
        // length, gives null.
        if (first < 1 || last < 1 || first > sequenceLength || last > sequenceLength) {
            return null;
        }
        if (first <= last) {
            // Converts to a 0-based start with an exclusive end. For example, "3..7" becomes 2 to
            // 7.
            return new Region(first - 1, last, strand);
        }
        // Crossing the origin: on length 100, "95..5" becomes 94 to 100 plus 0 to 5.
        List<Interval> parts = new ArrayList<Interval>(2);
        parts.add(new SimpleInterval(first - 1, sequenceLength, strand));
        parts.add(new SimpleInterval(0, last, strand));
        return new Region(parts);
    }
}
