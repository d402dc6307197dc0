package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.OpenPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.LeanSimpleIntervalValue;
import com.zalvevio.data.bioinformatics.sequences.interval.SimpleIntervalValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A <code>SimpleInterval</code> consists of two <code>SimplePosition</code>s or <code>OpenPosition</code>s and a strand orientation.
 *
 */
public final class SimpleInterval extends Interval implements Replaceable
{
    private static final Pattern TO_STRING_PATTERN = Pattern.compile ( "" + Region.Strand.TO_SHORT_STRING_PATTERN + "" );
    private static final byte FIRST_POS_OPEN_ADDER = 3;
    private static final byte LAST_POS_OPEN_ADDER = 6;

    /**
     * Constructs a <code>SimpleInterval</code> with positive strand, using the specified start and end positions.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SimpleInterval ( Position startPos, Position endPos )
    {
        super ( startPos, endPos, Region.STRAND_PLUS );
    }
    /**
     * Constructs a <code>SimpleInterval</code> using the specified start and end positions, and strand orientation.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SimpleInterval ( Position startPos, Position endPos, Region.Strand strand )
    {
        super ( startPos, endPos, strand );
    }

    /**
     * Constructs a <code>SimpleInterval</code> using the specified start and end positions, and using the specified strand.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SimpleInterval ( int startPos, int endPos, Region.Strand strand )
    {
        this ( SimplePosition.valueOf ( startPos ), SimplePosition.valueOf ( endPos ), strand );
    }

    /**
     * Constructs a <code>SimpleInterval</code> with positive strand, using the specified start and end positions.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SimpleInterval ( int startPos, int endPos )
    {
        this ( SimplePosition.valueOf ( startPos ), SimplePosition.valueOf ( endPos ), Region.STRAND_PLUS );
    }

    static boolean isToString ( String s ) { return TO_STRING_PATTERN.matcher ( s ).matches (); }

    //
    // The String to create a SimpleInterval object from must conform to toString().
    // The String to create its parts from must conform to their String representation.
    //
    SimpleInterval ( String fromString ) throws ParseException
    {
        Matcher m = TO_STRING_PATTERN.matcher ( fromString );
        if ( m.matches () )
        {
            strand = Region.Strand.fromShortString ( m.group ( 1 ) );
            firstPos = Position.fromString ( m.group ( 2 ) );
            lastPos = Position.fromString ( m.group ( 3 ) );
        }
        else throw new ParseException ( "" + fromString + "" + TO_STRING_PATTERN.pattern () + "", 0 );
    }




    //
    // Overrides from public class Interval.
    //



    public Interval getInterval ( Position fi, Position la, Region.Strand st ) { return new SimpleInterval ( fi, la, st ); }

    public boolean isSimple () { return ( ( firstPos instanceof SimplePosition ) || ( firstPos instanceof OpenPosition ) ) && ( ( lastPos instanceof SimplePosition ) || ( lastPos instanceof OpenPosition ) ) && ( strand != null ) && ( firstPos.getMin () < lastPos.getMin () ) && ( 0 <= firstPos.getMin () ); }

    /**
     * Returns a {@link String} representation of the interval; the short form is used<br>
     * &nbsp;&nbsp;when parameter <code>strand</code> matches the strand of this interval.
     * @param strand The strand orientation of the region.
     * @return A new instance of {@link String}.
     */
    public String toString ( Region.Strand strand ) { if ( this.strand == strand ) return firstPos + "" + lastPos; return toString (); }

    /**
     * Returns a short GenBank {@link String} representation of the <code>SimpleInterval</code>.
     * @param strand True iff a MINUS strand interval should get its strand prefix.
     * @return A new instance of {@link String}.
     */
    public String getGBString ( boolean strand )
    {
        StringBuffer sb = new StringBuffer ();
        if ( strand && ( getStrand () == Region.STRAND_MINUS ) ) sb.append ( "complement(" );
        Position lastMinusOne = lastPos.getMovedPosition ( -1 );
        if ( firstPos.equals ( lastMinusOne ) ) sb.append ( firstPos.getGBString ( true ) );
        else sb.append ( firstPos.getGBString ( true ) + ".." + lastPos.getGBString ( false ) );
        if ( strand && getStrand () == Region.STRAND_MINUS ) sb.append ( ")" );
        return sb.toString ();
    }



    //
    // Overrides from Replaceable.
    //



    @Deprecated public SimpleInterval () {}

    @Deprecated public Object writeReplace () throws ObjectStreamException
    {
        if ( isSimple () )
        {
            LeanSimpleIntervalValue value = new LeanSimpleIntervalValue ();
            value.start = firstPos.getMin ();
            value.end = lastPos.getMax ();
            value.strand = strand.asByte ();
            if ( firstPos instanceof OpenPosition ) value.strand += FIRST_POS_OPEN_ADDER;
            if ( lastPos instanceof OpenPosition ) value.strand += LAST_POS_OPEN_ADDER;
            return value;
        }
        else
        {
            SimpleIntervalValue value = new SimpleIntervalValue ();
            value.firstPos = firstPos;
            value.lastPos = lastPos;
            value.strand = convertStrand2Int ( strand );
            return value;
        }
    }

    @Deprecated public void restoreState ( Object value )
    {
        if ( value instanceof LeanSimpleIntervalValue )
        {
            LeanSimpleIntervalValue value_ = (LeanSimpleIntervalValue) value;
            byte strand = value_.strand;
            if ( strand >= LAST_POS_OPEN_ADDER )
            {
                lastPos = OpenPosition.valueOf ( value_.end );
                strand -= LAST_POS_OPEN_ADDER;
            }
            else lastPos = SimplePosition.valueOf ( value_.end );
            if ( strand >= FIRST_POS_OPEN_ADDER )
            {
                firstPos = OpenPosition.valueOf ( value_.start );
                strand -= FIRST_POS_OPEN_ADDER;
            }
            else firstPos = SimplePosition.valueOf ( value_.start );
            this.strand = Region.Strand.fromByte ( strand );
        }
        else
        {
            SimpleIntervalValue value_ = (SimpleIntervalValue) value;
            firstPos = (Position) value_.firstPos;
            lastPos = (Position) value_.lastPos;
            strand = convertInt2Strand ( value_.strand );
        }
    }

    /** UID used for serialization. */
    private static final long serialVersionUID = -4829030082653095343L;
}
