/*
 * Wraps one mutable long with natural ordering, value equality and a 32-bit hash. The hash mixes
 * both halves of the long, so values that differ only in their upper bits still tend to hash
 * apart.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleLong
implements Comparable<SingleLong> {

public SingleLong(long n)                               { this.n = n;                                                           }
/**
 * Relational tests rather than subtraction keep the comparison correct even at Long.MIN_VALUE and
 * Long.MAX_VALUE.
 */
public int compareTo(SingleLong sl)                     { return n < sl.n ? -1 : n == sl.n ? 0 : 1;                             }
public boolean equals(Object obj)                       { return obj == this ||
                                                                 obj instanceof SingleLong && n == ((SingleLong) obj).n;        }
/**
 * The shift binds tighter than the XOR, so the upper half is folded onto the lower half: n = 1L <<
 * 32 gives 0x100000001, which truncates to 1.
 */
public int hashCode()                                   { return (int) (n ^ n >>> 32);                                          }
public String toString()                                { return Long.toString(n);                                              }

public long n;

}
