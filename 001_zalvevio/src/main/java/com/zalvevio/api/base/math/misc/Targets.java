/*
 * Supplies ready-made Target sinks: a fan-out to two targets, shared do-nothing targets, adapters
 * onto collections and lists, and a counter. All are stateless apart from the collection or
 * SingleInt the caller passes in, which the caller keeps and reads afterwards. The private
 * constructor keeps the class to static factories.
 */
package com.zalvevio.api.base.math.misc;

import java.util.Collection;
import java.util.List;

public class Targets {

private Targets() {}

/**
 * Each product goes to t1 first and then t2. If t1 throws, t2 never receives that product.
 */
public static <T> Target<T>              distributeTo(final Target<? super T> t1 , final Target<? super T> t2)
                                                                                        { return new Target<T>()
                                                                                           {
                                                                                           public void put(T product)
                                                                                             { t1.put(product); t2.put(product); }
                                                                                           };
                                                                                        }

/**
 * Returns one shared instance for every type. The unchecked cast is harmless because its put
 * ignores the argument.
 */
public static <T> Target<T>              nullTarget()                                   { return (Target<T>) nullTarget;                          }
/**
 * The Class argument only fixes the type parameter at the call site and is otherwise unused, as in
 * the other Class-taking overloads here.
 */
public static <T>Target<T>               nullTarget(Class<T> targetType)                { return (Target<T>) nullTarget;                          }
public static <L , R>    PairTarget<L , R> nullPairTarget()                             { return (PairTarget<L , R>) nullPairTarget;              }
public static <L , R>    PairTarget<L , R> nullTarget(Class<L> t1 , Class<R> t2)        { return (PairTarget<L , R>) nullPairTarget;              }
/**
 * Adds straight into the caller's collection. The boolean from add is discarded, so a Set silently
 * drops duplicates.
 */
public static <T> Target<T>              collectionTarget(final Collection<? super T> c){ return new Target<T>() {public void put(T product) {c.add(product);}};
                                                                                        }
public static <T> ListTarget<T>          listTarget()                                   { return new ListTarget<T>();                             }
public static <T> ListTarget<T>          listTarget(List<T> list)                       { return new ListTarget<T>(list);                         }
/**
 * Ignores the product and adds one to the shared si.n, so the caller reads the count from its own
 * SingleInt. After Integer.MAX_VALUE puts the int wraps to negative.
 */
public static <T> Target<T>              countingTarget(final SingleInt si)             { return new Target<T>()
                                                                                           {public void put(T product) {si.n += 1;}};
                                                                                        }
public static <T> Target<T>              countingTarget(SingleInt si , Class<T> type)   { return countingTarget(si);                             }

/**
 * Created once at class load and shared by every nullTarget call; put has an empty body.
 */
private static Target<?>                 nullTarget     = new Target<Object>()      {public void put(Object product) {;}};
private static PairTarget<?, ?>          nullPairTarget = new PairTarget<Object, Object>()
                                                                                    {public void put(Object t1 , Object t2) {;}};

}
