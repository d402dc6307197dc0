/*
 * Wraps one mutable double that can be compared, hashed and printed. Order and equality both come
 * from Double.compare, so NaN equals NaN and 0.0 differs from -0.0, and hashCode agrees with both.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleDouble
implements Comparable<SingleDouble> {

public SingleDouble(double d)                   { this.d = d;                                           }   
public int compareTo(SingleDouble sd)           { return Double.compare(d, sd.d);                       }
public boolean equals(Object obj)               { return obj == this ||
                                                                  obj instanceof SingleDouble  && 
                                                                  this.compareTo((SingleDouble) obj) == 0;  }
public int hashCode()                           { return new Double(d).hashCode();                      }
public String toString()                        { return Double.toString(d);                            }

/**
 * Public and writable: changing d while the object sits in a hashed or sorted collection leaves it
 * filed under its old value.
 */
public double d;
}
