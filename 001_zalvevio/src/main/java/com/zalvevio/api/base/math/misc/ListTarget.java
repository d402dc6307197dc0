/*
 * Collects each product passed to put by appending it to a list, so the list holds the products in
 * the order they arrive; the other methods only read that list.
 */
package com.zalvevio.api.base.math.misc;

import java.util.ArrayList;
import java.util.List;

/**
  A target that collects the products in a list, in the order they are put
  @param T The products type
*/
public final class ListTarget<T>
  implements Target<T> {

/**
 * Starts with a new, empty ArrayList.
 */
public ListTarget()                                     { this(new ArrayList<T>());                                             }
/**
 * Holds the given list itself, so products put here show up in the caller's list, and getList
 * returns that same list.
 */
public ListTarget(List<T> list)                         { this.list = list;                                                     }
public void           put(T product)                    { list.add(product);                                                    }
public List<T>        getList()                         { return list;                                                          }
public boolean        isEmpty()                         { return list.isEmpty();                                                }
public int            size()                            { return list.size();                                                   }
public String         toString()                        { return list.toString();                                               }

private final List<T> list;

}
