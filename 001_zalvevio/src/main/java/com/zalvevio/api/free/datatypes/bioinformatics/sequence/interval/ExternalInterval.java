/*
 * ExternalInterval is an interval on a sequence named by an accession string; it keeps position
 * and strand handling from Interval and adds the accession. Every constructor funnels into the
 * four-argument Position form. Int positions are wrapped with SimplePosition.valueOf, and the
 * strand defaults to plus. getInterval copies the accession into each new instance, so moved or
 * sliced intervals keep their reference. Text output builds position strings with separators from
 * STRINGS. The package-private string constructor parses text that matches TO_STRING_PATTERN. For
 * serialization, writeReplace swaps in an ExternalIntervalValue, and restoreState copies its
 * fields back.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.ExternalIntervalValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExternalInterval extends Interval
        implements
        Replaceable {
    static final long serialVersionUID = -4069794673796829399L;
    //~ Instance fields -----------------------------------------------

    private String accession;

    //~ Constructors --------------------------------------------------
    public ExternalInterval(int first,
            int last,
            String accession) {
        // Plus strand is the default here; the ints become Position objects one constructor
        // further down the chain.
        this(first, last, Region.Strand.PLUS, accession);
    }

    public ExternalInterval(Position first,
            Position last,
            String accession) {
        this(first, last, Region.Strand.PLUS, accession);
    }

    public ExternalInterval(int first,
            int last,
            Region.Strand strand,
            String accession) {
        this(SimplePosition.valueOf(first), SimplePosition.valueOf(last), strand, accession);
    }

    public ExternalInterval(Position first,
            Position last,
            Region.Strand strand,
            String accession) {
        // The superclass stores the two positions and the strand; only the accession is set in
        // this class.
        super(first, last, strand);

        this.accession = accession;
    }

    /**
     * Index 0 separates the first and last positions, 1 is added for a minus strand in GenBank
     * output, 2 prefixes toString(strand), and 3 and 4 surround the rejected input in a parse
     * error message.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * After the strand's short-string pattern, groups 1, 2 and 3 are read as the strand, first
     * position and last position by the parsing constructor.
     */
    private static final Pattern TO_STRING_PATTERN = Pattern.compile("" + Region.Strand.TO_SHORT_STRING_PATTERN + decode(""));

    /**
     * Reverses the XOR encoding of the stored text constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends only on the character index modulo five, so equal encoded texts
            // always decode to equal results.
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded constants share a single String instance.
        return new String(chars).intern();
    }

    /**
     * matches() requires the whole string to fit the pattern; a match of only a prefix or
     * substring returns false.
     */
    static boolean isToString(String str) {
        java.util.regex.Matcher matcher = TO_STRING_PATTERN.matcher(str);
        return matcher.matches();
    }

    ExternalInterval(String toStringValue) throws ParseException {
        super();
        Matcher matcher = TO_STRING_PATTERN.matcher(toStringValue);
        if (matcher.matches()) {
            this.strand = Region.Strand.fromShortString(matcher.group(1));
            this.firstPos = Position.fromString(matcher.group(2));
            this.lastPos = Position.fromString(matcher.group(3));
        } else {
            // The error offset is always 0, so the message text is the only place the expected
            // pattern is reported.
            throw new ParseException(STRINGS[3] + toStringValue + STRINGS[4] + TO_STRING_PATTERN.pattern() + "", 0);
        }
    }

    //~ Methods -------------------------------------------------------
    @Override
    public boolean isSimple() {
        // Returning false marks this interval as not simple, because of the accession it carries.
        return false;
    }

    public String getAccession() {
        return accession;
    }

    @Override
    public Interval getInterval(
            Position first,
            Position last,
            Region.Strand strand) {
        // Passing the accession through keeps it on every interval that helpers derive through
        // this method.
        return new ExternalInterval(first, last, strand, accession);
    }

    @Override
    public String toString(Region.Strand useStrand) {
        // When the requested strand differs from this interval's strand, the plain toString()
        // output is used instead.
        if (useStrand == getStrand()) {
            return STRINGS[2] + firstPos + STRINGS[0] + lastPos;
        } else {
            return toString();
        }
    }

    /**
     * Return the location as a Genbank formatted String.
     *
     * @return    The GBString value
     */
    @Override
    public String getGBString(boolean addStrand) {
        StringBuffer gbStringBuffer = new StringBuffer();
        gbStringBuffer.append(getAccession() + "");
        // The strand marker is written only when the caller asks for it and the strand is minus.
        if (addStrand && getStrand() == Region.STRAND_MINUS) {
            gbStringBuffer.append(STRINGS[1]);
        }
        // Stepping last back by one detects a span of a single unit: with first 5 and last 6,
        // last1 is 5, which equals first, so only the first position is written.
        Position last1 = lastPos.getMovedPosition(-1);
        if (firstPos.equals(last1)) {
            gbStringBuffer.append(firstPos.getGBString(true));
        } else {
            // The first position is formatted with true and the last with false, which gives the
            // two ends different forms.
            gbStringBuffer.append(firstPos.getGBString(true) + STRINGS[0] + lastPos.getGBString(false));
        }
        if (addStrand && getStrand() == Region.STRAND_MINUS) {
            gbStringBuffer.append("");
        }

        return gbStringBuffer.toString();
    }

    //~ Methods deprecated --------------------------------------------
    @Deprecated
    public ExternalInterval() {
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // The value object holds the strand as an int produced by convertStrand2Int, not as a
        // Strand object.
        ExternalIntervalValue transientThis = new ExternalIntervalValue();
        transientThis.firstPos = firstPos;
        transientThis.lastPos = lastPos;
        transientThis.strand = convertStrand2Int(strand);
        transientThis.accession = accession;
        return transientThis;
    }

    @Deprecated
    public void restoreState(Object transientThisO) {
        // The cast throws ClassCastException if the argument is not an ExternalIntervalValue; the
        // strand int is mapped back with convertInt2Strand.
        ExternalIntervalValue transientThis = (ExternalIntervalValue) transientThisO;
        firstPos = (Position) transientThis.firstPos;
        lastPos = (Position) transientThis.lastPos;
        strand = convertInt2Strand(transientThis.strand);
        accession = transientThis.accession;
    }
}
