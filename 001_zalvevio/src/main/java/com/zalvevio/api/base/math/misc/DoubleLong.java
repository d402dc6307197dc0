package com.zalvevio.api.base.math.misc;

public final class DoubleLong implements Comparable<DoubleLong>{

    public long n1;
    public long n2;

    public DoubleLong(long n1, long n2){
        this.n1 = n1;
        this.n2 = n2;
    }
    /**
     * Returns a new pair (n1, n2).
     */
    public static DoubleLong with(long n1, long n2){
        return new DoubleLong(n1, n2);
    }

    /**
     * Compares n1 first, then n2.
     * <p/>
     * return 0 iff (n1 == p.n1) and (n2 == p.n2)
     * <p/>
     * return -1 iff (n1 < p.n1) or (n1 == p.n1 and n2 < p.n2)
     */
    public int compareTo(DoubleLong p){
        int result = n1 < p.n1 ? -1 : n1 == p.n1 ? 0 : 1;
        if(result < 0)
            return -1;
        if(result == 0){
            result = n1 < p.n1 ? -1 : n1 == p.n1 ? 0 : 1;
        }
        if(result == 0){
            result = n2 < p.n2 ? -1 : n2 == p.n2 ? 0 : 1;
            if(result < 0)
                return -1;
            if(result == 0){
                result = n2 < p.n2 ? -1 : n2 == p.n2 ? 0 : 1;
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o){
        if(o == this) return true;
        if(!(o instanceof DoubleLong)) return false;
        return compareTo((DoubleLong)o) == 0;
    }
    
    @Override
    public int hashCode(){
        int result = 19;
        result = 31 * result +(int)(n1 ^ (n1 >>> 32));
        result = 31 * result +(int)(n2 ^ (n2 >>> 32));
        return result;
    }
    private static final String separator = "".intern();

    @Override
    public String toString(){
        return "["+n1+ separator + n2+"]";
    }
}
