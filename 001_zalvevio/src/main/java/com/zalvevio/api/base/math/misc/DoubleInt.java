package com.zalvevio.api.base.math.misc;

import java.io.Serializable;

/**
 * Pair of integers.
 */
public final class DoubleInt implements Comparable<DoubleInt>, Serializable{
	private final static long serialVersionUID = -1739906678585411212L;
    public int n1;
    public int n2;
    public DoubleInt(int n1, int n2){
        this.n1 = n1;
        this.n2 = n2;
    }
    /**
     * Returns a new pair (n1, n2).
     */
    public static DoubleInt with(int n1, int n2){
        return new DoubleInt(n1, n2);
    }

    public DoubleInt(DoubleInt p){
        n1 = p.n1;
        n2 = p.n2;
    }

    /**
     * Compares n1 first, then n2.
     * <p/>
     * return 0 iff (n1 == p.n1) and (n2 == p.n2)
     * <p/>
     * return -1 iff (n1 < p.n1) or (n1 == p.n1 and n2 < p.n2)
     */
    public int compareTo(DoubleInt p){
        int result;
        result = n1 < p.n1 ? -1 : n1 == p.n1 ? 0 : 1;
        if(result != 0) return result;
        result = n2 < p.n2 ? -1 : n2 == p.n2 ? 0 : 1;
        return result;
    }

    /**
     * Overridden in order to maintain consistency with compareTo
     * according to the documentation of Comparable
     *
     * @param o the object to compare with
     * @return True if this and the argument object are equal.
     * @see Comparable
     */
    @Override
    public boolean equals(Object o){
        if(o == this) return true;
        if(!(o instanceof DoubleInt)) return false;
        return compareTo((DoubleInt)o) == 0;
    }
    @Override
    public int hashCode(){
        int result = 19;
        result = 31 * result +(n1);
        result = 31 * result +(n2);
        return result;
    }
    private static final String separator = "".intern();

    @Override
    public String toString(){
        return "["+n1+ separator + n2+"]";
    }
}
