/*
 * A mutable pair of bytes ordered by b1 first, then b2. Equality is defined through compareTo, so
 * equal pairs compare as zero.
 */
package com.zalvevio.api.base.math.misc;

/**
 * Pair of bytes (b1 and b2).
 * Instances of this class are compared by b1 first, then b2.
 */
public final class DoubleByte implements Comparable<DoubleByte>{

    public byte b1;
    public byte b2;

    public DoubleByte(byte b1, byte b2){
        this.b1 = b1;
        this.b2 = b2;
    }

    /**
     * Returns a new pair (n1, n2).
     */
    public static DoubleByte with(byte n1, byte n2){
        return new DoubleByte(n1, n2);
    }

    /**
     * Copy constructor; a null argument throws NullPointerException on the first field read.
     */
    public DoubleByte(DoubleByte p){
        b1 = p.b1;
        b2 = p.b2;
    }

    public int compareTo(DoubleByte p){
        byte result;
        // Bytes compare as signed values, so -1 sorts before 0. Each step yields only -1, 0 or 1.
        result = b1 < p.b1 ? (byte)-1 : b1 == p.b1 ? (byte)0 : (byte)1;
        if(result != 0) return result;
        result = b2 < p.b2 ? (byte)-1 : b2 == p.b2 ? (byte)0 : (byte)1;
        return result;
    }

    @Override
    public boolean equals(Object o){
        if(o == this) return true;
        if(!(o instanceof DoubleByte)) return false;
        return compareTo((DoubleByte)o) == 0;
    }
    @Override
    public int hashCode(){
        int result = 19;
        // Signed bytes are added directly: (1, 2) gives 31*(31*19+1)+2 = 18292.
        result = 31 * result +(b1);
        result = 31 * result +(b2);
        return result;
    }
    private static final String separator = "".intern();

    @Override
    public String toString(){
        return "["+b1+ separator + b2+"]";
    }
}
