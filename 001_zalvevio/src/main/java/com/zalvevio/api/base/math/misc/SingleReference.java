/*
 * Holds one mutable reference, which may be null, and gives it value equality, a matching hash and
 * a bracketed string form. Instances come from the constructor or from the two static factories,
 * and r stays publicly writable afterwards.
 */
package com.zalvevio.api.base.math.misc;

public final class SingleReference<T> {

public static <T> SingleReference<T>  withNull()        { return new SingleReference<T>((T) null);                              }
public static <T> SingleReference<T>  with(T r)         { return new SingleReference<T>(r);                                     }    
public SingleReference(T r)                             { this.r = r;                                                           }
/**
 * Null-aware: two holders of null are equal. The check uses the raw type, so holders with
 * different type arguments but equal contents also compare equal.
 */
public boolean equals(Object obj)                       { return obj == this || 
                                                                 obj instanceof SingleReference &&
                                                                 (r == null ? ((SingleReference<T>) obj).r == null :
                                                                  r.equals(((SingleReference<T>) obj).r));                      }
/**
 * Null hashes to 0, and otherwise the contained object's hash is used, which keeps hashCode
 * consistent with equals.
 */
public int hashCode()                                   { return r == null ? 0 : r.hashCode();                                  }
/**
 * A null reference prints as "[null]".
 */
public String toString()                                { return "[" + r + "]";                                                 }

public T r;                                                                                                                                    
}
