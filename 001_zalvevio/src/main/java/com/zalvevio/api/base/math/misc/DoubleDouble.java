package com.zalvevio.api.base.math.misc;

public final class DoubleDouble implements Comparable<DoubleDouble>{

    public double d1;
    public double d2;

    public DoubleDouble(double d1, double d2){
        this.d1 = d1;
        this.d2 = d2;
    }

    /**
     * Returns a new pair (n1, n2).
     */
    public static DoubleDouble with(double n1, double n2){
        return new DoubleDouble(n1, n2);
    }

    /**
     * Compares d1 first, then d2.
     * <p/>
     * return 0 iff (d1 == p.d1) and (d2 == p.d2)
     * <p/>
     * return a negative value iff (d1 < p.d1) or (d1 == p.d1 and d2 < p.d2)
     */
    public int compareTo(DoubleDouble p){
        int r = Double.compare(d1, p.d1);
        return r != 0 ? r : Double.compare(d2, p.d2);
    }

    @Override
    public boolean equals(Object o){
        if(o == this) return true;
        if(!(o instanceof DoubleDouble)) return false;
        return compareTo((DoubleDouble)o) == 0;
    }

    @Override
    public int hashCode(){
        int result = 19;
        result = 31 * result + (new Double(d1)).hashCode();
        result = 31 * result + (new Double(d2)).hashCode();
        return result;
    }

    private static final String separator = "".intern();

    @Override
    public String toString(){
        return "[" + d1 + separator + d2 + "]";
    }
}
