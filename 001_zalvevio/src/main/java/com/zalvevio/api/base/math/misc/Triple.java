/*
 * Holds three values, any of which may be null, with value equality, and is built through of().
 * Only the private constructor sets the fields, except during deserialization, when restoreState
 * sets them. On serialization writeReplace swaps each Triple for a TripleValue, and restoreState
 * copies that value's three fields back, so the two methods must stay in step with TripleValue's
 * fields. The string pieces that toString places around the values are computed once when the
 * class loads.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.TripleValue;

import java.io.ObjectStreamException;

public final class Triple<L, M, R>
  implements Replaceable {

public static <L, M, R> Triple<L, M, R>
                      of(L left, M middle, R right) {return new Triple<L, M, R>(left, middle, right);           }
private Triple(L left, M middle, R right)            {this.left = left; this.middle = middle; this.right = right; }
public L              left()                         {return left;                                                }
public M              middle()                       {return middle;                                              }
public R              right()                        {return right;                                               }

/**
 * Prints the first piece, then left, then the second piece before both middle and right. Null
 * fields appear as "null".
 */
public String         toString() {return parts[0] + left + parts[1] + middle + parts[1] + right + "";            }

  
/**
 * Compared field by field with null-aware equals. The raw instanceof check ignores type arguments,
 * so any two Triples whose three components are equal compare equal.
 */
public boolean        equals(Object obj) {
                      return obj == this
                             ||
                             (    obj instanceof Triple
                              &&  (left == null ? ((Triple<L, M, R>) obj).left == null : left.equals(((Triple<L, M, R>) obj).left   ))
                              &&  (middle == null ? ((Triple<L, M, R>) obj).middle == null : middle.equals(((Triple<L, M, R>) obj).middle   ))
                              &&  (right == null ? ((Triple<L, M, R>) obj).right == null : right.equals(((Triple<L, M, R>) obj).right   ))
                             );     }
/**
 * Combines the components in order with multiplier 31 and seed 19, null counting as 0. For
 * component hashes 1, 2 and 3: 589+1=590, 590*31+2=18292, 18292*31+3=567055.
 */
public int            hashCode() {return  ((19 * 31 +
                                          (left == null ? 0 : left.hashCode() )) * 31 +
                                          (middle == null ? 0 : middle.hashCode() )) * 31 +
                                          (right == null ? 0 : right.hashCode() );      }

// Private interface  
                                    
private L             left;
/**
 * Not final, because restoreState must assign it after the no-argument constructor runs.
 */
private M             middle;
private R             right;

private static final  String parts[];

static {
// Both entries pass through unmask once at class load, so every toString call reuses the same
// interned strings.
String p[] = {unmask(""), unmask("")};   
parts = p;
}

// Reverses the character masking applied to the literal strings
private static String unmask(String s) {
char[] cs = s.toCharArray();
for (int i = 0; i < cs.length; i++) {
  int k;
  // The key repeats every five characters and is picked by the character's index modulo 5. XOR
  // with the same key undoes itself, so masking twice returns the input.
  switch (i % 5) {case 0: k = 98; break; case 1: k = 34; break; case 2: k = 76; break; case 3: k = 41; break; default: k = 47;}
  cs[i] = (char) (cs[i] ^ k);
}
// Interning makes equal results share one String instance.
return new String(cs).intern();
}

// Entity pattern

/**
  Creates an uninitialized Triple object.  The object should be used
  only for data storages.  Use the static 'of' method or an object of itw type to create the entitys' objects.
*/
public Triple() {}
/**
 * Throws ClassCastException if state is not a TripleValue. The casts to L, M and R are unchecked,
 * so a mismatched component type only fails later, when a caller uses that value.
 */
public void restoreState(Object state) throws ObjectStreamException {
                                           TripleValue tv = (TripleValue) state;
                                           left = (L) tv.left; middle = (M) tv.middle; right = (R) tv.right;      }
/**
 * The serialization hook that writes a TripleValue in place of this object, carrying the same
 * three references, which restoreState later reads back.
 */
public Object writeReplace()             throws ObjectStreamException {
                                           TripleValue tv = new TripleValue();
                                           tv.left  = left; tv.middle = middle; tv.right = right;
                                           return tv;                                                             }

}
