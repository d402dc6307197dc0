package com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.Position;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.position.SimplePosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.interval.SinglePositionUncertainIntervalValue;

import java.io.ObjectStreamException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SinglePositionUncertainInterval extends Interval implements Replaceable
{
    private static final Pattern TO_STRING_PATTERN = Pattern.compile ( "" + Region.Strand.TO_SHORT_STRING_PATTERN + "" );

    /**
     * Constructs a SinglePositionUncertain with positive strand, using the specified start and end positions.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SinglePositionUncertainInterval ( int startPos, int endPos )
    {
        this ( startPos, endPos, Region.Strand.PLUS );
    }

    /**
     * Constructs a SinglePositionUncertain using the specified start and end positions, and using the specified strand.
     * @param startPos The start position.
     * @param endPos The end position.
     */
    public SinglePositionUncertainInterval ( int startPos, int endPos, Region.Strand strand )
    {
        this ( SimplePosition.valueOf ( startPos ), SimplePosition.valueOf ( endPos ), strand );
    }

    /**
     * Constructs a SinglePositionUncertain with positive strand, using the specified start and end positions.
     * @param startPos
     * @param endPos
     */
    public SinglePositionUncertainInterval ( Position startPos, Position endPos )
    {
    	this ( startPos, endPos, Region.Strand.PLUS );
    }

    /**
     * Constructs a SinglePositionUncertain using the specified start and end positions, and using the specified strand.
     * @param startPos
     * @param endPos
     * @param strand
     */
    public SinglePositionUncertainInterval ( Position startPos, Position endPos, Region.Strand strand )
    {
        super ( startPos, endPos, strand );
    }

    static boolean isToString ( String s )
    {
        return TO_STRING_PATTERN.matcher ( s ).matches ();
    }

    SinglePositionUncertainInterval ( String fromString ) throws ParseException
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

    public Interval getInterval ( Position fi, Position la, Region.Strand st )
    {
        return new SinglePositionUncertainInterval ( fi, la, st );
    }

    public boolean isSimple () { return false; }

    public String toString ( Region.Strand strand )
    {
        if ( this.strand == strand )
        {
            return "" + firstPos + "" + lastPos;
        }
        else
        {
            return toString ();
        }
    }

    public String getGBString ( boolean strand ) {
      StringBuffer sb = new StringBuffer();

      sb.append("");

      sb.append(getFirstPos().getGBString(true));

      sb.append("");

      sb.append(getLastPos().getGBString(false));

      sb.append("");

      return sb.toString();
    }



    //
    // Overrides from Replaceable.
    //



    @Deprecated public SinglePositionUncertainInterval () {}

    @Deprecated public Object writeReplace () throws ObjectStreamException
    {
        SinglePositionUncertainIntervalValue value = new SinglePositionUncertainIntervalValue ();
        value.firstPos = firstPos;
        value.lastPos = lastPos;
        value.strand = convertStrand2Int ( strand );
        return value;
    }

    @Deprecated public void restoreState ( Object value )
    {
        SinglePositionUncertainIntervalValue value_ = (SinglePositionUncertainIntervalValue) value;
        firstPos = (Position) value_.firstPos;
        lastPos = (Position) value_.lastPos;
        strand = convertInt2Strand ( value_.strand );
    }

    /** UID used for serialization. */
    static final long serialVersionUID = 9088779567466520893L;
}
