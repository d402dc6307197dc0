/*
 * A mutable pair of booleans whose equality and hash code depend on both fields in order. The
 * factory methods always build a new instance.
 */
package com.zalvevio.api.base.math.misc;

/**
 * Pair of booleans.
 */
public class DoubleBoolean{

    /**
     * The fields are public and can be changed, so changing a pair while it is stored as a hash
     * key changes its hash code.
     */
    public boolean b1;
    public boolean b2;

    public DoubleBoolean(boolean b1, boolean b2){
        this.b1 = b1;
        this.b2 = b2;
    }
    /**
     * Returns a new pair (n1, n2).
     */
    public static DoubleBoolean with(boolean n1, boolean n2){
        return new DoubleBoolean(n1, n2);
    }



    @Override
    public boolean equals(Object o){
        if(o == this) return true;
        if(!(o instanceof DoubleBoolean)) return false;
        DoubleBoolean p = (DoubleBoolean)o;
        if(b1 != p.b1) return false;
        if(b2 != p.b2) return false;
        return true;
    }
    @Override
    public int hashCode(){
        // Field hashes are combined in order, so (true, false) and (false, true) hash differently.
        int result = 19;
        result = 31 * result +Boolean.valueOf(b1).hashCode();
        result = 31 * result +Boolean.valueOf(b2).hashCode();
        return result;
    }
    private static final String separator = "".intern();
    @Override
    public String toString(){
        return "["+b1+ separator + b2+"]";
    }

    /**
     * Each call returns a new instance, so a caller can change the result without affecting
     * others.
     */
    public static DoubleBoolean bothTrue(){
        return new DoubleBoolean(true, true);
    }

    public static DoubleBoolean bothFalse(){
        return new DoubleBoolean(false, false);
    }

}
