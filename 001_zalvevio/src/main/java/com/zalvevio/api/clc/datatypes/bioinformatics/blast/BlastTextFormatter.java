/*
 * Builds plain-text BLAST-style reports from a BlastOutput. The output has a heading, a table with
 * one row per HSP of the last iteration, and per-hit alignment blocks; there is also a separate
 * statistics section and a tooltip for a single HSP. createBlastTextReport chains createHeading,
 * createHitTable and createAlignments. createAlignments calls createAlignmentHeader per hit and
 * createHitText per HSP, and createHitText uses countGaps to turn alignment columns into sequence
 * coordinates. Label text comes from the decodedStrings table and numbers go through the shared
 * formats D2, D2_1 and DE. The static flag BlastOutput.disabled, read at the start of most
 * methods, selects which branches run.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Stateless apart from the static table and formats, so every method is static and takes the
 * BlastOutput, hit or HSP it reports on.
 */
public class BlastTextFormatter {
    
    /**
     * Pattern comes from table entry 43; used for hit-table bit scores, raw scores and every
     * identity, positive and gap percentage.
     */
    public static final NumberFormat D2;
    
    /**
     * Pattern comes from table entry 44; used only for the bit score on the score line of
     * createHitText and getToolTip.
     */
    public static final NumberFormat D2_1;
    
    /**
     * Pattern comes from table entry 45; every e-value in the hit table, score lines and tooltip
     * is formatted with it.
     */
    public static final NumberFormat DE;
    
    private static final int SYMBOLS_WITH = 60;
    
    /**
     * US symbols make the decimal and grouping characters the same whatever the JVM's default
     * locale is, so reports do not vary by machine.
     */
    private static final DecimalFormatSymbols BLAST_FORMAT_SYMBOLS;
    
    /**
     * Statistics from createStatistics are not part of this report; entry 42 separates the hit
     * table from the alignment section.
     */
    public static String createBlastTextReport(BlastOutput output) {
        StringBuffer report = new StringBuffer();
        report.append(BlastTextFormatter.createHeading(output));
        report.append("\n");
        report.append(BlastTextFormatter.createHitTable(output));
        report.append(BlastTextFormatter.decodedStrings[42]);
        report.append(BlastTextFormatter.createAlignments(output));
        return report.toString();
    }
    
    /**
     * Writes the version, then the reference wrapped at word boundaries to 80 columns, then the
     * RID and database lines, then the query name and length. When the query sequence is null only
     * the name is left out, and the length line is still written; when BlastOutput.disabled is set
     * the whole query part is skipped.
     */
    public static StringBuffer createHeading(BlastOutput output) {
        StringBuffer heading = new StringBuffer();
        heading.append(output.getVersion() + "\n");
        heading.append(StringTools.wrapWholeWord(String.valueOf(BlastTextFormatter.decodedStrings[8]) + output.getReference(), 80, "\n"));
        heading.append("\n");
        heading.append(String.valueOf(BlastTextFormatter.decodedStrings[7]) + output.getRid() + "\n");
        heading.append(BlastTextFormatter.decodedStrings[12]);
        heading.append(BlastTextFormatter.decodedStrings[9]);
        heading.append(output.getDb());
        heading.append("\n");
        heading.append(BlastTextFormatter.decodedStrings[11]);
        if (!BlastOutput.disabled) {
            if (output.getQuerySequence() != null) {
                heading.append(output.getQuerySequence().getName());
            }
            heading.append("\n");
            heading.append(String.valueOf(BlastTextFormatter.decodedStrings[10]) + output.getQueryLen());
            heading.append("\n");
        }
        return heading;
    }
    
    /**
     * Writes one row per HSP, not per hit, so a hit with three HSPs gives three rows that repeat
     * its id and definition. Only the last iteration's hits are read. With an empty hit array only
     * the two header entries and a newline are returned.
     */
    public static StringBuffer createHitTable(BlastOutput output) {
        final boolean disabled = BlastOutput.disabled;
        StringBuffer hits = new StringBuffer();
        hits.append(BlastTextFormatter.decodedStrings[4]);
        hits.append(BlastTextFormatter.decodedStrings[6]);
        hits.append("\n");
        BlastHit[] blastHits = output.getLastIteration().getHits();
        int hitIndex = 0;
        while (hitIndex < blastHits.length) {
            BlastHit hit = blastHits[hitIndex];
            BlastHsp[] hsps = hit.getHsps();
            int hspIndex = 0;
            while (hspIndex < hsps.length) {
                BlastHsp hsp = hsps[hspIndex];
                // Id and definition are joined and cut to a fixed 65 characters so the score and
                // e-value columns line up on every row.
                hits.append(StringTools.formatToWidthTruncated(String.valueOf(hit.getId()) + BlastTextFormatter.decodedStrings[2] + hit.getDef(), 65));
                hits.append(BlastTextFormatter.decodedStrings[3]);
                hits.append(BlastTextFormatter.D2.format(hsp.getBitScore()));
                hits.append(BlastTextFormatter.decodedStrings[5]);
                hits.append(BlastTextFormatter.DE.format(hsp.getEvalue()));
                hits.append("\n");
                ++hspIndex;
                // With the flag set, this break and the one after the outer loop end both loops
                // after their first pass, so at most one row is written.
                if (disabled) {
                    break;
                }
                if (disabled) {
                    continue;
                }
            }
            ++hitIndex;
            if (!disabled) {
                continue;
            }
            break;
        }
        return hits;
    }
    
    /**
     * For each hit of the last iteration: one header, then each HSP's text followed by an empty
     * line. With the flag set it returns right after the first hit's header.
     */
    public static StringBuffer createAlignments(BlastOutput output) {
        final boolean disabled = BlastOutput.disabled;
        StringBuffer buffer = new StringBuffer();
        BlastHit[] blastHits = output.getLastIteration().getHits();
        int hitIndex = 0;
        while (hitIndex < blastHits.length) {
            BlastHit hit = blastHits[hitIndex];
            BlastHsp[] hsps = hit.getHsps();
            buffer.append(BlastTextFormatter.createAlignmentHeader(hit));
            if (disabled) {
                return buffer;
            }
            int hspIndex = 0;
            while (hspIndex < hsps.length) {
                BlastHsp hsp = hsps[hspIndex];
                buffer.append(BlastTextFormatter.createHitText(hit, hsp, output));
                buffer.append("\n");
                ++hspIndex;
                if (disabled) {
                    break;
                }
                if (disabled) {
                    continue;
                }
            }
            ++hitIndex;
            if (!disabled) {
                continue;
            }
            break;
        }
        return buffer;
    }
    
    /**
     * The displayed name is the id after the first '|' (char code 124) found at index 3 or later.
     * Example: "gi|12345|ref|X" skips the '|' at index 2 and finds the one at 8, leaving "ref|X".
     * If no such '|' exists, indexOf gives -1 and the +1 makes the whole id the name.
     */
    public static StringBuffer createAlignmentHeader(final BlastHit hit) {
        StringBuffer header = new StringBuffer();
        String name = hit.getId().substring(hit.getId().indexOf(124, 3) + 1);
        header.append(String.valueOf(StringTools.wrapAtChar(String.valueOf(name) + " " + hit.getDef(), "", true)));
        header.append(String.valueOf(BlastTextFormatter.decodedStrings[41]) + hit.getLen() + BlastTextFormatter.decodedStrings[12]);
        return header;
    }
    
    /**
     * Writes the score line and the identity line. It then adds lines chosen by comparing
     * getProgram() with table entries 36, 37, 23, 35 and 24 in that order, and then the alignment
     * in blocks of up to 60 columns of query, midline and hit. Percentages are 100.0 * count /
     * alignLen: identity 45 of alignLen 50 gives 90. Because the arithmetic is in double, alignLen
     * 0 yields Infinity or NaN rather than an exception.
     */
    public static StringBuffer createHitText(BlastHit hit, BlastHsp hsp, BlastOutput output) {
        final boolean disabled = BlastOutput.disabled;
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[30]) + BlastTextFormatter.D2_1.format(hsp.getBitScore()) + BlastTextFormatter.decodedStrings[28] + BlastTextFormatter.D2.format(hsp.getScore()) + BlastTextFormatter.decodedStrings[27] + BlastTextFormatter.DE.format(hsp.getEvalue()) + "\n");
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[25]) + hsp.getIdentity() + "" + hsp.getAlignLen());
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getIdentity() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
        final String program = output.getProgram();
        // Holds the first program match and afterwards the query start; when disabled the match flag stays as query start
        int programMatch = BlastTextFormatter.decodedStrings[36].equals(program) ? 1 : 0;
        if (!disabled) {
            // Entry-36 programs get a gap line plus a strand line built from two plusMinusString
            // signs, query frame first and hit frame second.
            if (programMatch != 0) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append("\n");
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[32]) + plusMinusString(hsp.getQueryFrame()) + "" + plusMinusString(hsp.getHitFrame()) + BlastTextFormatter.decodedStrings[12]);
                if (disabled) {
                    ++AbstractDrawingNode.checkCounter;
                }
            }
            else if (BlastTextFormatter.decodedStrings[37].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append("\n");
                buffer.append(Platform.getLineSeparator());
            }
            else if (BlastTextFormatter.decodedStrings[23].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append("\n");
                String frameLine = BlastTextFormatter.decodedStrings[31];
                if (!disabled) {
                    frameLine = String.valueOf(frameLine) + ((hsp.getHitFrame() > 0) ? "" : "");
                }
                frameLine = String.valueOf(frameLine) + hsp.getHitFrame() + BlastTextFormatter.decodedStrings[12];
                buffer.append(frameLine);
            }
            else if (BlastTextFormatter.decodedStrings[35].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append("\n");
                String frameLine = BlastTextFormatter.decodedStrings[31];
                if (!disabled) {
                    frameLine = String.valueOf(frameLine) + ((hsp.getQueryFrame() > 0) ? "" : "");
                }
                frameLine = String.valueOf(frameLine) + hsp.getQueryFrame() + BlastTextFormatter.decodedStrings[12];
                buffer.append(frameLine);
            }
            else if (BlastTextFormatter.decodedStrings[24].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append("\n");
                String frameLine = BlastTextFormatter.decodedStrings[31];
                if (!disabled) {
                    frameLine = String.valueOf(frameLine) + ((hsp.getQueryFrame() > 0) ? "" : "");
                }
                frameLine = String.valueOf(frameLine) + hsp.getQueryFrame();
                if (!disabled) {
                    frameLine = String.valueOf(frameLine) + ((hsp.getHitFrame() > 0) ? "" : "");
                }
                frameLine = String.valueOf(frameLine) + hsp.getHitFrame() + BlastTextFormatter.decodedStrings[12];
                buffer.append(frameLine);
            }
            // Runs after whichever branch matched, or none, so the later coordinate code always
            // starts from the HSP's query start.
            programMatch = hsp.getQueryFrom();
        }
        int queryFrom = programMatch;
        int queryTo = hsp.getQueryTo();
        int hitFrom = hsp.getHitFrom();
        int hitTo = hsp.getHitTo();
        int first = queryFrom;
        int second = queryTo;
        // Orders each range so that from is not greater than to. Example: queryFrom 300 and
        // queryTo 101 become 101 and 300. The block coordinates below count up from the low end on
        // a forward strand and down from the high end on a reverse one.
        if (!disabled) {
            if (first > second) {
                final int tmp = queryFrom;
                queryFrom = queryTo;
                queryTo = tmp;
            }
            first = hitFrom;
            second = hitTo;
        }
        if (first > second) {
            final int tmp = hitFrom;
            hitFrom = hitTo;
            hitTo = tmp;
        }
        final String qseq = hsp.getQseq();
        final String hseq = hsp.getHseq();
        // Column width is the digit count of the larger of the two range ends. Example: queryTo
        // 1234 and hitTo 987 give width 4, so both lines pad their numbers to 4 characters and the
        // residues line up.
        int width = Math.max(new Integer(queryTo).toString().length(), new Integer(hitTo).toString().length());
        // Block boundaries come from the query string's length. The hit slice uses the same
        // positions, so a shorter hseq makes substring throw StringIndexOutOfBoundsException.
        int length = hsp.getQseq().length();
        int pos = 0;
        // A frame of 0 counts as forward, because only negative frames select the reverse
        // branches.
        int flag = hsp.getQueryFrame();
        if (!disabled) {
            flag = ((flag >= 0) ? 1 : 0);
        }
        int queryIsForwardStrand = flag;
        flag = hsp.getHitFrame();
        if (!disabled) {
            flag = ((flag >= 0) ? 1 : 0);
        }
        int hitIsForwardStrand = flag;
        // Decides whether each residue column covers three positions. This is so when the span to
        // - from exceeds the number of non-gap residues. Example: 20 columns with 2 gaps give 18
        // residues; a span of 53 is greater than 18, so coordinates step by 3, while a span of 17
        // steps by 1. The span uses the raw from and to values, not the swapped ones.
        flag = hsp.getQueryTo() - hsp.getQueryFrom();
        if (!disabled) {
            flag = ((flag > length - countGaps(hsp.getQseq())) ? 1 : 0);
        }
        int queryFromSmallerThanTo = flag;
        flag = hsp.getHitTo() - hsp.getHitFrom();
        if (!disabled) {
            flag = ((flag > length - countGaps(hsp.getHseq())) ? 1 : 0);
        }
        int hitFromSmallerThanTo = flag;
        // Each pass writes one block of at most 60 columns, so a 130-column alignment gives blocks
        // of 60, 60 and 10.
        while (pos < length) {
            int min = Math.min(60, length - pos);
            int queryStart = 0;
            int queryEnd;
            if (disabled) {
                queryEnd = queryIsForwardStrand;
            }
            else if (queryIsForwardStrand != 0) {
                if (queryFromSmallerThanTo != 0) {
                    // Forward strand, three positions per residue. Start is the range start plus
                    // three times the residues before pos, and end adds three times the residues
                    // in the block, minus 1. Example at pos 0: queryFrom 1 and a 60-column block
                    // with 2 gaps give start 1 and end 1 + 58 * 3 - 1 = 174.
                    queryStart = queryFrom + (pos - countGaps(qseq, 0, pos)) * 3;
                    queryEnd = queryStart + (min - countGaps(qseq, pos, pos + min)) * 3 - 1;
                }
                else {
                    // Forward strand, one position per residue. Example at pos 0: queryFrom 1 and
                    // 60 columns with 2 gaps give start 1 and end 58.
                    queryStart = queryFrom + pos - countGaps(qseq, 0, pos);
                    queryEnd = queryStart + (min - countGaps(qseq, pos, pos + min)) - 1;
                }
            }
            else if (queryFromSmallerThanTo != 0) {
                // Reverse strand counts down from the upper end, so start is greater than end on
                // the printed line. Example at pos 0: queryTo 500 and a gap-free 20-column block
                // step by 3, giving start 500 and end 500 - 60 + 1 = 441.
                queryStart = queryTo - (pos - countGaps(qseq, 0, pos)) * 3;
                queryEnd = queryStart - (min - countGaps(qseq, pos, pos + min)) * 3 + 1;
            }
            else {
                // Reverse strand, one position per residue. Example: queryTo 500 and a gap-free
                // 60-column block at pos 0 give start 500 and end 441.
                queryStart = queryTo - (pos - countGaps(qseq, 0, pos));
                queryEnd = queryStart - (min - countGaps(qseq, pos, pos + min)) + 1;
            }
            // The query line is the label, the start padded to width, the block slice, and the end
            // padded to width.
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[39]) + StringTools.formatToWidth("" + queryStart, width) + BlastTextFormatter.decodedStrings[2] + hsp.getQseq().substring(pos, pos + min) + BlastTextFormatter.decodedStrings[2] + StringTools.formatToWidth("" + queryEnd, width) + "\n");
            String mid = hsp.getMidline();
            // The end of the slice is clamped to the midline's length, so a midline shorter than
            // the block gives a shorter slice instead of an exception.
            String extract = mid.substring(pos, Math.min(pos + min, mid.length()));
            // Only the slice is padded on the left, to 9 + width + min columns, which right-aligns
            // it with the block it describes.
            buffer.append(String.valueOf(StringTools.formatToWidthRightAdjust(extract, 9 + width + min)) + "\n");
            int hitStart = 0;
            int hitEnd;
            if (disabled) {
                hitEnd = hitFromSmallerThanTo;
            }
            else {
                // Gaps are counted on hseq because gap columns in the hit do not match those in
                // the query. The four cases mirror the query computation with the hit range and
                // flags.
                int hitGapsBefore = countGaps(hseq, 0, pos);
                int hitBlockGaps = countGaps(hseq, pos, pos + min);
                if (hitIsForwardStrand != 0) {
                    if (hitFromSmallerThanTo != 0) {
                        hitStart = hitFrom + (pos - hitGapsBefore) * 3;
                        hitEnd = hitStart + (min - hitBlockGaps) * 3 - 1;
                    }
                    else {
                        hitStart = hitFrom + pos - hitGapsBefore;
                        hitEnd = hitStart + (min - hitBlockGaps) - 1;
                    }
                }
                else if (hitFromSmallerThanTo != 0) {
                    hitStart = hitTo - (pos - hitGapsBefore) * 3;
                    hitEnd = hitStart - (min - hitBlockGaps) * 3 + 1;
                }
                else {
                    hitStart = hitTo - (pos - hitGapsBefore);
                    hitEnd = hitStart - (min - hitBlockGaps) + 1;
                }
            }
            // The hit line ends with table entry 12 rather than a plain newline.
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[40]) + StringTools.formatToWidth("" + hitStart, width) + BlastTextFormatter.decodedStrings[2] + hsp.getHseq().substring(pos, pos + min) + BlastTextFormatter.decodedStrings[2] + StringTools.formatToWidth("" + hitEnd, width) + BlastTextFormatter.decodedStrings[12]);
            pos += min;
            if (disabled) {
                break;
            }
        }
        return buffer;
    }
    
    /**
     * Start 1 and end length map, after the shift in the three-argument form, to indices 0 through
     * length - 1, so the whole string is counted. Example: "A-C--G" gives 3.
     */
    public static int countGaps(final String s) {
        return countGaps(s, 1, s.length());
    }
    
    /**
     * Counts '-' characters by jumping from one indexOf hit to the next instead of scanning every
     * character. Both bounds are lowered by one and both are inclusive, so countGaps(s, a, b)
     * covers indices a - 1 through b - 1. Example: for "A-C--G", countGaps(s, 3, 4) covers indices
     * 2 and 3, "C-", and returns 1. A start of 0 becomes -1, which String.indexOf treats as 0.
     */
    public static int countGaps(String s, int start, int end) {
        final boolean disabled = BlastOutput.disabled;
        int count = 0;
        final String marker = "-";
        --start;
        --end;
        int index = s.indexOf(marker, start);
        while (index <= end) {
            if (disabled) {
                return index;
            }
            // indexOf returns -1 when no '-' is left, and -1 still passes the index <= end test,
            // so this check is what ends the loop.
            if (index < 0) {
                break;
            }
            ++count;
            index = s.indexOf(marker, index + 1);
            if (disabled) {
                break;
            }
        }
        return count;
    }
    
    /**
     * Chooses table entry 1 for a frame of zero or more and entry 0 for a negative frame, so frame
     * 0 shares the forward sign.
     */
    public static String plusMinusString(final int i) {
        String sign;
        if (i >= 0) {
            sign = BlastTextFormatter.decodedStrings[1];
        }
        else {
            sign = BlastTextFormatter.decodedStrings[0];
        }
        return sign;
    }
    
    /**
     * Reports the last iteration's database length and sequence count, and two lines of the same
     * lambda, kappa and entropy values under separate headings. It then adds the program with the
     * match and mismatch scores, and the gap open and extend costs. At the end, if
     * AbstractDrawingNode.checkCounter is nonzero, it sets BlastOutput.disabled to the opposite of
     * the value read on entry, which changes the branches taken by later calls to every method
     * here.
     */
    public static StringBuffer createStatistics(final BlastOutput output) {
        final boolean disabled = BlastOutput.disabled;
        StringBuffer buffer = new StringBuffer();
        BlastStatistics stat = output.getLastIteration().getStat();
        BlastParameters param = output.getParam();
        buffer.append(BlastTextFormatter.decodedStrings[17]);
        buffer.append(BlastTextFormatter.decodedStrings[15]);
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[14]) + stat.getDbLen() + "\n");
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[18]) + stat.getDbNum() + "\n");
        buffer.append(BlastTextFormatter.decodedStrings[13]);
        // The same stat getters feed both lines, so this line and the one two below always print
        // identical numbers.
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[5]) + stat.getLambda() + BlastTextFormatter.decodedStrings[5] + stat.getKappa() + BlastTextFormatter.decodedStrings[5] + stat.getEntropy() + "\n");
        buffer.append(BlastTextFormatter.decodedStrings[21]);
        buffer.append(BlastTextFormatter.decodedStrings[13]);
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[5]) + stat.getLambda() + BlastTextFormatter.decodedStrings[5] + stat.getKappa() + BlastTextFormatter.decodedStrings[5] + stat.getEntropy() + "\n");
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[22]) + output.getProgram() + BlastTextFormatter.decodedStrings[19] + param.getScMatch() + " " + param.getScMismatch() + "\n");
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[20]) + param.getGapOpen() + BlastTextFormatter.decodedStrings[16] + param.getGapExtend() + "\n");
        if (AbstractDrawingNode.checkCounter != 0) {
            BlastOutput.disabled = !disabled;
        }
        return buffer;
    }
    
    /**
     * Builds the tooltip for one HSP: the name and definition as in createAlignmentHeader, the
     * score line, the identity line, and the program-specific lines of createHitText, with no
     * alignment blocks. Lines end with the platform separator. Each matched program returns at
     * once, so only one program section is ever added.
     */
    public static String getToolTip(final BlastHit hit, final BlastHsp hsp, final BlastOutput output) {
        final boolean disabled = BlastOutput.disabled;
        StringBuffer buffer = new StringBuffer();
        String name = hit.getId().substring(hit.getId().indexOf(124, 3) + 1);
        buffer.append(String.valueOf(StringTools.wrapAtChar(String.valueOf(name) + " " + hit.getDef(), "", true)));
        buffer.append(Platform.getLineSeparator());
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[30]) + BlastTextFormatter.D2_1.format(hsp.getBitScore()) + BlastTextFormatter.decodedStrings[28] + BlastTextFormatter.D2.format(hsp.getScore()) + BlastTextFormatter.decodedStrings[27] + BlastTextFormatter.DE.format(hsp.getEvalue()));
        buffer.append(Platform.getLineSeparator());
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[25]) + hsp.getIdentity() + "" + hsp.getAlignLen());
        buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getIdentity() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
        final String program = output.getProgram();
        // b first records the entry-36 match. Without the flag, the chain below returns for
        // entries 36, 37, 23 and 35, and b is then reassigned to the entry-24 test. So the final
        // block serves entry 24 only, whereas with the flag set it serves the entry-36 result.
        boolean b = BlastTextFormatter.decodedStrings[36].equals(program);
        if (!disabled) {
            if (b) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append(Platform.getLineSeparator());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[32]) + plusMinusString(hsp.getQueryFrame()) + "" + plusMinusString(hsp.getHitFrame()) + BlastTextFormatter.decodedStrings[12]);
                buffer.append(Platform.getLineSeparator());
                return buffer.toString();
            }
            if (BlastTextFormatter.decodedStrings[37].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append(Platform.getLineSeparator());
                buffer.append(Platform.getLineSeparator());
                buffer.append(Platform.getLineSeparator());
                return buffer.toString();
            }
            if (BlastTextFormatter.decodedStrings[23].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append(Platform.getLineSeparator());
                String frameLine = BlastTextFormatter.decodedStrings[31];
                frameLine = String.valueOf(frameLine) + ((hsp.getHitFrame() > 0) ? "" : "");
                frameLine = String.valueOf(frameLine) + hsp.getHitFrame() + BlastTextFormatter.decodedStrings[12];
                buffer.append(frameLine);
                buffer.append(Platform.getLineSeparator());
                return buffer.toString();
            }
            if (BlastTextFormatter.decodedStrings[35].equals(program)) {
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
                buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
                buffer.append(Platform.getLineSeparator());
                String frameLine = BlastTextFormatter.decodedStrings[31];
                frameLine = String.valueOf(frameLine) + ((hsp.getQueryFrame() > 0) ? "" : "");
                frameLine = String.valueOf(frameLine) + hsp.getQueryFrame() + BlastTextFormatter.decodedStrings[12];
                buffer.append(frameLine);
                buffer.append(Platform.getLineSeparator());
                return buffer.toString();
            }
            b = BlastTextFormatter.decodedStrings[24].equals(program);
        }
        if (b) {
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[26]) + hsp.getPositive() + "" + hsp.getAlignLen());
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getPositive() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[29]);
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[33]) + hsp.getGaps() + "" + hsp.getAlignLen());
            buffer.append(String.valueOf(BlastTextFormatter.decodedStrings[34]) + BlastTextFormatter.D2.format(100.0 * hsp.getGaps() / hsp.getAlignLen()) + BlastTextFormatter.decodedStrings[38]);
            buffer.append(Platform.getLineSeparator());
            String frameLine = BlastTextFormatter.decodedStrings[31];
            if (!disabled) {
                frameLine = String.valueOf(frameLine) + ((hsp.getQueryFrame() > 0) ? "" : "");
            }
            frameLine = String.valueOf(frameLine) + hsp.getQueryFrame();
            if (!disabled) {
                frameLine = String.valueOf(frameLine) + ((hsp.getHitFrame() > 0) ? "" : "");
            }
            frameLine = String.valueOf(frameLine) + hsp.getHitFrame() + BlastTextFormatter.decodedStrings[12];
            buffer.append(frameLine);
        }
        // Paths that did not return early end here with one separator, including programs that
        // match no table entry.
        buffer.append(Platform.getLineSeparator());
        return buffer.toString();
    }
    
    /**
     * Holds the 46 label and pattern strings that every method indexes by fixed position. It is
     * set once in the static initializer, and entries 43 to 45 are the number format patterns.
     */
    private static final String[] decodedStrings;
    
    static {
        // Each entry is XOR-decoded with a key that cycles over five values
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // The result array has 46 slots and encoded has exactly 46 entries, so each index is read
        // once; a shorter encoded array would throw ArrayIndexOutOfBoundsException.
        String[] decode = new String[46];
        for (int index = 0; index < decode.length; index++) {
            char[] array = encoded[index].toCharArray();
            for (int pos = 0; pos < array.length; pos++) {
                int key;
                // The key depends only on the character's position modulo 5, so it restarts every
                // five characters: position 7 uses the key for 7 % 5 = 2, which is 59.
                switch (pos % 5) {
                    case 0: {
                        key = 24;
                        break;
                    }
                    case 1: {
                        key = 69;
                        break;
                    }
                    case 2: {
                        key = 59;
                        break;
                    }
                    case 3: {
                        key = 81;
                        break;
                    }
                    default: {
                        key = 62;
                        break;
                    }
                }
                // XOR with the same key is its own inverse, so applying it a second time would
                // restore the stored characters.
                array[pos] ^= key;
            }
            // Interning makes equal decoded strings share one instance; the program comparisons
            // still use equals.
            decode[index] = new String(array).intern();
        }
        decodedStrings = decode;
        // The formats are built after decodedStrings is assigned because their patterns are read
        // from it; building them earlier would read a null array and throw NullPointerException
        // during class initialization.
        BLAST_FORMAT_SYMBOLS = new DecimalFormatSymbols(Locale.US);
        D2 = new DecimalFormat(BlastTextFormatter.decodedStrings[43], BlastTextFormatter.BLAST_FORMAT_SYMBOLS);
        D2_1 = new DecimalFormat(BlastTextFormatter.decodedStrings[44], BlastTextFormatter.BLAST_FORMAT_SYMBOLS);
        DE = new DecimalFormat(BlastTextFormatter.decodedStrings[45], BlastTextFormatter.BLAST_FORMAT_SYMBOLS);
    }
}
