/*
 * Holds two SequencePartPosition values and gives them field-based equality and hashing, so pairs
 * can serve as keys. Order matters: (a, b) and (b, a) are different pairs.
 */
package com.zalvevio.plugins.editors.graphics.sequence;

/**
 * Stores a pair of SequencePartPositions
 */
public final class PositionPair
{
    public SequencePartPosition first, second;

    public PositionPair (SequencePartPosition an, SequencePartPosition two)
    {
        first = an;
        second = two;
    }

    public String toString()
    {
        return first + separator + second ;
    }

    /**
     * Mixes both members with multiplier 31, matching equals, so equal pairs hash alike.
     */
    public int hashCode()
    {
        int result = 19;
        result = 31 * result + first.hashCode();
        result = 31 * result + second.hashCode();
        return result;
    }
    public boolean equals(Object obj)
    {
        boolean isq = true;
        {
            if (obj == this) return true;
        }
        {
            if (!(obj instanceof PositionPair)) return false;
        }
        PositionPair pp = (PositionPair) obj;
        isq = pp.first.equals(first);
        {
            if (!isq) return false;
            isq = pp.second.equals(second);
        }
        return isq;
    }


    private static final String separator = "";
}
