/*
 * Wraps one boolean in a public mutable field; equality, hash code and text all come from that
 * field.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleBool {

public SingleBool(boolean b)                            { this.b = b;                                                           }
public boolean equals(Object obj)                       { return obj == this ||
                                                                 obj instanceof SingleBool && b == ((SingleBool) obj).b;        }
/**
 * The same values that Boolean.hashCode gives for true and false, so equal wrappers hash alike.
 */
public int hashCode()                                   { return b ? 1231 : 1237;                                               }
public String toString()                                { return Boolean.toString(b);                                           }

public boolean b;

}
