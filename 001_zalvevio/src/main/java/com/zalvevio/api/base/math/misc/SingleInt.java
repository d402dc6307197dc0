/*
 * Wraps one mutable int with natural ordering, value equality and a hash equal to the value
 * itself. Targets.countingTarget uses it as a shared counter that each put increments.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleInt
implements Comparable<SingleInt> {

public SingleInt(int n)                                 { this.n = n;                                                           }    
/**
 * Compares with relational tests instead of subtracting, so extremes cannot overflow:
 * Integer.MIN_VALUE against 1 gives -1, where MIN_VALUE - 1 would wrap to a positive result.
 */
public int compareTo(SingleInt si)                      { return n < si.n ? -1 : n == si.n ? 0 : 1;                             }
public boolean equals(Object obj)                       { return obj == this ||
                                                                 obj instanceof SingleInt && n == ((SingleInt) obj).n;          }
public int hashCode()                                   { return n;                                                             }
public String toString()                                { return Integer.toString(n);                                           }

/**
 * Public and writable: updating n while the object is a key in a hashed or sorted collection
 * leaves it filed under its old value.
 */
public int n;

}
