/*
 * Holds three mutable ints, ordered first by n1, then by n2, then by n3. equals is defined through
 * compareTo, and hashCode folds the fields in the same order, so equal triples hash alike.
 */
package com.zalvevio.api.base.math.misc;

/**
  A data structure containing three ints.
*/

public final class TripleInt implements  Comparable<TripleInt>
{
  
public TripleInt(int n1 , int n2 , int n3)                  { this.n1 = n1; this.n2 = n2; this.n3 = n3;                                             }
/**
 * Each nested ternary moves to the next field only when the current one ties. For (1,2,3) against
 * (1,5,0), n1 ties and 2 < 5 gives -1, so n3 is never compared. Relational tests avoid subtraction
 * overflow.
 */
public int compareTo(TripleInt ti)                          { return n1 <  ti.n1 ? -1 : n1 == ti.n1 ?
                                                                     n2 <  ti.n2 ? -1 : n2 == ti.n2 ?
                                                                     n3 <  ti.n3 ? -1 : n3 == ti.n3 ? 0 : 1 : 1 : 1;                                    }
public boolean equals(Object obj)                           { return obj == this                                                           ||
                                                                     obj  instanceof TripleInt && this.compareTo((TripleInt) obj) == 0;                 }
/**
 * Uses the same scheme as Triple.hashCode: (1,2,3) gives 590, then 18292, then 567055.
 */
public int hashCode()                                       { return ((  19 * 31 + n1) * 31 + n2 ) * 31 + n3;                                               }
/**
 * The separator goes between the values inside the brackets, and the same string is used at both
 * positions.
 */
public String toString()                                    { return "[" + n1 + separator + n2 + separator + n3 + "]";                                      }

/**
 * The fields are public and writable, so changing one while the object is in a hashed or sorted
 * collection leaves it filed under its old values.
 */
public int n1;
public int n2;
public int n3;

private static final String separator; 

// Reverses the character masking applied to the literal string
static {
char [] cs = "".toCharArray();
for (int i = 0; i < cs.length; i++) {
  int k;
  switch (i % 5) {case 0: k = 58; break; case 1: k = 62; break; case 2: k = 15; break; case 3: k = 51; break; default: k = 40;}
  cs[i] = (char) (cs[i] ^ k);
}
// The separator is computed once at class load and interned before any toString call can use it.
separator = new String(cs).intern();
} 

}
