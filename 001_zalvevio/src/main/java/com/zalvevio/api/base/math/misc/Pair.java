/*
 * Holds two values, either of which may be null, as a pair that compares and hashes by both
 * values. Pairs are built with of. The public no-argument constructor makes an empty pair that
 * restoreState fills from a PairValue, which is the form writeReplace produces with the same two
 * references.
 */
package com.zalvevio.api.base.math.misc;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.PairValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An immutable pair of values, equal to another pair with equal values.
 */
public final class Pair<L, R>
  implements Replaceable {

public static <L, R> Pair<L, R>
                      of(L left, R right)            {return new Pair<L, R>(left, right);                         }
private Pair(L left, R right)                        {this.left = left; this.right = right;                       }
public L              left()                         {return left;                                                }
public R              right()                        {return right;                                               }

/**
  Returns the right values of the pairs, in the order of the collection.
*/
public static <L, R> List<R>
                      getRightCollection(Collection<Pair<L, R>> pairs) {
                      // Sized to the collection up front; the result keeps the iteration order and
                      // keeps null right values.
                      List<R> result = new ArrayList<R>(pairs.size());
                      for (Pair<L, R> pair : pairs) {result.add(pair.right);}
                      return result;                                                                              }

public String         toString() {return "(" + left + ", " + right + ")";                                        }

public boolean        equals(Object obj) {
                      // Each side is compared with null handled. The instanceof test ignores type
                      // arguments, so a Pair<String, Integer> equals a Pair<Object, Object>
                      // holding equal values.
                      return obj == this
                             ||
                             (    obj instanceof Pair
                              &&  (left == null ? ((Pair<?, ?>) obj).left == null : left.equals(((Pair<?, ?>) obj).left   ))
                              &&  (right == null ? ((Pair<?, ?>) obj).right == null : right.equals(((Pair<?, ?>) obj).right   ))
                             );     }
/**
 * Seeds with 17, then folds in each side with factor 31, counting null as 0: a pair of two nulls
 * hashes to 17 * 31 * 31 = 16337.
 */
public int            hashCode() {return  (17 * 31 +
                                          (left == null ? 0 : left.hashCode() )) * 31 +
                                          (right == null ? 0 : right.hashCode() );      }

/**
 * Not final, because restoreState assigns both fields after the no-argument constructor has run.
 */
private L             left;
private R             right;

// Entity pattern

/**
  Creates an uninitialized Pair object.  The object should be used
  only for data storages.  Use the static 'of' method to create pairs.
*/
public Pair() {}
public void restoreState(Object state) throws ObjectStreamException {
                                           PairValue pv = (PairValue) state;
                                           // Unchecked casts: the types of the stored values are
                                           // not checked here, so a wrong type only fails where a
                                           // caller uses the value.
                                           left = (L) pv.left; right = (R) pv.right;                              }
public Object writeReplace()             throws ObjectStreamException {
                                           PairValue pv = new PairValue();
                                           pv.left  = left; pv.right = right;
                                           return pv;                                                             }

}
