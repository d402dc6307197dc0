/*
 * Models an interval between two bases as a first and last Position plus a strand, built from
 * ints, Positions or a text form. The package-private text constructor reads the strand from regex
 * group 1 and the two positions from groups 2 and 3, and isToString lets callers test text against
 * the same pattern first. For serialization, writeReplace picks a lean value when isSimple holds,
 * storing one position and a byte strand, and a full value otherwise. restoreState reverses either
 * form, so the two methods must change together.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.BetweenIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanBetweenIntervalValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents an interval between two bases.
 */
public final class BetweenInterval extends Interval implements Replaceable {
    static final long serialVersionUID = -3864048400271419232L;
    /**
     * Shared by isToString and the text constructor, so both accept exactly the same texts.
     */
    private static final Pattern TO_STRING_PATTERN;
    /**
     * Message fragments used only to build the parse error text.
     */
    private static final String[] STRINGS;

    static {
        STRINGS = new String[]{"", "", ""};
        // strand prefix followed by the positions
        TO_STRING_PATTERN = Pattern.compile("" + Region.Strand.TO_SHORT_STRING_PATTERN + "");
    }

    public BetweenInterval(int from, int to) {
        // With no strand given, the interval defaults to the plus strand.
        this(from, to, Region.STRAND_PLUS);
    }

    public BetweenInterval(int from, int to, Region.Strand strand) {
        this(SimplePosition.valueOf(from), SimplePosition.valueOf(to), strand);
    }

    public BetweenInterval(Position firstPos, Position lastPos) {
        super(firstPos, lastPos, Region.Strand.PLUS);
    }

    public BetweenInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        super(firstPos, lastPos, strand);
    }

    /**
     * Lets callers check text before calling the constructor, which throws on a mismatch.
     */
    static boolean isToString(String text) {
        return TO_STRING_PATTERN.matcher(text).matches();
    }

    BetweenInterval(String text) throws ParseException {
        Matcher matcher = TO_STRING_PATTERN.matcher(text);
        if (matcher.matches()) {
            // Group order matters: group 1 is the strand, and groups 2 and 3 are the first and
            // last positions.
            strand = Region.Strand.fromShortString(matcher.group(1));
            firstPos = Position.fromString(matcher.group(2));
            lastPos = Position.fromString(matcher.group(3));
        } else {
            // The error offset is always 0, and the message carries both the rejected text and the
            // pattern.
            throw new ParseException((new StringBuilder(STRINGS[2])).append(text).append(STRINGS[1]).append(TO_STRING_PATTERN.pattern()).append((new String("")).intern()).toString(), 0);
        }
    }

    @Override
    public Interval getInterval(Position firstPos, Position lastPos, Region.Strand strand) {
        return new BetweenInterval(firstPos, lastPos, strand);
    }

    @Override
    public boolean isSimple() {
        // Each test runs only if the one before it passed, so the result is true only when all of
        // them hold.
        boolean t = firstPos instanceof SimplePosition;
        if (t) {
            t = lastPos instanceof SimplePosition;
        }
        if (t) {
            // Requires equal minimums, a set strand and a non-negative minimum: mins 5 and 5 with
            // a strand give true, while mins 5 and 6, or -1 and -1, give false.
            t = firstPos.getMin() == lastPos.getMin() ? strand != null && firstPos.getMin() >= 0 : false;
        }
        return t;
    }

    @Override
    public String toString(Region.Strand strand) {
        // The positions-only text is used only for a matching strand; any other strand falls back
        // to toString().
        if (strand == getStrand()) {
            return (new StringBuilder()).append(firstPos).append((new String("")).intern()).append(lastPos).toString();
        } else {
            return toString();
        }
    }

    @Override
    public String getGBString(boolean ignoreStrand) {
        StringBuffer output = new StringBuffer();
        // The prefix here and the suffix below are added only when ignoreStrand is true and the
        // strand is minus.
        if (ignoreStrand && getStrand() == Region.STRAND_MINUS) {
            output.append(STRINGS[0]);
        }
        // Passes false to the first position and true to the last.
        output.append(firstPos.getGBString(false)).append((new String("")).intern()).append(lastPos.getGBString(true));
        if (ignoreStrand && getStrand() == Region.STRAND_MINUS) {
            output.append((new String("")).intern());
        }
        return output.toString();
    }

    @Deprecated
    public BetweenInterval() {
    }

    @Override
    @Deprecated
    public Object writeReplace() throws ObjectStreamException {
        // The lean form stores only firstPos's minimum, which is enough because isSimple has
        // required both positions to share it.
        if (isSimple()) {
            LeanBetweenIntervalValue repl = new LeanBetweenIntervalValue();
            repl.pos = firstPos.getMin();
            // isSimple has already required a non-null strand, so there is a strand to convert.
            repl.strand = strand.asByte();
            return repl;
        } else {
            BetweenIntervalValue repl = new BetweenIntervalValue();
            repl.firstPos = firstPos;
            repl.lastPos = lastPos;
            repl.strand = convertStrand2Int(strand);
            return repl;
        }
    }

    @Deprecated
    public void restoreState(Object data) {
        if (data instanceof LeanBetweenIntervalValue) {
            LeanBetweenIntervalValue repl = (LeanBetweenIntervalValue) data;
            // Both ends get the same SimplePosition, which mirrors how the lean form was written.
            firstPos = lastPos = SimplePosition.valueOf(repl.pos);
            strand = Region.Strand.fromByte(repl.strand);
        } else {
            // Any data that is not the lean form is cast to the full form, so an unrelated type
            // throws ClassCastException.
            BetweenIntervalValue repl = (BetweenIntervalValue) data;
            firstPos = (Position) repl.firstPos;
            lastPos = (Position) repl.lastPos;
            strand = convertInt2Strand(repl.strand);
        }
    }
}
